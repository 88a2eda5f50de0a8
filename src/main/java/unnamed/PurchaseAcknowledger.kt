/*
 * Handles each emitted value according to kind, casting state and value to the types that kind
 * expects. The kinds cover refreshing input on API 34 and later, starting a refresh, reconnecting,
 * releasing a selection, updating progress, reloading a feed, and easing a drag.
 */
package unnamed

import android.os.Build
import android.view.View
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PurchaseAcknowledger(
    val kind: Int,
    val state: Any?
) : FlowCollector<Any?> {
    // The kind 5 constructor moved to PurchasesCollector

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val host = state as InputMethodHost
                if (Build.VERSION.SDK_INT >= 34) {
                    Api34Calls.invalidateInput(host.inputMethodManager(), host.view as View)
                }
            }
            1 -> {
                val controller = state as RefreshController
                // A false value is ignored; true marks the refresh as started before asking the
                // refresher to run.
                if (value as Boolean) {
                    PromptQueue.update(controller.state, RefreshStarted)
                    (controller.source.refresher as Refresher).refresh(false)
                }
            }
            2 -> {
                val manager = state as ConnectionManager
                // Skips the reconnect while a connection attempt is already under way.
                if (manager.status.current() !is Connecting) {
                    ConnectionManager.reconnect(manager, true)
                }
            }
            3 -> {
                // At CREATED or any earlier state, hands the current item back to the sink and
                // then clears the active selection.
                if ((value as LifecycleState) <= LifecycleState.CREATED) {
                    val node = state as SelectionNode
                    val selection = node.selection
                    val item = selection.current()
                    if (item != null) {
                        (NodeLocals.currentValueOf(node, AppLocals.selectionSink) as SelectionSink).release(item)
                    }
                    selection.active.value = null
                }
            }
            4 -> {
                (state as ProgressHolder).progress.update((value as Number).toFloat())
            }
            // 5 moved to PurchasesCollector
            6 -> {
                val update = value as FeedUpdate
                val loader = state as FeedLoader
                loader.lastUpdate = update
                // Clears the flag before calling reset, so the reset happens once and later
                // updates only load.
                if (loader.needsReset) {
                    loader.needsReset = false
                    loader.reset()
                }
                FeedLoader.load(loader, update.source.id, LoadReason.GENERAL)
            }
            else -> {
                val drag = value as DragState
                val animated = state as AnimatedFloat
                // Maps the raw drag offset through the standard easing curve and snaps there
                // without animating.
                val eased = Easings.standard.transform(drag.offset)
                animated.snapTo(eased)
            }
        }
    }

    // acknowledgePurchases moved to PurchasesCollector
}
