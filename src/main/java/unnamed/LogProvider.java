package unnamed;

import android.media.MediaPlayer;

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
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AlarmBeepManager");
            }
			case 5 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AndroidVoiceRepository");
            }
			case 9 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AppNavigationViewModel");
            }
			case 10 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "NotificationManager");
            }
			case 13 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BaseBeepCalculator");
            }
			case 15 -> new MediaPlayer();
			case 16 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BeepPlayerContainer");
            }
			case 17 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BeepPlayerImpl");
            }
			case 18 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BeepScreenEventSink");
            }
			case 19 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BigBenCalculator");
            }
			case 20 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BigBenRingtonePlayer");
            }
			case 23 -> Unit.INSTANCE;
			case 26 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "ConnectedWatchMessageSource");
            }
			default -> throw new IllegalArgumentException("No provider " + providerId);
        };
    }
}
