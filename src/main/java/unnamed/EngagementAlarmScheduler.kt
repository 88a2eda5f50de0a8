package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.norbebex.zozulya.notifications.EngagementNotificationReceiver
import com.velrara.zozulya.App
import java.util.concurrent.TimeUnit

/**
 * Arms one alarm for each engagement day, that many days after the app's first start (kept in the
 * store), aimed at EngagementNotificationReceiver with the day in `notification_day`
 * (DependencyProvider case 6 builds it as ScheduleUseCases(app, AlarmManager, listOf(1, 3, 5, 10, 20))).
 * Each day has its own request code, so arming again at the next start replaces the alarm; a day
 * that has already passed is not armed again.
 */
class EngagementAlarmScheduler(
    @JvmField val app: App,
    @JvmField val alarmManager: AlarmManager,
    @JvmField val days: List<Int>,
    @JvmField val storage: Storage,
) {
    suspend fun scheduleNotifications() {
        val preferences = storage.dataStore.edit {
            // Written only when absent, so later starts keep the first value and the days keep
            // counting from the first start.
            if (it[FIRST_START_KEY] == null) it[FIRST_START_KEY] = System.currentTimeMillis()
        }
        // edit returns the preferences after the write, so the key is always present here.
        val firstStart = preferences[FIRST_START_KEY]!!
        val now = System.currentTimeMillis()
        for (day in days) {
            // For example, day 3 after a first start at T gives T + 259,200,000 ms.
            val triggerAt = firstStart + TimeUnit.DAYS.toMillis(day.toLong())
            // A day already due is skipped, so a late start does not fire every past day at once.
            if (triggerAt <= now) continue
            val intent = Intent(app, EngagementNotificationReceiver::class.java)
                .putExtra(EXTRA_NOTIFICATION_DAY, day)
            // The day is the request code. Each day therefore has its own PendingIntent, re-arming
            // replaces it, and UPDATE_CURRENT refreshes the extra. A day listed twice maps to one
            // alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                app, day, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // An inexact alarm, so the system may deliver it later than triggerAt.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }

    companion object {
        const val EXTRA_NOTIFICATION_DAY = "notification_day"

        /** When the app first started: the engagement days count from it. */
        @JvmField
        val FIRST_START_KEY = longPreferencesKey("engagement_first_start")
    }
}
