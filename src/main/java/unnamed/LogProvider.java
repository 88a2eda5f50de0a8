/*
 * Supplies per-component loggers, a fresh MediaPlayer or Unit, picked by the id fixed at
 * construction. It is a Function0, so a lazy can own one case. Each invoke builds a new object; a
 * caller that wants a single instance wraps it in lazy, as IncomingDataHandler does with id 26. An
 * id without a case fails only at invoke, with IllegalArgumentException, not at construction.
 */
package unnamed;

import android.media.MediaPlayer;
import co.touchlab.kermit.Logger;
import co.touchlab.kermit.LoggerConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The loggers of the chime scheduling and playback parts, and the media player the players use,
 * chosen by id (the app's cases of ProviderFactory, which callers name LogProvider).
 */
public final class LogProvider implements Function0<Object> {

    public final int providerId;

    public LogProvider(int id) {
		providerId = id;
    }

	@Override
    public final Object invoke() {
		// Each logger copies the global config as it is when invoke runs and differs from the
		// others only by its tag.
		return switch (providerId) {
			case 2 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "AlarmBeepManager");
            }
			case 5 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "AndroidVoiceRepository");
            }
			case 9 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "AppNavigationViewModel");
            }
			case 10 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "NotificationManager");
            }
			case 13 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BaseBeepCalculator");
            }
			// A new, unprepared player on each call; the caller owns it and is responsible for
			// releasing it.
			case 15 -> new MediaPlayer();
			case 16 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BeepPlayerContainer");
            }
			case 17 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BeepPlayerImpl");
            }
			case 18 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BeepScreenEventSink");
            }
			case 19 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BigBenCalculator");
            }
			case 20 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "BigBenRingtonePlayer");
            }
			// Id 23 yields Unit, a value that carries nothing.
			case 23 -> Unit.INSTANCE;
			case 26 -> {
            	LoggerConfig config = Logger.Companion.getConfig();
			    yield new Logger(config, "ConnectedWatchMessageSource");
            }
			// Ids without a case, such as 0, 1, 3 or 4, end here.
			default -> throw new IllegalArgumentException("No provider " + providerId);
        };
    }
}
