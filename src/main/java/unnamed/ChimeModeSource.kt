package unnamed

/** The chime mode chosen now. */
interface ChimeModeSource {
    suspend fun currentMode(): BeepMode
}
