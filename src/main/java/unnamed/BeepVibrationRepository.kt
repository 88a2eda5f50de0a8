package unnamed

import kotlin.coroutines.Continuation

/** Whether a chime vibrates. */
interface BeepVibrationRepository {
    /**
     * BeepVibrationStore derives this from a stored boolean: true is ENABLED, false is DISABLED.
     */
    suspend fun readMode(): VibrationMode

    suspend fun setMode(mode: VibrationMode)

    companion object {
        /** readMode for a caller that passes its own continuation: the mode, or COROUTINE_SUSPENDED. */
        fun currentVibration(settings: BeepVibrationRepository, completion: Continuation<*>): Any? =
            callSuspend(completion) { settings.readMode() }
    }
}
