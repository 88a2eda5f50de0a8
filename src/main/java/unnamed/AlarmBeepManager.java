/*
 * Schedules and cancels one exact broadcast to ExactTimeReceiver through the system AlarmManager,
 * as the BeepManager implementation. Every collaborator arrives wrapped in a Lazy and is resolved
 * only when a method first needs it. scheduleBeep checks whether exact alarms are allowed, builds
 * the broadcast PendingIntent, then picks the alarm kind from an AlarmPermission value that it
 * obtains by blocking on a coroutine. cancelBeep rebuilds a PendingIntent with the same component,
 * flags and request code 0 and passes it to AlarmManager.cancel.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.App;
import com.velrara.zozulya.beep.data.receiver.ExactTimeReceiver;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AlarmBeepManager implements BeepManager {
    public final Lazy alarmManager;
    public final Lazy context;
    public final Lazy checker;
    public final Lazy preferences;
    public final Lazy logger;

    /**
     * Logs its start-up line with an empty tag because the instance logger does not exist yet; it
     * is built on the last line as a Lazy over LogProvider(2).
     */
    public AlarmBeepManager(Lazy alarmManager, Lazy context, Lazy checker, Lazy preferences) {
        Logger logger = Logger.Companion;
        logger.getClass();
        Severity level = Severity.Info;
        // compareTo(level) <= 0 means the message is emitted only when the configured minimum
        // severity is Info or lower.
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, "", null, "AlarmBeepManager initialized");
        }
        this.preferences = preferences;
        this.checker = checker;
        this.context = context;
        this.alarmManager = alarmManager;
        LogProvider provider = new LogProvider(2);
        this.logger = LazyKt.lazy(provider);
    }

    public final boolean scheduleBeep(long time) {
        boolean canSchedule;
        ((ApiLevelChecker) this.checker.getValue()).getClass();
        // From API 31 (S) exact alarms need the canScheduleExactAlarms grant; on older releases
        // they are always allowed, so canSchedule is simply true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Object manager = this.alarmManager.getValue();

            boolean canScheduleExact = ((AlarmManager) manager).canScheduleExactAlarms();

            canSchedule = canScheduleExact;
        } else {
            canSchedule = true;
        }

        if (canSchedule) {
            Logger logger = (Logger) this.logger.getValue();
            String tag = logger.getTag();
            Severity debug = Severity.Debug;
            if (logger.getConfig().getMinSeverity().compareTo(debug) <= 0) {
                logger.log(debug, tag, null, "Starting beep");
            }

            AppContextHolder holder = (AppContextHolder) this.context.getValue();
            holder.getClass();
            App app = holder.app;
            Intent intent;
            (intent = new Intent(app, ExactTimeReceiver.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent for this intent and request
            // code 0, so every call hands out a fresh one.
            PendingIntent broadcast = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            broadcast.getClass();

            ConnectBlock block = new ConnectBlock(this, null, 0);
            // runBlocking blocks the calling thread until ConnectBlock yields an AlarmPermission,
            // and its ordinal selects the branch below.
            int ordinal = ((AlarmPermission) CoroutineUtils.runBlocking(CoroutineContexts.defaultContext, block)).ordinal();
            switch (ordinal) {
                // Ordinal 1 uses setExactAndAllowWhileIdle with RTC_WAKEUP, so time is wall-clock
                // milliseconds since the epoch and the alarm may fire in idle mode.
                case 1:
                    ((AlarmManager) this.alarmManager.getValue()).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, broadcast);
                    return true;
                // Ordinal 0 registers the time as an alarm clock with a null show intent.
                case 0:
                    ((AlarmManager) this.alarmManager.getValue()).setAlarmClock(new AlarmManager.AlarmClockInfo(time, null), broadcast);
                    return true;
                // Any other ordinal schedules nothing, calls BillingConfig.reset and reports
                // failure.
                default:
                    BillingConfig.reset();
                    return false;
            }
        } else {
            // Without exact-alarm permission no intent is built; a warning is logged and false is
            // returned.
            Logger logger = (Logger) this.logger.getValue();
            String tag = logger.getTag();
            Severity warn = Severity.Warn;
            if (logger.getConfig().getMinSeverity().compareTo(warn) <= 0) {
                String message = "Cannot schedule exact alarms. Permission is not granted or API level is below 31.";
                logger.log(warn, tag, null, message);
            }

            return false;
        }
    }

    public final void cancelBeep() {
        Logger logger = (Logger) this.logger.getValue();
        String tag = logger.getTag();
        Severity debug = Severity.Debug;
        if (logger.getConfig().getMinSeverity().compareTo(debug) <= 0) {
            logger.log(debug, tag, null, "Stopping beep");
        }
        AlarmManager manager = (AlarmManager) this.alarmManager.getValue();

        AppContextHolder holder = (AppContextHolder) this.context.getValue();
        holder.getClass();
        App app = holder.app;
        Intent intent;
        (intent = new Intent(app, ExactTimeReceiver.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent broadcast = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        broadcast.getClass();

        manager.cancel(broadcast);
    }
}
