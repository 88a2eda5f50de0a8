/*
 * Starts and stops alarm-usage vibration waveforms on the device's default vibrator. vibrate looks
 * up the vibrator on each call and stores it in a field, builds a waveform from the pattern, and
 * attaches alarm attributes suited to the OS level. stop cancels only that stored vibrator, so
 * calling stop before any vibrate only logs. Both catch SecurityException and other runtime
 * failures and log them at Error instead of throwing. Debug and error messages are built only when
 * the lazily created logger's minimum severity allows them.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.App;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VibrationController implements HapticController {

    public final App app;
    public final Lazy lazyLogger = LazyKt.lazy(new BackoffConfig(2));
    /**
     * Stays null until vibrate has run, and stop relies on it.
     */
    public Vibrator vibrator;

    public VibrationController(App app) {
        this.app = app;
    }

    public Logger getLogger() {
        return (Logger) lazyLogger.getValue();
    }

    public Vibrator getVibrator() {
        // From API 31 the vibrator comes from VibratorManager, and earlier versions use the
        // vibrator service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Object vibratorManager = app.getSystemService("vibrator_manager");
            // getClass throws NullPointerException if the service is absent. Inside vibrate that
            // is caught as a RuntimeException and logged.
            vibratorManager.getClass();
            Vibrator defaultVibrator = ((VibratorManager) vibratorManager).getDefaultVibrator();
            defaultVibrator.getClass();
            return defaultVibrator;
        } else {
            Object vibratorService = app.getSystemService("vibrator");
            vibratorService.getClass();
            return (Vibrator) vibratorService;
        }
    }

    public void vibrate(VibrationPattern targetPriority) {
        // A null pattern throws here, outside the try, so it reaches the caller.
        targetPriority.getClass();
        try {
            vibrator = getVibrator();
            // Timings and amplitudes must have equal length, or createWaveform throws
            // IllegalArgumentException, which the RuntimeException handler logs.
            VibrationEffect effect = VibrationEffect.createWaveform(
                    targetPriority.timings, targetPriority.amplitudes, targetPriority.repeat);
            // API 33 and up tag the vibration with VibrationAttributes, and older versions pass
            // AudioAttributes with the same alarm usage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                VibrationAttributes attributes = VibrationAttributes.createForUsage(
                        VibrationAttributes.USAGE_ALARM);
                if (vibrator != null) vibrator.vibrate(effect, attributes);
            } else {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                if (vibrator != null) vibrator.vibrate(effect, audioAttributes);
            }
            Logger logger = getLogger();
            // The log records only the timings, e.g. "[0, 500, 200]".
            String pattern = Arrays.toString(targetPriority.timings);
            pattern.getClass();
            String message = "Vibration started with pattern: ".concat(pattern);
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Debug) <= 0) {
                logger.log(Severity.Debug, tag, null, message);
            }
        } catch (SecurityException e) {
            Logger logger = getLogger();
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, tag, e,
                        "Failed to start vibration - permission denied");
            }
        } catch (RuntimeException e) {
            Logger logger = getLogger();
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, tag, e, "Failed to start vibration");
            }
        }
    }

    public void stop() {
        try {
            // Only the vibrator stored by the last vibrate is cancelled.
            if (vibrator != null) vibrator.cancel();
            Logger logger = getLogger();
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Debug) <= 0) {
                logger.log(Severity.Debug, tag, null, "Vibration stopped");
            }
        } catch (SecurityException e) {
            Logger logger = getLogger();
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, tag, e,
                        "Failed to stop vibration - permission denied");
            }
        } catch (RuntimeException e) {
            Logger logger = getLogger();
            String tag = logger.getTag();
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, tag, e, "Failed to stop vibration");
            }
        }
    }
}
