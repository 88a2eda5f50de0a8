package unnamed

import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import kotlinx.coroutines.SupervisorJob

/**
 * Posts the day-N engagement notifications (EngagementNotificationReceiver launches EngagementPostTask
 * with it on [dispatcher]).
 */
class EngagementNotifier(
    @JvmField val app: App,
    @JvmField val notificationSender: NotificationSender,
    dispatchers: DispatcherSet,
) {
    @JvmField
    val dispatcher = SupervisorJob() + dispatchers.worker

    @JvmField
    val contextProvider = NotificationIntentProvider(app)

    @JvmField
    val logger = Logger.withTag("EngagementNotificationManager")

    companion object {
        /**
         * The title and body of day [day]'s notification; with [boost] the day's other title. A day
         * without texts of its own gets the general ones.
         */
        @JvmStatic
        fun buildContent(notifier: EngagementNotifier, day: Int, boost: Boolean): Pair<String, String> {
            // Only days 1, 3, 5, 10 and 20 have their own texts; day 2, for example, gets the
            // generic ones. The generic case uses the same title twice, so boost changes nothing
            // there.
            val (title, boostTitle, body) = when (day) {
                1 -> Triple(R.string.engagement_day1_title, R.string.engagement_day1_title_alt, R.string.engagement_day1_body)
                3 -> Triple(R.string.engagement_day3_title, R.string.engagement_day3_title_alt, R.string.engagement_day3_body)
                5 -> Triple(R.string.engagement_day5_title, R.string.engagement_day5_title_alt, R.string.engagement_day5_body)
                10 -> Triple(R.string.engagement_day10_title, R.string.engagement_day10_title_alt, R.string.engagement_day10_body)
                20 -> Triple(R.string.engagement_day20_title, R.string.engagement_day20_title_alt, R.string.engagement_day20_body)
                else -> Triple(R.string.engagement_generic_title, R.string.engagement_generic_title, R.string.engagement_generic_body)
            }
            // The strings are resolved through app in its configuration at call time.
            return Pair(notifier.app.getString(if (boost) boostTitle else title), notifier.app.getString(body))
        }
    }
}
