package unnamed

import android.util.Log
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent
import pro.lanrorio.shiftschedule.promotion.domain.PromoEventSelector

/**
 * The "happy moment" (MultiRoleHelper variant 4, moved here): at most once per capping window it asks
 * the selector for a promo and emits it on its flow (second); the show-ad request emits only the ad.
 */
class HappyMomentInteractor {

    @JvmField
    val variant: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var number: Int = 0

    constructor(target: PromoEventSelector, index: Int) {
        variant = 4
        first = target
        number = index
        second = MutableSharedFlow<Any?>(1, 1, BufferOverflow.DROP_LATEST)
    }

    suspend fun showPromoIfDue() {
        val cappingSeconds = number
        val now = Instant.now()
        val lastShown = third as Instant?
        val elapsed: Long? = if (lastShown != null) {
            ChronoUnit.SECONDS.between(lastShown, now)
        } else {
            null
        }
        val reached = !(elapsed != null && elapsed < cappingSeconds)
        Log.d("HappyMomentInteractor", "capping time $cappingSeconds seconds reached: $reached")
        if (reached) {
            third = now
        }
        if (reached) {
            val event = (first as PromoEventSelector).selectEvent(null)
            (second as MutableSharedFlow<Any?>).tryEmit(event)
        }
    }

    suspend fun onShowAd(ad: PromoEvent.ShowAd) {
        val event = (first as PromoEventSelector).selectEvent(ad)
        if (event == ad) {
            (second as MutableSharedFlow<Any?>).tryEmit(event)
        }
    }
}
