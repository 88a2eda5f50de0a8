package pro.lanrorio.shiftschedule.promotion.domain

/** The promotions the app can show; NoEventAvailable when no rule lets one through. */
sealed class PromoEvent {
    /**
     * Each event is a data object: one instance each, equal only to itself, printed by its name.
     */
    data object NoEventAvailable : PromoEvent()
    data object RateUs : PromoEvent()
    data object ShareApp : PromoEvent()
    data object GetPro : PromoEvent()
    data object MoreApps : PromoEvent()
    data object ShowAd : PromoEvent()
}
