package unnamed

import com.norbebex.zozulya.notifications.ZozulyaFcm
import kotlinx.coroutines.CancellationException

class ServiceInitTask(private val localeInitializer: LocaleInitializer,
                      private val owner: ZozulyaFcm
) {

    suspend fun initTopics() {
        try {
            val manager = owner.component.localeChangeManager
            
            manager.initialize()
            owner.logger.d { "Topic subscriptions initialized successfully" }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's scope still cancels; every other failure is
            // only logged and initTopics returns normally.
            throw e
        } catch (t: Throwable) {
            owner.logger.e(t) { "Failed to initialize topic subscriptions" }
        }
    }

    /**
     * Same contract as initTopics: failures are logged, never propagated, except cancellation.
     */
    suspend fun initLocale() {
        try {
            val mgr = localeInitializer.localeChangeManager
            mgr.initialize()
            localeInitializer.logger.d { "Initial locale setup completed" }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            localeInitializer.logger.e(t) { "Failed to initialize locale change manager" }
        }
    }
}
