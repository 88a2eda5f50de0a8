/*
 * Returns a Kermit logger tagged for the settings part its id selects; unknown ids get a logger
 * tagged BackoffConfig.
 */
package unnamed

import co.touchlab.kermit.Logger

/** Makes the loggers of the settings parts, chosen by id. */
class BackoffConfig(private val id: Int) : () -> Any? {
    constructor() : this(0)

    override fun invoke(): Any? = when (id) {
        2 -> Logger.withTag("VibrationController")
        4 -> Logger.withTag("BeepModeMigrator")
        5 -> Logger.withTag("RingtoneRepository")
        // Id 6 yields a resolved ringtone rather than a logger.
        6 -> RingtoneMapper.toResolved(BuiltinRingtone.CUCKOO_CLOCK)
        14 -> Logger.withTag("ReminderScheduler")
        else -> Logger.withTag("BackoffConfig")
    }
}
