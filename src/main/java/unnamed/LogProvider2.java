package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The loggers of the app's components, chosen by kind (the app's cases of ComponentFactory, which
 * callers name LogProvider2, LoggerFactory and FcmLoggerInitializer).
 */
public class LogProvider2 implements Function0<ComponentNamespace> {
    public final int kind;

    public LogProvider2(int i) {
        this.kind = i;
    }

    @Override
    public final ComponentNamespace invoke() {
        switch (this.kind) {
            case 0:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "SetUseDayTimeUseCase");
            case 2:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "ShipBellCalculator");
            case 3:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "ShipBellRingtonePlayer");
            case 4:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "ShouldResetProFeaturesUseCase");
            case 5:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "ShouldUpdateProFeaturesTimestampUseCase");
            case 6:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "SoundPlaybackService");
            case 7:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "SoundPlayer");
            case 8:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "StartScreenUseCase");
            case 17:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "TopicSubscriptionManager");
            case 18:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "TtsPlayer");
            case 21:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "WearableAssetDownloaderImpl");
            default:
                return new ComponentNamespace(ComponentNamespace.DEFAULT.prefix, "");
        }
    }
}
