package unnamed

import android.app.Activity

// Mode 0 runs the provider's ioDispatcher loader, any other mode its mainDispatcher loader.
suspend fun ActivityDelayCoroutine(mode: Int, host: DelegatedAdProvider, activity: Activity, delayMillis: Long): Any? {
    return if (mode == 0) {
        // Both branches pass the same activity and delay; only the lazily resolved loader differs.
        host.ioDispatcher.value.loadAndShowAd(activity, delayMillis)
    } else {
        host.mainDispatcher.value.loadAndShowAd(activity, delayMillis)
    }
}
