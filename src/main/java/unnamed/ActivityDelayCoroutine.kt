package unnamed

import android.app.Activity

// Mode 0 runs the AppLovin provider's loader, any other mode the AdMob provider's.
suspend fun ActivityDelayCoroutine(mode: Int, host: DelegatedAdProvider, activity: Activity, delayMillis: Long): Any? {
    return if (mode == 0) {
        // Both branches pass the same activity and delay; only the lazily resolved loader differs.
        host.appLovinProvider.value.loadAndShowAd(activity, delayMillis)
    } else {
        host.admobProvider.value.loadAndShowAd(activity, delayMillis)
    }
}
