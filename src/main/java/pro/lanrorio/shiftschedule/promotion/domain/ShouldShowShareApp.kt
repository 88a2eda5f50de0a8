/*
 * Decides whether to show share-app: never once a last-shown time is stored, otherwise only when
 * daysSinceLastShown exceeds the share-app threshold.
 */
package pro.lanrorio.shiftschedule.promotion.domain

import unnamed.PromoEventDataStoreStorage
import unnamed.PromoConfig

class ShouldShowShareApp(
    private val historyStore: PromoEventDataStoreStorage,
    private val settings: PromoConfig
) : suspend () -> Boolean {
    override suspend operator fun invoke(): Boolean {
        // already shown
        if (historyStore.getLastShown(PromoEvent.ShareApp) != null) {
            return false
        }

        // Strictly greater, so equality yields false.
        if (historyStore.daysSinceLastShown() > settings.shareAppThreshold()) {
            return true
        }

        return false
    }
}
