package unnamed

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider
import java.time.Clock
import kotlin.coroutines.Continuation

/**
 * Builds the app's ads provider (ServiceFactory case 4, label 6): the DelegatedAdProvider of the ad SDK
 * the build chose (the container's ProviderHolder), which a Pro user is not shown ads through.
 */
class PromoStartTask(
    private val userStatus: UserStatusProvider,
    private val dispatchers: DispatcherSet,
    private val app: App,
    private val promoConfig: Any?,
    private val appScope: CoroutineScope,
    continuation: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Any label other than 6 fails when invoked.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (label) {
        6 -> {
            // One AdMob initializer is shared by the loader config and the delegate.
            val adMobInitializer = AdMobInitializer(app)
            val loaderConfig = AdLoaderConfig(app, adMobInitializer)
            // Both interstitial providers are lazy, so neither is built until the delegate first
            // asks for it.
            ProStatusAdsProvider(
                userStatus,
                DelegatedAdProvider(
                    lazy { AdmobInterstitialProvider(InterstitialAdLoader(loaderConfig), Clock.systemDefaultZone()) },
                    lazy { AppLovinInterstitialProvider(AdConfig(app), loaderConfig) },
                    adMobInitializer,
                    AppLovinHolder(app, dispatchers.main),
                    ConsentHolder(UserMessagingPlatform.getConsentInformation(app)),
                    app.graph.adProviderHolder(),
                    appScope,
                ),
            )
        }
        else -> error("No promo start task $label")
    }
}

/** The ads provider the app hands out: no ad while the user has Pro, else the delegate's. */
class ProStatusAdsProvider(val userStatus: UserStatusProvider, val delegate: DelegatedAdProvider) : AdsProvider {
    /**
     * Pro is checked on every call, so an upgrade stops ads at the next request without rebuilding
     * the provider.
     */
    override suspend fun loadAndShowAd(activity: Activity, delayMs: Long): Boolean =
        if (userStatus.isPro()) false else delegate.loadAndShowAd(activity, delayMs)
}
