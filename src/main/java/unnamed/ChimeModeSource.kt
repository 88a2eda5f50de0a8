package unnamed

import kotlin.coroutines.Continuation

/** The chime mode chosen now. */
interface ChimeModeSource {
    /**
     * Callable only from a coroutine; Java callers go through the companion's currentMode.
     */
    suspend fun currentMode(): BeepMode

    companion object {
        /** currentMode for a caller that passes its own continuation: the mode, or COROUTINE_SUSPENDED. */
        fun currentMode(settings: ChimeModeSource, completion: Continuation<*>): Any? =
            callSuspend(completion) { settings.currentMode() }
    }
}
