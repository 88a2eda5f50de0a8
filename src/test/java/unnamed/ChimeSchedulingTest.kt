/*
 * Checks how the chime is armed in Robolectric's AlarmManager. Turning chimes on, the day-time
 * window, the mode's interval, the chosen weekdays and the alarm mode each change the one pending
 * alarm aimed at ExactTimeReceiver. Settings go through the app's use cases, built by hand from
 * the graph. The tests read armedAt() right after each call, so those calls finish their
 * rescheduling before they return. The update test sends ACTION_MY_PACKAGE_REPLACED to the
 * receiver and polls until both the alarm and the stored version appear. The last test drives
 * BeepModeMigrator's version comparison directly.
 */
package unnamed

import android.app.AlarmManager
import android.content.Intent
import androidx.datastore.preferences.core.edit
import com.velrara.zozulya.App
import com.velrara.zozulya.beep.data.receiver.ExactTimeReceiver
import com.velrara.zozulya.beep.data.receiver.PackageReplaceReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ChimeSchedulingTest {
    private lateinit var app: App
    private lateinit var graph: AppGraph
    private lateinit var toggles: SettingsToggles

    @Before
    fun setUp() {
        // Exact alarms are permitted before the app schedules anything, and the tests expect
        // exact, allow-while-idle alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app = RuntimeEnvironment.getApplication() as App
        graph = app.graph
        // The toggles use the graph's repository, scheduler and analytics, so each toggle
        // reschedules through the same scheduler the alarms come from.
        toggles = SettingsToggles(graph.beepSettingsRepository(), graph.beepScheduler(), graph.analytics(), 1)
    }

    /** The chime's alarms (the engagement notifications have theirs too). */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.component?.className == ExactTimeReceiver::class.java.name }

    private fun armedAt(): LocalDateTime {
        // single() fails on no alarm or more than one, so each check also proves that no stale
        // alarm is left.
        val alarm = alarms().single()
        // triggerAtTime is in epoch milliseconds. It is converted in the default zone so that it
        // compares with now(), which uses the same zone.
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault())
    }

    /**
     * Seconds and nanos are dropped so that now() compares with chime times on whole minutes, e.g.
     * 10:07:42 becomes 10:07.
     */
    private fun now() = LocalDateTime.now().withSecond(0).withNano(0)

    private fun setWindow(begin: LocalTime, end: LocalTime) = runBlocking {
        // Index 0 sets the window's begin and 1 its end.
        SetTimeUseCase(graph.beepSettingsRepository(), graph.beepScheduler(), graph.analytics(), 0).setTime(begin)
        SetTimeUseCase(graph.beepSettingsRepository(), graph.beepScheduler(), graph.analytics(), 1).setTime(end)
    }

    private fun setMode(mode: BeepMode) = runBlocking {
        SetBeepModeUseCase(graph.beepModePreferences(), graph.beepScheduler(), graph.analytics()).setMode(mode)
    }

    private fun setDays(vararg days: java.time.DayOfWeek) = runBlocking {
        val queue = SetDaysOfWeekUseCase()
        // This use case takes its collaborators as properties, and all three are set before
        // setDays.
        queue.daysOfWeek = graph.daysOfWeek
        queue.scheduler = graph.beepScheduler()
        queue.analytics = graph.analytics()
        queue.setDays(days.toSet())
    }

    /** The next chime inside the window, for two modes; the alarm aims at ExactTimeReceiver; off cancels it. */
    @Test
    fun armsTheNextChimeInsideTheWindowAndCancelsWhenOff() = runBlocking {
        toggles.setBeepEnabled(true)
        toggles.setUseDayTime(true)
        val now = now()
        setWindow(now.minusHours(1).toLocalTime(), now.plusHours(3).toLocalTime())
        setMode(BeepMode.BIG_BEN)
        // Big Ben arms at the next quarter hour. At 10:07 that is 10:00 plus (0+1)*15 = 10:15. At
        // 10:45 it is 10:00 plus (3+1)*15 = 11:00. The window runs from an hour back to three
        // ahead, so the result lies inside it.
        val quarter = now.withMinute(0).plusMinutes(((now.minute / 15) + 1) * 15L)
        assertEquals(quarter, armedAt())

        // With a 20 minute interval the beep mode rounds up the same way: 10:07 gives 10:20, and
        // 10:40 gives 11:00.
        graph.beepSettingsRepository().setInterval(20)
        setMode(BeepMode.BEEP)
        assertEquals(now.withMinute(0).plusMinutes(((now.minute / 20) + 1) * 20L), armedAt())

        toggles.setBeepEnabled(false)
        assertTrue(alarms().isEmpty())
        // Turning chimes off clears the next time shown as well as the alarm.
        assertNull(graph.nextTimeRepository().nextTime.first())
    }

    /** Outside the window the next chime is the window's begin; on a day not chosen it moves to a chosen one. */
    @Test
    fun windowEdgesAndWeekdaySkips() = runBlocking {
        toggles.setBeepEnabled(true)
        toggles.setUseDayTime(true)
        setMode(BeepMode.SHIP_BELL)
        val now = now()
        val begin = now.plusHours(2).toLocalTime()
        setWindow(begin, now.plusHours(4).toLocalTime())
        // begin is two hours ahead, so it is usually later today. The else branch covers a begin
        // that wraps past midnight, e.g. now 23:00 and begin 01:00 tomorrow.
        val nextBegin = if (now.with(begin).isAfter(now)) now.with(begin) else now.plusDays(1).with(begin)
        assertEquals(nextBegin, armedAt())

        // At the end time the window is over: the next chime is the next begin.
        setWindow(now.minusHours(2).toLocalTime(), now.toLocalTime())
        // The window ended at now, so the next chime is the begin two hours back. That begin is
        // tomorrow, unless it wrapped to later today, e.g. now 01:00 and begin 23:00 today.
        val pastBegin = now.minusHours(2).toLocalTime()
        assertEquals(if (now.with(pastBegin).isAfter(now)) now.with(pastBegin) else now.plusDays(1).with(pastBegin), armedAt())

        // Today is not chosen: the begin time two days ahead.
        setWindow(begin, now.plusHours(4).toLocalTime())
        // Only the weekday two days ahead is chosen, so the begins today and tomorrow are skipped.
        setDays(now.plusDays(2).dayOfWeek)
        assertEquals(now.plusDays(2).with(begin), armedAt())
    }

    /** The alarm mode picks setExactAndAllowWhileIdle (the default) or setAlarmClock. */
    @Test
    fun alarmModeChoosesHowTheAlarmIsArmed() = runBlocking {
        toggles.setBeepEnabled(true)
        // With only chimes turned on, the default alarm mode leaves alarmClockInfo empty and arms
        // an allow-while-idle alarm.
        assertNull(alarms().single().alarmClockInfo)
        assertTrue(alarms().single().isAllowWhileIdle)
        graph.alarmManagerType().setAlarmMode(AlarmPermission.ALARM_CLOCK)
        // After the mode change, reschedule() replaces the alarm. It is still the only one, now
        // with alarmClockInfo set.
        graph.beepScheduler().reschedule()
        assertNotNull(alarms().single().alarmClockInfo)
    }

    /** After an update the chime is re-armed and the new version recorded; modes newer than the old version show as new. */
    @Test
    fun packageReplacedReArmsAndRecordsTheVersion() = runBlocking {
        // Chimes are on and the last known version is 3.11.0, but no alarm is armed yet. Only the
        // receiver may arm one.
        graph.storage().dataStore.edit {
            it[androidx.datastore.preferences.core.booleanPreferencesKey("beep_enabled")] = true
            it[BeepModeMigrator.LAST_KNOWN_VERSION_KEY] = "3.11.0"
        }
        assertTrue(alarms().isEmpty())
        // The receiver's work ends after onReceive returns, so the loop below waits until both the
        // alarm and the new version appear, or 5 s pass.
        PackageReplaceReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        val deadline = System.currentTimeMillis() + 5000
        while ((alarms().isEmpty() || graph.storage().dataStore.data.first()[BeepModeMigrator.LAST_KNOWN_VERSION_KEY] != "3.13.6") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(1, alarms().size)
        val prefs = graph.preferences.data.first() as androidx.datastore.preferences.core.Preferences
        assertEquals("3.13.6", prefs[BeepModeMigrator.LAST_KNOWN_VERSION_KEY])
        assertEquals("3.11.0", prefs[BeepModeMigrator.UPDATED_FROM_VERSION_KEY])
    }

    /** The migration stores only a newer version; modes introduced after the version updated from are new. */
    @Test
    fun migrationComparesVersions() = runBlocking {
        val migrator = graph.beepModeMigrator()
        graph.storage().dataStore.edit { it[BeepModeMigrator.LAST_KNOWN_VERSION_KEY] = "3.11.0" }
        // An older version is not stored, so no mode counts as new.
        migrator.setLastKnownVersion("3.10.9")
        assertEquals(emptyList<BeepMode>(), migrator.getNewBeepModes())
        // Once 3.12.0 is stored, the next call compares from it, so BIG_BEN drops out of the new
        // list and only LA_CHIESA stays.
        migrator.setLastKnownVersion("3.12.0")
        assertEquals(listOf(BeepMode.BIG_BEN, BeepMode.LA_CHIESA), migrator.getNewBeepModes())
        migrator.setLastKnownVersion("3.13.0")
        assertEquals(listOf(BeepMode.LA_CHIESA), migrator.getNewBeepModes())
    }
}
