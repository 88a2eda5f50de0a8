package unnamed

import android.app.Activity
import android.util.Log

import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider

/**
 * Keeps at most one preloaded AppLovin interstitial at a time. An ad counts as ready only while
 * its load has finished, it is younger than loaderConfig's TTL and it reports isReady.
 */
internal class AppLovinInterstitialProvider(private val adConfig: AdConfig,
                                      private val loaderConfig: AdLoaderConfig
) : AdsProvider, AdState  {

    // Preloaded ad managed by this helper
    @Volatile
    private var preloadedAd: Deferred<MaxInterstitialAd?>? = null
    /**
     * Guards preloadedAd and loadedAtMillis together. getReadyAd, preload, reset and the
     * completion handler all take it.
     */
    override val lock = Any()

    // Timestamp of when the current preloadedAd was loaded
    private var loadedAtMillis: Long = 0L

    /** The preloaded ad and its load time as the show listener (MaxShowListener) sees them. */
    override var currentAd: Any?
        get() = preloadedAd
        @Suppress("UNCHECKED_CAST")
        set(value) {
            // A value that is not a Deferred throws ClassCastException here. The element type is
            // not checked.
            preloadedAd = value as Deferred<MaxInterstitialAd?>?
        }

    override var loadedAt: Long
        get() = loadedAtMillis
        set(value) {
            // Zero turns off the age check in getReadyAd.
            loadedAtMillis = value
        }

    /** Drops the preloaded ad, so the next show or preload loads a fresh one. */
    override fun reset() {
        // A load in flight is not cancelled. Its handler then finds preloadedAd changed and leaves
        // the state alone.
        synchronized(lock) {
            preloadedAd = null
            loadedAtMillis = 0L
        }
    }

    /**
     * Shows an interstitial ad for the specified Activity.
     *
     * If an ad is already preloaded, it will be shown immediately. Otherwise, this method will wait for a preloading operation to complete, up to the given timeout.
     * If no ad becomes available within the timeout period, the method will return without showing an ad.
     *
     * @param activity The Activity from which the ad should be shown.
     * @param timeoutMillis The maximum time (in milliseconds) to wait for an ad to load if one is not already preloaded.
     * @return false if no ad became available within the timeout, otherwise the result reported by the ad listener.
     */
    override suspend fun loadAndShowAd(activity: Activity, timeoutMillis: Long): Boolean {
        // A ready ad skips the wait; otherwise preload and await together share one timeout, and a
        // failed load yields null through the completion handler.
        val adToShow = getReadyAd() ?: withTimeoutOrNull(timeoutMillis) {
            // If another caller's load is already running, preload returns early and this awaits
            // that same deferred.
            preload()
            preloadedAd?.await()
        }

        if (adToShow == null) {
            Log.d("ApplovinProvider", "Ad wasn't ready yet.")

            // Starts a fresh load so the next call may find an ad ready.
            preload()
            // False means nothing was shown. The caller is not told whether the new load succeeds.
            return false
        }

        // Set clean up listener
        return suspendCoroutine { continuation ->
            adToShow.setListener(MaxShowListener(this, continuation))

            // Show the ad
            adToShow.showAd(activity)
        }
    }

    /**
     * Immediately gets the preloaded ad if it's ready and not too old.
     *
     * @return The preloaded MaxInterstitialAd if available and ready, null otherwise
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getReadyAd(): MaxInterstitialAd? {
        // preload calls this while already holding the lock; JVM monitors are reentrant, so that
        // does not deadlock.
        synchronized(lock) {
            val ad = preloadedAd ?: return null

            return when {
                // A load still running counts as not ready here.
                !ad.isCompleted -> null
                else -> {
                    val deferredAd = try {
                        // Guarded by isCompleted above; a failed or cancelled deferred throws here
                        // and is treated as no ad.
                        ad.getCompleted()
                    } catch (e: Exception) {
                        null
                    } ?: return null

                    // Validate that the ad hasn't become too old
                    if (loadedAtMillis > 0) {
                        // A zero stamp means the handler has not run for this load yet, so the age
                        // check is skipped. Example: loaded 125000 ms ago gives 125 s, and integer
                        // division makes 119999 ms count as 119 s.
                        val ageSeconds = (System.currentTimeMillis() - loadedAtMillis) / 1000
                        // With >=, an ad exactly ttlSeconds old is already expired.
                        if (ageSeconds >= loaderConfig.ttlSeconds()) {
                            Log.d("ApplovinProvider", "Ad is too old ($ageSeconds seconds). Removing and preloading next.")
                            preloadedAd = null
                            loadedAtMillis = 0L
                            return null
                        }
                    }

                    // An ad that reports not ready is discarded so the next preload replaces it.
                    if (!deferredAd.isReady) {
                        Log.d("ApplovinProvider", "Ad is no longer ready.")
                        preloadedAd = null
                        loadedAtMillis = 0L
                        return null
                    }

                    deferredAd
                }
            }
        }
    }

    /**
     * Preloads an interstitial ad if one is not already available or being preloaded.
     *
     * If an ad is already preloaded and available, this method does nothing.
     * If a preloading operation is already in progress, this method logs that state and does nothing.
     * If there's an old ad that has expired, it is dropped before loading a new one.
     * Otherwise, it starts a new preloading operation and stores the deferred result for future use.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun preload() {
        synchronized(lock) {
            // Check if we already have a ready ad
            if (getReadyAd() != null) {
                Log.d("ApplovinProvider", "Ad is already preloaded and available.")
                return
            }

            // A completed deferred that reached here was rejected by getReadyAd, so a new load
            // starts.
            preloadedAd?.let {
                // If there's an ad loading operation in progress
                if (!it.isCompleted) {
                    Log.d("ApplovinProvider", "Ad is already being preloaded.")
                    return
                }
            }

            // Start new preload operation
            Log.d("ApplovinProvider", "Preloading ad")
            // Loads on the main dispatcher in a scope nobody cancels; the deferred outlives this
            // call.
            val deferred = CoroutineScope(Dispatchers.Main).async {
                adConfig.loadInterstitialAd()
            }
            // Stored before invokeOnCompletion because an already finished deferred runs the
            // handler at once on this thread. The lock is reentrant, so the identity check must
            // already match.
            preloadedAd = deferred
            // Reset so the age check stays off until the load actually finishes.
            loadedAtMillis = 0L

            // The handler takes the lock and touches only its own load: once a newer preload has
            // replaced it, a late result leaves the newer one alone.
            deferred.invokeOnCompletion { cause ->
                val ad = if (cause == null) deferred.getCompleted() else null

                synchronized(lock) {
                    if (preloadedAd !== deferred) return@invokeOnCompletion
                    if (ad != null) {
                        Log.d("ApplovinProvider", "Ad preloaded successfully with TTL: ${loaderConfig.ttlSeconds()} seconds")
                        // Stamped when the load completes, not when it starts, so the TTL counts
                        // from when the ad became available.
                        loadedAtMillis = System.currentTimeMillis() // Set the loaded timestamp
                    } else {
                        Log.e("ApplovinProvider", "Ad failed to preload. TTL not set. Exception: $cause")
                        // Clean up the failed preload attempt
                        preloadedAd = null
                        loadedAtMillis = 0L
                    }
                }
            }
        }
    }
}
