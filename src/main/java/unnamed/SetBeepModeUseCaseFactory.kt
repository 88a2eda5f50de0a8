package unnamed

/** Makes the chime-mode use case (id 0) from the container. */
class SetBeepModeUseCaseFactory(private val container: AppGraph, private val id: Int) : () -> Any? {
    /**
     * Any id other than 0 makes nothing and returns null.
     */
    override fun invoke(): Any? = when (id) {
        0 -> SetBeepModeUseCase(container.beepModePreferences(), container.beepScheduler(), container.analytics())
        else -> null
    }
}
