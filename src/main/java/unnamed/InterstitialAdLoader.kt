/*
 * Loads an interstitial ad and retries with exponential backoff until one arrives or the attempts
 * run out. The initializer runs once before the first attempt. Each attempt suspends until its
 * callback resumes the continuation, and the same counter is handed to every callback.
 */
package unnamed

import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow

class InterstitialAdLoader(val config: AdLoaderConfig) {
    suspend fun load(): AdManagerInterstitialAd? {
        val attempts = Counter()
        config.initializer.initialize()
        // Highest attempt number that is still retried
        val maxAttempts = 5

        while (attempts.value <= maxAttempts) {
            val ad = loadOnce(attempts)
            if (ad != null) return ad

            // Keeps the value from before the increment, so the delay exponent trails the logged
            // attempt number by one. With the count at 0, the failed attempt gives a delay of 2^0
            // * 1000 = 1000 ms and logs attempt 1/5.
            val attempt = attempts.value++

            if (attempts.value <= maxAttempts) {
                // Exponential backoff: 1 s, 2 s, 4 s, ...
                val retryDelayMillis = (2.0.pow(attempt.toDouble()) * 1000).toLong()
                Log.d("AdLoader", "Retrying in ${retryDelayMillis} ms... (Attempt ${attempts.value}/${maxAttempts})")
                DelayHelper.delay(retryDelayMillis)
            }
        }

        // Reached only after the counter passes maxAttempts without any attempt returning an ad.
        return null
    }

    /**
     * Returns only once the callback resumes the continuation, and it returns the value the
     * callback supplies.
     */
    private suspend fun loadOnce(attempts: Counter): AdManagerInterstitialAd? = suspendCoroutine { continuation ->
        val adRequest = AdManagerAdRequest.Builder().build()
        val adUnitId = "ca-app-pub-0000000000000000/0000000000"
        AdManagerInterstitialAd.load(
            config.context,
            adUnitId,
            adRequest,
            InterstitialLoadCallback(attempts, continuation)
        )
    }

}
