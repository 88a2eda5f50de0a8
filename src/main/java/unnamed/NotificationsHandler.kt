package unnamed

import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * The start-up feature of the push notifications (DependencyProvider case 6): handles a change of
 * locale since the last run (LocaleChangeWorker), then sets up the topics (initLocale, moved here from
 * ServiceInitTask).
 */
class NotificationsHandler(
    private val scope: CoroutineScope,
    @JvmField val app: App,
    @JvmField val localeChangeManager: LocaleChangeManager,
    @JvmField val dataSource: NotificationsRepository,
) : AppFeature {

    val changeHandler: LocaleChangeManager
        get() = localeChangeManager

    val logger: Logger = Logger.withTag("NotificationsHandler")

    fun logger(): Logger = logger

    private val localeInitializer: NotificationsHandler
        get() = this

    override fun onCreate() {
        // Launched in the given scope, so onCreate returns at once.
        scope.launch {
            // The locale change since the last run is handled before the initial locale setup.
            LocaleChangeWorker(this@NotificationsHandler).run()
            initLocale()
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
            // Any other failure is logged and swallowed, so start-up goes on.
            localeInitializer.logger.e(t) { "Failed to initialize locale change manager" }
        }
    }
}
