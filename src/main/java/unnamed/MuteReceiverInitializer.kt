package unnamed

/** Makes the mute receiver's logger. */
class MuteReceiverInitializer(private val id: Int) : () -> Logger {
    override fun invoke(): Logger = Logger.withTag("MuteActionReceiver")
}
