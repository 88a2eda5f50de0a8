package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine block that passes the delay to the owner's handler.
 */
internal fun BeepVolumeOwner.runOwnerDelay(delayMs: Long): suspend CoroutineScope.() -> Unit = {
    delayHandler.handle(this, DelayEvent(delayMs))
}

/**
 * Coroutine block that waits, resets the beep volume and clears the stored selection
 */
internal fun DelayedBeepReset(
    delayMs: Long,
    resetBeepVolume: BeepVolumeCallback,
    volumeSettings: VolumeSettings
): suspend CoroutineScope.() -> Unit = {
    delay(delayMs)
    resetBeepVolume()
    volumeSettings.selections.remove("beep_volume_selected")
}
