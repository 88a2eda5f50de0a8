package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The window insets the paywall keeps clear, in dp. */
class Depth(val top: Float, val bottom: Float)

/** A plan's price as the paywall shows it. */
class PriceInfo(@JvmField val label: String?)

/** What the paywall knows of the chosen plan: its price. */
class TrialInfo(private val price: PriceInfo?) {
    fun getPrice(): PriceInfo? = price
}

/** A Pro product on sale, as the plan picker offers it. */
class PlanRef(@JvmField val details: ProductDetails) {
    val name: String get() = details.name
    val price: String? get() = details.oneTimePurchaseOfferDetails?.formattedPrice
}

/** A feature row of the paywall: its icon, text, and whether it comes with Pro. */
class FeatureItem(@JvmField val iconRes: Int, @JvmField val text: String, @JvmField val isPro: Boolean)

/**
 * The Get Pro screen: the paywall (PaywallLambda kind 0) over the plan picker (kind 3). The plans are
 * the Pro products (res/values/pro.xml) the billing manager finds on sale; until it answers there is
 * no price. Buying launches the purchase flow of the chosen plan; the purchase itself comes back
 * through the billing manager's purchase updates (AnalyticsInput).
 */
object PaywallScreen {
    @JvmStatic
    fun show(activity: ComponentActivity, onClose: Runnable) {
        activity.setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { Paywall(activity, onClose) }
            }
        }
    }

    @Composable
    private fun Paywall(activity: ComponentActivity, onClose: Runnable) {
        val billing = (activity.application as App).graph.getBillingManager()
        val productIds = stringArrayResource(R.array.pro_product_ids).toList()
        var plans by remember { mutableStateOf<List<PlanRef>>(emptyList()) }
        var selected by remember { mutableStateOf<PlanRef?>(null) }
        // This is keyed on the id list, so the query runs again only when the ids change. On
        // failure the plans stay empty, nothing is selected and no price is shown.
        LaunchedEffect(productIds) {
            billing.queryProductDetails(productIds, BillingClient.ProductType.INAPP).onSuccess { found ->
                plans = found.map(::PlanRef)
                // The first plan found is selected by default. When none is on sale, selected
                // stays null.
                selected = plans.firstOrNull()
            }
        }
        val closeVisible = remember { mutableStateOf(false) }
        // This is set after the first composition, so the close control becomes visible only once
        // the screen has composed.
        LaunchedEffect(Unit) { closeVisible.value = true }
        val scope = rememberCoroutineScope()
        val density = LocalDensity.current
        val insets = WindowInsets.systemBars
        // Insets come in pixels, and dividing by density gives dp. For example, a 96 px top inset
        // at density 3.0 is 32 dp.
        val depth = Depth(insets.getTop(density) / density.density, insets.getBottom(density) / density.density)
        // This is null until a plan is selected, so the paywall has no price to show before that.
        val trialInfo = selected?.let { TrialInfo(PriceInfo(it.price)) }
        // This does nothing while no plan is selected. Its result is not read here because the
        // purchase comes back through the purchase updates.
        val onPurchase: () -> Unit = {
            selected?.let { plan -> scope.launch { billing.launchPurchaseFlow(plan.details, activity) } }
        }
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f)) {
                PaywallLambda(depth, onClose::run, trialInfo, closeVisible, onPurchase).invoke(paywallComposer(currentComposer), 0)
            }
            val onSelect: (Any?) -> Unit = { selected = it as PlanRef }
            // Only the first three plans are offered, and any plan beyond the third is not shown.
            // The set holds the one selected plan, or is empty.
            PaywallLambda(plans.getOrNull(0), plans.getOrNull(1), plans.getOrNull(2), setOfNotNull(selected), onSelect, 0)
                .invoke(paywallComposer(currentComposer), 0)
        }
    }
}

/** The screen the app opens on (StartupNavigator): Get Pro on the launches that show it, else the main screen. */
object StartScreens {
    @JvmStatic
    fun open(activity: ComponentActivity, graph: AppGraph, showMain: Runnable) {
        activity.lifecycleScope.launch {
            // Every screen the navigator emits is opened. With GET_PRO, closing the paywall runs
            // showMain.
            graph.startupNavigator().invoke(FlowCollector { screen ->
                if (screen == StartupScreen.GET_PRO) PaywallScreen.show(activity, showMain) else showMain.run()
            })
        }
    }
}
