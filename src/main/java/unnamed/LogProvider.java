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
		return switch (providerId) {
			case 2 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "AlarmBeepManager");
            }
			case 5 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "AndroidVoiceRepository");
            }
			case 9 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "AppNavigationViewModel");
            }
			case 10 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "NotificationManager");
            }
			case 13 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BaseBeepCalculator");
            }
			case 15 -> new MediaPlayer();
			case 16 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BeepPlayerContainer");
            }
			case 17 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BeepPlayerImpl");
            }
			case 18 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BeepScreenEventSink");
            }
			case 19 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BigBenCalculator");
            }
			case 20 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "BigBenRingtonePlayer");
            }
			case 23 -> Unit.INSTANCE;
			case 26 -> {
            	LoggerConfig scope = Logger.Companion.getConfig();
			    yield new Logger(scope, "ConnectedWatchMessageSource");
            }
			default -> throw new IllegalArgumentException("No provider " + providerId);
        };
    }
}
