package unnamed

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import kotlin.coroutines.Continuation

/**
 * The AppLovin interstitial show listener (the MaxAdListener role of ProgressDrawableHolder, moved
 * here): owner is the provider's AdState, state the show's continuation. Displayed drops the ad from
 * the provider; hidden resumes true, a failed display false.
 */
class MaxShowListener(@JvmField var owner: Any?, @JvmField var state: Any?) : MaxAdListener {
    /**
     * Clicks and load events are ignored; only the outcome of a show matters here.
     */
    override fun onAdClicked(ad: MaxAd) {}

    /**
     * A failed display resumes the waiting show with false. A continuation may be resumed only
     * once, so only this and onAdHidden resume it.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d(
            "ApplovinProvider",
            "Ad failed to show: " + error.message
        )
        (owner as AdState).reset()
        (state as Continuation<Boolean>).resumeWith(Result.success(false))
    }

    /**
     * Does not resume; the show stays suspended until the ad is hidden or fails.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        Log.d(
            "ApplovinProvider",
            "Ad showed fullscreen content."
        )
        val adState = owner as AdState
        // Clears the shown ad under the state's lock, so once an ad is displayed it is not offered
        // again.
        synchronized(adState.lock) {
            adState.currentAd = null
            adState.loadedAt = 0L
        }
    }

    /**
     * Dismissal ends the show with true, after the state is reset.
     */
    override fun onAdHidden(ad: MaxAd) {
        Log.d(
            "ApplovinProvider",
            "Ad was dismissed."
        )
        (owner as AdState).reset()
        (state as Continuation<Boolean>).resumeWith(Result.success(true))
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdLoaded(ad: MaxAd) {}
}
