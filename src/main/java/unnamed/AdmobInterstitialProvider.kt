/*
 * Keeps at most one preloaded interstitial ad and shows it on request. preloadAd starts a load on
 * the main dispatcher and stores the Deferred in preloadJob. When that load ends normally, its
 * completion handler records loadTimeMillis. getLoadedAd returns the finished ad only while its
 * age is below AdExpiry.maxAgeSeconds(); an older ad clears the slot. loadAndShowAd uses a ready
 * ad, or waits up to timeoutMillis for the pending load, then suspends until the content callback
 * resumes it. Both helpers synchronize on lock, and since synchronized is reentrant, preloadAd can
 * call getLoadedAd while holding it.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.time.Clock
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider

class AdmobInterstitialProvider(
    val loader: InterstitialAdLoader,
    val clock: Clock
) : AdsProvider {
    val lock = Any()

    init {
        Log.d("AdmobProvider", "AdmobProvider init")
    }

    @Volatile
    var preloadJob: Deferred<AdManagerInterstitialAd?>? = null
    /**
     * Zero means no load time has been recorded yet, and while it is zero the age check in
     * getLoadedAd is skipped.
     */
    var loadTimeMillis: Long = 0L

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getLoadedAd(): AdManagerInterstitialAd? {
        synchronized(lock) {
            val job = this.preloadJob
            // This covers both a missing job and one still running; a cancelled or failed job
            // counts as completed and falls through.
            if (job?.isCompleted != true) {
                return null
            }
            val loadedAd = try {
                job.getCompleted()
            } catch (exception: IllegalStateException) {
                null
            }
            if (loadedAd == null) {
                return null
            }
            if (loadTimeMillis > 0) {
                // Integer division truncates, so a load 3,600,999 ms ago gives 3600 seconds.
                val ageSeconds = (System.currentTimeMillis() - loadTimeMillis) / 1000
                if (ageSeconds >= AdExpiry.maxAgeSeconds()) {
                    Log.d("AdmobProvider", "Ad is too old ($ageSeconds seconds). Removing and preloading next.")
                    // Clearing the job lets the next preloadAd start a fresh load, but this method
                    // itself starts none.
                    preloadJob = null
                    loadTimeMillis = 0L
                    return null
                }
            }
            return loadedAd
        }
    }

    override suspend fun loadAndShowAd(activity: Activity, timeoutMillis: Long): Boolean {
        // A ready ad is taken first; otherwise the pending job is awaited, and the result is null
        // when there is no job, the timeout passes, or the load produced null.
        val ad: InterstitialAd? = getLoadedAd() ?: withTimeoutOrNull(timeoutMillis) { preloadJob?.await() }
        Log.d("AdmobProvider", "Ad loaded: $ad")
        if (ad == null) {
            Log.d("AdmobProvider", "Ad wasn't ready yet.")
            preloadAd()
            return false
        }

        // Suspends until the callback reports how the full-screen ad ended
        return suspendCoroutine { continuation ->
            ad.setFullScreenContentCallback(InterstitialContentCallback(this, continuation))
            ad.show(activity)
        }
    }

    fun preloadAd() {
        synchronized(lock) {
            if (getLoadedAd() != null) {
                Log.d("AdmobProvider", "Ad is already preloaded and available.")
                return
            }

            val job = preloadJob
            // A job that completed without a usable ad falls through here and is replaced.
            if (job != null && !job.isCompleted) {
                Log.d("AdmobProvider", "Ad is already being preloaded.")
                return
            }

            Log.d("AdmobProvider", "Preloading ad")
            val loadJob = CoroutineScope(Dispatchers.Main).async { loader.load() }
            preloadJob = loadJob
            // The timestamp is reset so the new job's ad is not judged by the previous load's
            // time.
            loadTimeMillis = 0L

            // Only normal completion stamps the time, and this handler writes it without holding
            // lock.
            loadJob.invokeOnCompletion { cause ->
                if (cause == null) {
                    loadTimeMillis = System.currentTimeMillis()
                }
            }
        }
    }
}
