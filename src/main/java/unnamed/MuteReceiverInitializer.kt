package unnamed

import co.touchlab.kermit.Logger

/** Makes the mute receiver's logger. */
class MuteReceiverInitializer(private val id: Int) : () -> Logger {
    /**
     * The tag is always "MuteActionReceiver".
     */
    override fun invoke(): Logger = Logger.withTag("MuteActionReceiver")
}
