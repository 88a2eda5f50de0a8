package unnamed

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * How a shown AdMob interstitial ended: dismissed resumes true, failed to show resumes false; an ad
 * shown (or failed) is dropped from the provider so it is not offered again.
 */
class InterstitialContentCallback(
    private val provider: AdmobInterstitialProvider,
    private val continuation: Continuation<Boolean>,
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        // Both fields change under the provider's lock, so a reader holding it never sees only one
        // of them cleared.
        synchronized(provider.lock) {
            provider.preloadJob = null
            provider.loadTimeMillis = 0L
        }
    }

    override fun onAdDismissedFullScreenContent() {
        continuation.resume(true)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // A failed show clears the ad the same way a shown one does, then resumes false.
        onAdShowedFullScreenContent()
        continuation.resume(false)
    }
}
