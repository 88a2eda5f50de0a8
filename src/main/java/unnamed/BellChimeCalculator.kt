/*
 * Computes the epoch-millisecond time of a bell's next chime from the beep settings, the selected
 * weekdays and the bell kind. When the settings are enabled, a day check and a begin/end window
 * either give a time directly or, while the current minute is inside the window, hand over to a
 * fixed cadence by kind: quarter-hourly for kind 0, half-hourly otherwise.
 */
package unnamed

import co.touchlab.kermit.Logger
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * Handles scheduling of chimes based on the specific type of bell
 */
class BellChimeCalculator(
    private val kind: Int,
    private val daysOfWeek: DaysOfWeekSource,
    private val beepSettings: BeepSettingsRepository,
) : NextTimeProvider {
    /**
     * Kind 0 and any unlisted kind share the same provider-built logger, and lazy delays creating
     * it until the first debug line.
     */
    val logger: Lazy<Logger> =
        when (kind) {
            0 -> lazy { LogProvider(19).invoke() as Logger }
            1 -> lazy { Logger.withTag("LaChiesaCalculator") }

            2 -> lazy(LoggerFactory(2))
            else -> lazy { LogProvider(19).invoke() as Logger }
        }

    /**
     * Calculate the next chime time based on the configured begin/end times, days and the bell's type
     * @return Epoch time in milliseconds for the next chime
     */
    override suspend fun nextChimeTime(): Long {
        // Truncating to the minute keeps window tests and cadence steps in whole minutes, so
        // 10:14:59 counts as 10:14 and the next quarter is 10:15.
        val now: LocalDateTime = LocalDateTime.now().withSecond(0).withNano(0)

        val scheduled: Long? =
            if (beepSettings.isEnabled()) {
                val beginTime = beepSettings.beginTime()
                val endTime = beepSettings.endTime()
                val days: Set<DayOfWeek> = daysOfWeek.days()

                // If a non-empty selection exists and today is not in it
                if (days.isNotEmpty() && !days.contains(now.dayOfWeek)) {
                    // An empty day set counts as every day; on an unselected day the helper's
                    // result is returned with no window check.
                    ChimeTimeUtils.nextChimeOnDay(now, beginTime, days)
                } else {
                    // Whether the current time lies between begin and end time
                    val isInQuietHours: Boolean =
                        if (endTime.isAfter(beginTime)) {
                            now.toLocalTime().withSecond(0).withNano(0).let {
                                // True for begin <= t < end: with 08:00–22:00, 21:59 is inside and
                                // 22:00 is not.
                                !it.isBefore(beginTime) && !it.isAfter(endTime) && !it.equals(endTime)
                            }
                        } else {
                            // Overnight range
                            now.toLocalTime().withSecond(0).withNano(0).let {
                                // Also reached when begin equals end, where every minute but that
                                // exact one is inside; with 22:00–06:00, 23:00 and 05:00 are
                                // inside, 06:00 and 12:00 are not.
                                !it.equals(endTime) && (
                                    !it.isAfter(endTime) || !it
                                        .isBefore(beginTime)
                                )
                            }
                        }

                    // Inside the window the result stays null, so the kind-based cadence below
                    // sets the time.
                    if (isInQuietHours) {
                        // Fall back to the regular chime schedule below
                        null
                    } else {
                        val currentTime: LocalTime =
                            now
                                .toLocalTime()
                                .withSecond(0)
                                .withNano(0)

                        if (ChimeTimeUtils.isPastTodaysWindow(currentTime, beginTime, endTime, days)) {
                            ChimeTimeUtils.nextChimeOnDay(now, beginTime, days)
                        } else {
                            // Next occurrence of the begin time
                            val beginTimeModified =
                                if (endTime.isAfter(beginTime)) {
                                    // Outside a same-day window and after begin means at or past
                                    // end, so 08:00–22:00 at 23:00 gives tomorrow 08:00, while
                                    // 07:00 gives today 08:00.
                                    if (now.toLocalTime().isAfter(beginTime)) {
                                        now.plusDays(1).with(beginTime)
                                    } else {
                                        now.with(beginTime)
                                    }
                                } else {
                                    // Outside an overnight window means between end and begin, so
                                    // 22:00–06:00 at 12:00 gives today 22:00.
                                    now.with(beginTime)
                                }
                            logger.value.d("Next start time: $beginTimeModified (Begin time: $beginTime, End time: $endTime)")
                            // Convert Instant to Long (epoch millis)
                            val zonedDateTime = beginTimeModified.atZone(ZoneId.systemDefault())
                            val instant = zonedDateTime.toInstant()
                            instant.toEpochMilli()
                        }
                    }
                }
            } else {
                null
            }

        if (scheduled != null) {
            return scheduled
        }

        val time: LocalDateTime
        when (this.kind) {
            0 -> {
                // Big Ben: every quarter hour
                time =
                    when {
                        // Each step is strictly later than now: 10:15 goes to 10:30, 10:45 to
                        // 11:00, and plusHours rolls 23:50 into the next day's 00:00.
                        now.minute < 15 -> now.withMinute(15).withSecond(0).withNano(0)
                        now.minute < 30 -> now.withMinute(30).withSecond(0).withNano(0)
                        now.minute < 45 -> now.withMinute(45).withSecond(0).withNano(0)
                        else -> now.plusHours(1).withMinute(0).withSecond(0).withNano(0)
                    }
                logger.value.d("Next Big Ben time: $time")
            }

            1 -> {
                // La Chiesa: every half hour
                time =
                    when {
                        now.minute < 30 -> now.withMinute(30).withSecond(0).withNano(0)
                        else -> now.plusHours(1).withMinute(0).withSecond(0).withNano(0)
                    }
                logger.value.d("Next La Chiesa time: $time")
            }

            else -> {
                // Ship bell: every half hour
                time =
                    when {
                        // Covers kind 2 and any other value with the same half-hour steps as kind
                        // 1: 10:29 gives 10:30, 10:30 gives 11:00.
                        now.minute < 30 -> now.withMinute(30).withSecond(0).withNano(0)
                        else -> now.plusHours(1).withMinute(0).withSecond(0).withNano(0)
                    }
                logger.value.d("Next ship bell time: $time")
            }
        }

        // Convert Instant to Long (epoch millis)
        val zonedDateTime = time.atZone(ZoneId.systemDefault())
        // The system default zone is used, so the same local time gives different epoch values in
        // different zones.
        val instant = zonedDateTime.toInstant()
        return instant.toEpochMilli()
    }
}
