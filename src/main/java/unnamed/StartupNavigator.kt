/*
 * Decides which screen to show at launch and emits it once to the collector. The start count is
 * read on the start counter's dispatcher, and the promo flag is taken from the first value of its
 * flow. Both are logged at debug level. The promo screen is chosen only when promos are enabled
 * and the count is in promoStarts, and every other case gets the main screen.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class StartupNavigator(
    private val deps: BeepSettingsState
) {

    /**
     * Emits startup navigation based on launch count and promo settings.
     */
    suspend operator fun invoke(collector: FlowCollector<StartupScreen>) {
        val config = deps.startCounter
        val startCount = (withContext(
            config.appContext.dispatcher,
            StatusCheckTask(config, null, 0)
        ) as Number).toInt()
        val isPromoEnabled = deps.promoSettings.promoEnabled.first()
        val logger = deps.logger.value as Logger
        val startMessage = "start: $startCount, isPromoEnabled: $isPromoEnabled"
        val startTag = logger.tag
        if (logger.config.minSeverity <= Severity.Debug) {
            logger.log(Severity.Debug, startTag, null, startMessage)
        }
        // For example, if promoStarts contains 3, the third start with promos on gives GET_PRO,
        // while the fourth start, or the third with promos off, gives MAIN.
        val startScreen = if (isPromoEnabled && startCount in deps.promoStarts) {
            StartupScreen.GET_PRO
        } else {
            StartupScreen.MAIN
        }
        val screenLogger = deps.logger.value as Logger
        val screenMessage = "startScreen: $startScreen"
        val screenTag = screenLogger.tag
        if (screenLogger.config.minSeverity <= Severity.Debug) {
            screenLogger.log(Severity.Debug, screenTag, null, screenMessage)
        }
        collector.emit(startScreen)
    }
}
