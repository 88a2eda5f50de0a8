package pro.lanrorio.shiftschedule.promotion.domain

import android.app.Activity

/**
 * Shows an interstitial ad over the activity, waiting at most delayMs for one; true when an ad was
 * shown and dismissed. One interface for the names its implementers used (loadAndShowAd, showAd, show).
 */
interface AdsProvider {
    /**
     * delayMs bounds the wait for a load; false when no ad was shown.
     */
    suspend fun loadAndShowAd(activity: Activity, delayMs: Long): Boolean
}
