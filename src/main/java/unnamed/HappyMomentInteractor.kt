/*
 * Rate-limits promo events. showPromoIfDue compares the seconds since lastShownAt with
 * cappingSeconds; when no show is recorded or the window has passed, it records now and emits the
 * selector's event. onShowAd emits only when the selector hands back the very ad it was given.
 * Events go to a shared flow with replay 1 and one extra slot that drops the newest value on
 * overflow, so tryEmit never suspends but may lose an event.
 */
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
 * the selector for a promo and emits it on its flow (events); the show-ad request emits only the ad.
 */
class HappyMomentInteractor {

    @JvmField
    val variant: Int

    @JvmField
    var selector: Any? = null

    @JvmField
    var events: Any? = null

    @JvmField
    var lastShownAt: Any? = null

    @JvmField
    var cappingSeconds: Int = 0

    constructor(target: PromoEventSelector, index: Int) {
        variant = 4
        selector = target
        // The constructor's second argument becomes the capping window, in seconds.
        cappingSeconds = index
        events = MutableSharedFlow<Any?>(1, 1, BufferOverflow.DROP_LATEST)
    }

    suspend fun showPromoIfDue() {
        val now = Instant.now()
        val lastShown = lastShownAt as Instant?
        val elapsed: Long? = if (lastShown != null) {
            ChronoUnit.SECONDS.between(lastShown, now)
        } else {
            null
        }
        // Worked cases with a 60 s window: last shown 45 s ago gives 45 < 60, so not reached; 60 s
        // ago gives reached; no earlier show (null) also gives reached.
        val reached = !(elapsed != null && elapsed < cappingSeconds)
        Log.d("HappyMomentInteractor", "capping time $cappingSeconds seconds reached: $reached")
        if (reached) {
            // The window restarts here, before the selector is asked, whatever it then returns.
            lastShownAt = now
        }
        if (reached) {
            val event = (selector as PromoEventSelector).selectEvent(null)
            (events as MutableSharedFlow<Any?>).tryEmit(event)
        }
    }

    suspend fun onShowAd(ad: PromoEvent.ShowAd) {
        val event = (selector as PromoEventSelector).selectEvent(ad)
        // Any other choice by the selector is dropped, and lastShownAt is left unchanged.
        if (event == ad) {
            (events as MutableSharedFlow<Any?>).tryEmit(event)
        }
    }
}
