package unnamed

import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Compares the current locale with the one stored on the last run, processes a change and stores
 * the current locale. Failures other than cancellation are logged.
 */
internal class LocaleChangeWorker(private val handler: NotificationsHandler) {

  suspend fun run() {
    val dataSource = handler.dataSource
    val changeHandler = handler.changeHandler

    try {
      val currentLocale = changeHandler.getCurrentLocale()

      val previousLocale = withContext(dataSource.dispatchers.io) {
        dataSource.getStoredPreviousLocale()
      }

      handler.logger().v { "currentLocale: $currentLocale, previousLocale: $previousLocale" }

      // Handle first run or same locale
      if (previousLocale == null || previousLocale == currentLocale) {
        handler.logger().d { "No locale change detected or first run" }

        withContext(dataSource.dispatchers.io) {
          dataSource.saveLocale(currentLocale)
        }

        return
      }

      handler.logger().d { "Processing locale change from $previousLocale to $currentLocale" }

      withContext(changeHandler.dispatchers.io) {
        changeHandler.processLocaleChange(previousLocale, currentLocale)
      }

      // The locale is stored only after processLocaleChange returns; if it throws, the old locale
      // stays and the change is processed again next run.
      withContext(dataSource.dispatchers.io) {
        dataSource.saveLocale(currentLocale)
      }

    } catch (e: CancellationException) {
      throw e
    } catch (expected: Throwable) {
      handler.logger().e(expected) { "Failed to handle locale change" }
    }
  }
}
