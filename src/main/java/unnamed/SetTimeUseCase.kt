/*
 * Records a chosen begin or end time of day by logging it, reporting it to analytics as text,
 * storing it in the repository and then asking the scheduler to reschedule.
 */
package unnamed

import co.touchlab.kermit.Logger
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class SetTimeUseCase(
    private val repository: BeepSettingsRepository,
    private val scheduler: Scheduler,
    private val analytics: Analytics,
    // 0 sets the begin time, any other value sets the end time
    val kind: Int
) {
    private val logger by lazy {
        Logger.withTag(if (kind == 1) "SetEndTimeUseCase" else "SetBeginTimeUseCase")
    }
    /**
     * Zero-padded 24-hour text, so 7:05 pm is reported as 19:05.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Both branches take the same steps in the same order and differ only in which analytics and
     * repository calls they make.
     */
    suspend fun setTime(time: LocalTime) {
        when (kind) {
            0 -> {
                logger.d { "SetBeginTimeUseCase: $time" }
                analytics.startTimeSet(time.format(timeFormatter))
                repository.setBeginTime(time)
                scheduler.reschedule()

            }
            else -> {
                logger.d { "SetEndTimeUseCase: $time" }
                analytics.endTimeSet(time.format(timeFormatter))
                repository.setEndTime(time)
                scheduler.reschedule()
            }
        }
    }
}
