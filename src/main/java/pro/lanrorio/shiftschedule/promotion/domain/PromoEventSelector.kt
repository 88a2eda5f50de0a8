/*
 * Picks one promo event at random from rules whose event has exactly the requested runtime class
 * (any class when null), whose proceed() check passes, and whose show interval has elapsed since
 * its stored last-shown time. Returns NoEventAvailable when nothing qualifies.
 */
package pro.lanrorio.shiftschedule.promotion.domain

import android.util.Log
import java.time.Instant
import java.time.temporal.ChronoUnit
import unnamed.PromoEventDataStoreStorage
import unnamed.PromoRule

class PromoEventSelector(
    private val config: PromoEventDataStoreStorage,
    private val rules: List<PromoRule>
) {
    suspend fun selectEvent(event: PromoEvent?): PromoEvent {
        val selectedToShow = rules
            .filter { rule -> event == null || rule.event.event::class.java == event::class.java }
            .filter { it.event.proceed() }
            .filter { it.canEmitRule() }
            .map { it.event.event }
            .randomOrNull()
            ?: PromoEvent.NoEventAvailable

        Log.d("PromoEventSelector", "selected to show: ${selectedToShow::class.java.name}")

        return selectedToShow
    }

    private suspend fun PromoRule.canEmitRule(): Boolean {
        // A rule with no stored last-shown time is always eligible.
        val lastShown = (config as PromoEventDataStoreStorage).getLastShown(event.event)
            ?: return true

        val secondsSinceLastShown = ChronoUnit.SECONDS.between(
            lastShown,
            Instant.now()
        )

        // Example: interval 3600 and last shown 1800 seconds ago gives false; exactly 3600 passes.
        val result = secondsSinceLastShown >= event.showIntervalSeconds

        Log.d(
            "PromoEventSelector",
            "rule ${event.event} can be emitted: $result, seconds since last: $secondsSinceLastShown"
        )

        return result
    }
}
