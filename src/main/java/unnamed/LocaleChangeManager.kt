/*
 * Keeps push-topic subscriptions in step with the device language. initialize subscribes for the
 * language code of Locale.getDefault(). The first initialize alone launches a collector in the
 * given scope, which resubscribes whenever the Pro status changes later. processLocaleChange
 * ignores the previous language and subscribes for the new one.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the push topics on the current language and the Pro status. The
 * first initialize also starts following the Pro status in [scope], syncing again on each later change.
 */
class LocaleChangeManager(@JvmField val topicSubscriptionManager: TopicSubscriptionManager, private val scope: CoroutineScope) {

    /**
     * Set once by compareAndSet, so repeated or concurrent initialize calls launch only one
     * collector.
     */
    private val followingProStatus = AtomicBoolean(false)

    val dispatchers: DispatcherSet
        get() = topicSubscriptionManager.dispatchers

    /**
     * Only the language code, e.g. "en" for en_US, so a change of region alone gives the same
     * topics.
     */
    fun getCurrentLocale(): String = Locale.getDefault().language

    suspend fun initialize() {
        topicSubscriptionManager.updateSubscriptions(getCurrentLocale())
        if (followingProStatus.compareAndSet(false, true)) {
            scope.launch {
                // drop(1) skips the status already current, which the call above covered. Example:
                // false, false, true becomes false, true after distinctUntilChanged, and one
                // update runs, on true.
                topicSubscriptionManager.proChecker.proStatus.distinctUntilChanged().drop(1).collect {
                    // A failed update is logged and the collector keeps going; only cancellation
                    // ends it.
                    try {
                        topicSubscriptionManager.updateSubscriptions(getCurrentLocale())
                    } catch (e: CancellationException) {
                        throw e
                    } catch (t: Throwable) {
                        topicSubscriptionManager.logger().e(t) { "Failed to update topic subscriptions" }
                    }
                }
            }
        }
    }

    suspend fun processLocaleChange(previousLocale: String, currentLocale: String) {
        topicSubscriptionManager.updateSubscriptions(currentLocale)
    }
}
