package unnamed

import java.time.Instant

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent

class ShowAdPromoCoroutine(
    val promoViewModel: PromoViewModel
) {
    suspend operator fun invoke() {
        (promoViewModel.promoRepository as PromoRepositoryImpl).saveEvent(
            PromoEvent.ShowAd,
            Instant.now()
        )
    }
}
