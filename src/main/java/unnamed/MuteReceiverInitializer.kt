package unnamed

/** Makes the mute receiver's logger. */
class MuteReceiverInitializer(private val id: Int) : () -> ComponentNamespace {
    override fun invoke(): ComponentNamespace = ComponentNamespace("MuteActionReceiver")
}
