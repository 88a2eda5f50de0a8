package unnamed

/** The ad SDK that shows the interstitials. */
enum class AdProviderType { APPLOVIN, ADMOB }

/** Which ad SDK this build shows its interstitials with. */
class ProviderHolder(private val provider: AdProviderType) {
    fun getProvider(): AdProviderType = provider
}

/** The attempt number of an ad load, shared with its load callback; attempts count from 1. */
class Counter {
    /**
     * Starts at 1 for the first attempt; a JvmField so Java callbacks write it directly.
     */
    @JvmField
    var value: Int = 1
}

/** The wait between ad load attempts. */
object DelayHelper {
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)
}

/** How long a loaded interstitial may wait to be shown. */
object AdExpiry {
    /**
     * 3600 seconds is one hour.
     */
    fun maxAgeSeconds(): Long = 3600L
}

/**
 * What the AppLovin show listener (MaxShowListener) updates: the provider's preloaded ad and its load
 * time, under the provider's lock.
 */
interface AdState {
    /**
     * Read or write currentAd and loadedAt only while holding this lock, so the two stay a
     * matching pair.
     */
    val lock: Any
    var currentAd: Any?
    var loadedAt: Long
    fun reset()
}
