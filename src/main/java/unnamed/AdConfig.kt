/*
 * Suspends until the MAX SDK reports a load result: the loaded ad on success, null on failure. The
 * display, hide, click and display-failure callbacks do nothing here, so showing the ad is left to
 * the caller.
 */
package unnamed

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Loads an AppLovin MAX interstitial: the ad once loaded, null when the load failed. */
class AdConfig(private val context: Context) {
    suspend fun loadInterstitialAd(): MaxInterstitialAd? = suspendCancellableCoroutine { cont ->
        val ad = MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", context)
        // The listener is attached before loadAd, so neither load result can arrive unheard.
        ad.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) = cont.resume(ad)
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = cont.resume(null)
            override fun onAdDisplayed(maxAd: MaxAd) {}
            override fun onAdHidden(maxAd: MaxAd) {}
            override fun onAdClicked(maxAd: MaxAd) {}
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {}
        })
        ad.loadAd()
    }
}
