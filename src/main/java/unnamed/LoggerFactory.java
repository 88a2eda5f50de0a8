/*
 * Builds a new logger each time it is invoked, tagged with a component name chosen by the kind
 * fixed at construction, using the global config read at that moment. Callers hand an instance to
 * lazy, as IncomingDataHandler does with kind 21, so each lazy creates its logger once, on first
 * use.
 */
package unnamed;

import co.touchlab.kermit.Logger;
import kotlin.jvm.functions.Function0;

/**
 * The loggers of the app's components, chosen by kind (the app's cases of ComponentFactory).
 */
public final class LoggerFactory implements Function0<Logger> {
    public final int kind;

    public LoggerFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Logger invoke() {
        switch (this.kind) {
            case 0:
                return new Logger(Logger.Companion.getConfig(), "SetUseDayTimeUseCase");
            case 2:
                return new Logger(Logger.Companion.getConfig(), "ShipBellCalculator");
            case 3:
                return new Logger(Logger.Companion.getConfig(), "ShipBellRingtonePlayer");
            case 4:
                return new Logger(Logger.Companion.getConfig(), "ShouldResetProFeaturesUseCase");
            case 5:
                return new Logger(Logger.Companion.getConfig(), "ShouldUpdateProFeaturesTimestampUseCase");
            case 6:
                return new Logger(Logger.Companion.getConfig(), "SoundPlaybackService");
            case 7:
                return new Logger(Logger.Companion.getConfig(), "SoundPlayer");
            case 8:
                return new Logger(Logger.Companion.getConfig(), "StartScreenUseCase");
            case 17:
                return new Logger(Logger.Companion.getConfig(), "TopicSubscriptionManager");
            case 18:
                return new Logger(Logger.Companion.getConfig(), "TtsPlayer");
            case 21:
                return new Logger(Logger.Companion.getConfig(), "WearableAssetDownloaderImpl");
            // Kinds without a case, such as 1, 9 to 16, 19, 20 or anything above 21, get a logger
            // with an empty tag instead of an error, unlike LogProvider, which throws.
            default:
                return new Logger(Logger.Companion.getConfig(), "");
        }
    }
}
