package unnamed

import android.content.Context

/** The context and SDK initializer of the interstitial loads, and how long a loaded ad is kept. */
class AdLoaderConfig(
    val context: Context,
    val initializer: AdMobInitializer,
) {
    /**
     * Comes from AdExpiry: 3600 seconds, one hour.
     */
    fun ttlSeconds(): Long = AdExpiry.maxAgeSeconds()
}
