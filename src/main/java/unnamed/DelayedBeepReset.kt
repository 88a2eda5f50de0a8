package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine block that passes the delay to the owner's handler.
 */
internal fun BeepVolumeOwner.runOwnerDelay(delayMs: Long): suspend CoroutineScope.() -> Unit = {
    delayHandler.handle(this, DelayEvent(delayMs))
}
