package unnamed

/** Chooses the chime mode and re-arms the chime, since the next time depends on the mode. */
class SetBeepModeUseCase(
    private val modes: BeepModePreferences,
    private val scheduler: Scheduler,
    private val analytics: Analytics,
) {
    private val logger = lazy(LoggerInitializer(24))

    suspend fun setMode(mode: BeepMode) {
        logger.value.d { "SetBeepModeUseCase: $mode" }
        modes.setBeepMode(mode)
        analytics.tracker.client.logEvent("beep_mode_set") { param("mode", mode.name) }
        // Runs last, after the mode is stored, so the re-armed chime follows the new mode.
        scheduler.reschedule()
    }
}
