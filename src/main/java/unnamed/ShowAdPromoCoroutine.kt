/*
 * Saves a ShowAd promo event, stamped with the current instant, to promo event storage.
 */
package unnamed

import java.time.Instant

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent

class ShowAdPromoCoroutine(
    val promoViewModel: PromoManager
) {
    suspend operator fun invoke() {
        promoViewModel.promoEventStorage.saveEvent(
            PromoEvent.ShowAd,
            Instant.now()
        )
    }
}
