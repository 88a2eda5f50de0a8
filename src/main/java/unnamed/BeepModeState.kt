package unnamed

/** The chime mode to mark as new on the settings screen, or none. */
sealed interface BeepModeState {
    object None : BeepModeState
}

/**
 * Carries the one mode to mark as new; None marks no mode.
 */
data class SelectedBeepModeState(val mode: BeepMode) : BeepModeState
