/*
 * Runs the topic-subscription setup when started in a coroutine scope: invoke calls initTopics,
 * which initializes the owner's LocaleChangeManager. Cancellation is rethrown. Any other error is
 * logged and swallowed, so a failed subscription does not end the service's scope.
 */
package unnamed

import com.norbebex.zozulya.notifications.ZozulyaFcm
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** What ZozulyaFcm starts when it is created: the topic subscriptions (initTopics, moved here from ServiceInitTask). */
class FcmStartTask(
    private val owner: ZozulyaFcm,
    continuation: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        initTopics()
    }

    suspend fun initTopics() {
        try {
            val manager = owner.component.localeChangeManager
            
            // This subscribes for the current language and, on the manager's first initialize
            // only, starts following the Pro status.
            manager.initialize()
            owner.logger.d { "Topic subscriptions initialized successfully" }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            owner.logger.e(t) { "Failed to initialize topic subscriptions" }
        }
    }
}
