package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velrara.zozulya.R
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent

/**
 * The promotions on the screen that is showing (MainActivity): while it is started it follows the
 * screen flow and shows each promo the promo manager selected; its happy moment is when it resumes.
 */
object PromoScreens {
    @JvmStatic
    fun follow(activity: ComponentActivity, graph: AppGraph, showMain: Runnable, showMoreApps: Runnable) {
        val events = graph.screenFlow().events
        val promoManager = graph.promoManager()
        activity.lifecycleScope.launch {
            // Collection stops when the screen stops and starts again on each start, so a stopped
            // screen shows no promo.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    // Shown once: a later start or another screen gets no replay of it.
                    events.resetReplayCache()
                    when (event) {
                        PromoEvent.RateUs -> rateUs(activity, promoManager)
                        PromoEvent.ShareApp -> promoManager.shareApp(activity)
                        PromoEvent.GetPro -> PaywallScreen.show(activity, showMain)
                        PromoEvent.MoreApps -> showMoreApps.run()
                        // The ad delay comes from resources, not from the remote config.
                        PromoEvent.ShowAd -> promoManager.showAd(activity, activity.resources.getInteger(R.integer.promo_show_ad_delay_ms).toLong())
                    }
                }
            }
        }
    }

    @JvmStatic
    fun happyMoment(activity: ComponentActivity, graph: AppGraph) {
        // Runs in the screen's lifecycle scope and is cancelled if the screen is destroyed first.
        activity.lifecycleScope.launch { graph.promoManager().onHappyMoment() }
    }

    /** Rate us: the store page, which counts as acting on the promo, or not now. */
    private fun rateUs(activity: ComponentActivity, promoManager: PromoManager) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_us_title)
            .setMessage(R.string.rate_us_message)
            .setPositiveButton(R.string.rate_us_rate) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ShareAppLambda.storeLink(activity))))
                // Only the rate button counts as acting; not now leaves the promo eligible again.
                promoManager.listener(PromoEvent.RateUs)
            }
            .setNegativeButton(R.string.not_now, null)
            .show()
    }
}
