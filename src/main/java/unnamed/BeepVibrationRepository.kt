package unnamed

/** Whether a chime vibrates. */
interface BeepVibrationRepository {
    suspend fun readMode(): VibrationMode

    suspend fun setMode(mode: VibrationMode)
}
