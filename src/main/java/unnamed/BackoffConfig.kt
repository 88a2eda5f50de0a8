package unnamed

/** Makes the loggers of the settings parts, chosen by id. */
class BackoffConfig(private val id: Int) : () -> Any? {
    constructor() : this(0)

    override fun invoke(): Any? = when (id) {
        2 -> ComponentNamespace("VibrationController")
        4 -> ComponentNamespace("BeepModeMigrator")
        5 -> ComponentNamespace("RingtoneRepository")
        6 -> RingtoneMapper.toResolved(BuiltinRingtone.CUCKOO_CLOCK)
        14 -> ComponentNamespace("ReminderScheduler")
        else -> ComponentNamespace("BackoffConfig")
    }
}
