package unnamed

import android.content.res.Resources
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * The promotions' config: whether the Get Pro promo may show (only while the user is not Pro), and the
 * remote-config values of the promo rules (intervals in seconds, thresholds in days, the happy-moment
 * capping in seconds, the more-apps catalog address), with the app's resources as their defaults.
 */
class PromoConfig(storage: Storage, private val remoteConfig: FirebaseRemoteConfig, res: Resources) {
    /**
     * True while the user is not Pro; it follows every change of the stored status.
     */
    val promoEnabled: Flow<Boolean> = storage.proStatus.map { isPro -> !isPro }

    init {
        // The defaults are set asynchronously and not awaited. Once set, the getters return these
        // resource values until fetched values are activated.
        remoteConfig.setDefaultsAsync(
            mapOf(
                RATE_US_THRESHOLD to res.getInteger(R.integer.promo_rate_us_threshold_days),
                SHARE_APP_THRESHOLD to res.getInteger(R.integer.promo_share_app_threshold_days),
                RATE_US_INTERVAL to res.getInteger(R.integer.promo_rate_us_interval),
                SHARE_APP_INTERVAL to res.getInteger(R.integer.promo_share_app_interval),
                GET_PRO_INTERVAL to res.getInteger(R.integer.promo_get_pro_interval),
                MORE_APPS_INTERVAL to res.getInteger(R.integer.promo_more_apps_interval),
                SHOW_AD_INTERVAL to res.getInteger(R.integer.promo_show_ad_interval),
                HAPPY_MOMENT_CAPPING to res.getInteger(R.integer.promo_happy_moment_capping),
                MORE_APPS_CATALOG_URL to res.getString(R.string.more_apps_catalog_url),
            )
        )
    }

    /**
     * Thresholds are days and stay Long.
     */
    fun rateUsThreshold(): Long = remoteConfig.getLong(RATE_US_THRESHOLD)

    fun shareAppThreshold(): Long = remoteConfig.getLong(SHARE_APP_THRESHOLD)

    /**
     * Remote values are read as Long and narrowed with toInt, so a value outside Int's range wraps
     * instead of failing.
     */
    fun rateUsInterval(): Int = remoteConfig.getLong(RATE_US_INTERVAL).toInt()

    fun shareAppInterval(): Int = remoteConfig.getLong(SHARE_APP_INTERVAL).toInt()

    fun getProInterval(): Int = remoteConfig.getLong(GET_PRO_INTERVAL).toInt()

    fun moreAppsInterval(): Int = remoteConfig.getLong(MORE_APPS_INTERVAL).toInt()

    fun showAdInterval(): Int = remoteConfig.getLong(SHOW_AD_INTERVAL).toInt()

    fun happyMomentCapping(): Int = remoteConfig.getLong(HAPPY_MOMENT_CAPPING).toInt()

    /** Fetches and activates the remote values; true when they changed. */
    suspend fun refresh(): Boolean = remoteConfig.fetchAndActivate().await()

    /**
     * Each key equals the name of the resource its default comes from, so renaming one side means
     * renaming both.
     */
    companion object {
        const val RATE_US_THRESHOLD = "promo_rate_us_threshold_days"
        const val SHARE_APP_THRESHOLD = "promo_share_app_threshold_days"
        const val RATE_US_INTERVAL = "promo_rate_us_interval"
        const val SHARE_APP_INTERVAL = "promo_share_app_interval"
        const val GET_PRO_INTERVAL = "promo_get_pro_interval"
        const val MORE_APPS_INTERVAL = "promo_more_apps_interval"
        const val SHOW_AD_INTERVAL = "promo_show_ad_interval"
        const val HAPPY_MOMENT_CAPPING = "promo_happy_moment_capping"
        const val MORE_APPS_CATALOG_URL = "more_apps_catalog_url"
    }
}
