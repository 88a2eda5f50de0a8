/*
 * Checks the engagement notifications end to end. Nothing in the test schedules alarms, so the
 * five it finds come from the app's own start, and each alarm's pending intent targets
 * EngagementNotificationReceiver with a notification_day extra. Passing a saved intent back into
 * the receiver posts a notification whose title and body depend on the day. Posting is not done
 * inside onReceive, so every check first polls with await, which idles the main looper between
 * tries.
 */
package com.norbebex.zozulya.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.velrara.zozulya.App
import com.velrara.zozulya.MainActivity
import com.velrara.zozulya.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import unnamed.EngagementAlarmScheduler

@RunWith(RobolectricTestRunner::class)
class EngagementNotificationTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun firstStartArmsTheDaysAndDayThreePostsItsNotificationThatOpensMainActivity() {
        val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Waiting on the count, rather than reading at once, lets the scheduling finish on the
        // background dispatchers first.
        await("the engagement alarms") { alarmManager.scheduledAlarms.size == 5 }
        val alarms = alarmManager.scheduledAlarms
        // The stored first-start time is the base that every trigger time is measured from. The !!
        // fails the test if the start never saved it.
        val firstStart = runBlocking { app.getGraph().storage().getData().first()[EngagementAlarmScheduler.FIRST_START_KEY]!! }
        val days = alarms.map { shadowOf(it.operation).savedIntent.getIntExtra("notification_day", -1) }
        assertEquals(listOf(1, 3, 5, 10, 20), days.sorted())
        for (alarm in alarms) {
            val intent = shadowOf(alarm.operation).savedIntent
            assertEquals(EngagementNotificationReceiver::class.java.name, intent.component!!.className)
            val day = intent.getIntExtra("notification_day", -1)
            // Worked example: for day 3 the alarm must fire at firstStart + 3 × 86,400,000 ms,
            // which is firstStart + 259,200,000.
            assertEquals(firstStart + TimeUnit.DAYS.toMillis(day.toLong()), alarm.triggerAtTime)
        }

        // single also asserts that exactly one alarm carries day 3.
        val dayThree = alarms.single { shadowOf(it.operation).savedIntent.getIntExtra("notification_day", -1) == 3 }
        // The receiver is called directly with the alarm's own saved intent, as its firing would
        // deliver it.
        EngagementNotificationReceiver().onReceive(app, shadowOf(dayThree.operation).savedIntent)
        await("the day 3 notification") { notifications.allNotifications.size == 1 }

        val posted = notifications.allNotifications.single()
        val title = posted.extras.getString(NotificationCompat.EXTRA_TITLE)
        // Either of two titles is accepted, but the body has one fixed text.
        assertTrue(title, title in listOf(app.getString(R.string.engagement_day3_title), app.getString(R.string.engagement_day3_title_alt)))
        assertEquals(app.getString(R.string.engagement_day3_body), posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        val opens = shadowOf(posted.contentIntent)
        // The content intent must start an activity, and that activity must be MainActivity.
        assertTrue(opens.isActivityIntent)
        assertEquals(MainActivity::class.java.name, opens.savedIntent.component!!.className)
    }

    @Test
    fun aDayWithoutTextsOfItsOwnGetsTheGeneralOnes() {
        // Day 7 is not one of the scheduled days, so the receiver has no day-specific texts for it
        // and the generic title and body are expected.
        EngagementNotificationReceiver().onReceive(app, Intent().putExtra("notification_day", 7))
        await("the day 7 notification") { notifications.allNotifications.size == 1 }
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.engagement_generic_title), posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(app.getString(R.string.engagement_generic_body), posted.extras.getString(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun aMissingOrUnreadableDayPostsNothing() {
        // Three bad inputs follow: no extra at all, the day as a String (getIntExtra then returns
        // its default), and a negative day.
        EngagementNotificationReceiver().onReceive(app, Intent("engagement"))
        EngagementNotificationReceiver().onReceive(app, Intent().putExtra("notification_day", "3"))
        EngagementNotificationReceiver().onReceive(app, Intent().putExtra("notification_day", -1))
        // A later valid day is posted, so the three before it have been handled by then.
        EngagementNotificationReceiver().onReceive(app, Intent().putExtra("notification_day", 1))
        await("the day 1 notification") { notifications.allNotifications.isNotEmpty() }
        // The pause lets any late post from the bad intents appear before the count must be
        // exactly one.
        Thread.sleep(200)
        assertEquals(1, notifications.allNotifications.size)
    }
}
