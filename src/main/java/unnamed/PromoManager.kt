package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velrara.zozulya.App
import java.time.Instant
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.promotion.domain.AdsProvider
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent
import pro.lanrorio.shiftschedule.promotion.domain.PromoEventSelector

/** Runs a block at once, on the caller's thread (also as an Executor). */
object ImmediateRunner : (() -> kotlin.Unit) -> kotlin.Unit, Executor {
    /**
     * Runs inline: nothing is queued and no thread is switched.
     */
    override fun invoke(block: () -> kotlin.Unit) = block()

    override fun execute(command: Runnable) = command.run()
}

/**
 * The promotions (DependencyProvider case 6): the selector over the rules, the happy moment with its
 * capping from the config, and what follows an event. A selected promo is recorded as shown and handed to
 * the screens on the screen flow; the ad goes there too, and is recorded when an ad was shown. Sharing
 * and acting on a promo tell the listener.
 */
class PromoManager(
    @JvmField val app: App,
    @JvmField val promoConfig: PromoConfig,
    @JvmField val runner: (() -> kotlin.Unit) -> kotlin.Unit,
    @JvmField val screenFlow: ScreenFlowProvider,
    @JvmField val adsProvider: Lazy<Deferred<AdsProvider>>,
    @JvmField val promoEventStorage: PromoEventDataStoreStorage,
    @JvmField val rules: List<PromoRule>,
    @JvmField val listener: PromoEventListener,
) : AppFeature {
    /**
     * Collecting a shared flow never completes, so the job started here runs until the app scope
     * is cancelled.
     */
    override fun onCreate() {
        start(AppGraph.appScope())
    }

    /**
     * Though declared after onCreate, these are initialised at construction, before onCreate can
     * run.
     */
    @JvmField
    val selector = PromoEventSelector(promoEventStorage, rules)

    @JvmField
    val happyMoment = HappyMomentInteractor(selector, promoConfig.happyMomentCapping())

    /** Follows the happy moment's events for the life of the scope. */
    fun start(scope: CoroutineScope): Job = scope.launch {
        (happyMoment.events as MutableSharedFlow<Any?>).collect { onEvent(it as PromoEvent) }
    }

    /** A happy moment: a promo if the capping time has passed and a rule lets one through. */
    suspend fun onHappyMoment() = happyMoment.showPromoIfDue()

    /** Asks for the ad: it reaches the screen flow when the show-ad rule lets it through. */
    suspend fun requestAd() = happyMoment.onShowAd(PromoEvent.ShowAd)

    /** Shows the ad over the activity within delayMs; a shown ad is recorded. */
    suspend fun showAd(activity: Activity, delayMs: Long): Boolean {
        val shown = adsProvider.value.await().loadAndShowAd(activity, delayMs)
        // The ad is recorded only after it was shown and the call has returned.
        if (shown) ShowAdPromoCoroutine(this)()
        return shown
    }

    /** Opens the share chooser from the context; the user acted on the share promo. */
    @Suppress("UNCHECKED_CAST")
    suspend fun shareApp(context: Context) {
        val share = ShareAppLambda({ listener(PromoEvent.ShareApp) }, null, 14)
        (share as suspend (Context) -> Any?)(context)
    }

    private suspend fun onEvent(event: PromoEvent) {
        Log.d("PromoManager", "promo event $event")
        when (event) {
            // No event available stops here: nothing is stored and nothing reaches the screens.
            PromoEvent.NoEventAvailable -> return
            // Get Pro is dropped when the user is Pro at the moment the event arrives.
            PromoEvent.GetPro -> if (!promoConfig.promoEnabled.first()) return
            else -> {}
        }
        // The ad is not stored here, because showAd records it only once it was actually shown.
        if (event != PromoEvent.ShowAd) promoEventStorage.saveEvent(event, Instant.now())
        // tryEmit does not suspend; when the flow has no room it returns false and the event is
        // dropped.
        runner { screenFlow.events.tryEmit(event) }
    }
}
