package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.util.UUID;

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent;

public final class ProviderFactory implements NullaryFunction {

    public final int providerId;

    public ProviderFactory(int id) {
		providerId = id;
    }

	@Override
    public final Object invoke() {
		return switch (providerId) {
			case 0 -> Randoms.DEFAULT.nextInt(2147418112) + 65536;
			case 1 -> UUID.randomUUID().toString();
			case 2 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AlarmBeepManager");
            }
			case 3 -> {
            	LocalKey source = LocalKeys.key;
			    yield DefaultValue.INSTANCE;
            }
			case 4 -> {
            	Object marker = FrameDispatcher.MARKER;
			    Choreographer instance;
				if (Looper.myLooper() == Looper.getMainLooper()) {
				    instance = Choreographer.getInstance();
				} else {
					DispatcherRef dispatcher = DispatcherRefs.main;
				    instance = (Choreographer) CoroutineUtils.blockingRun(MainContext.INSTANCE, new ChoreographerLoader(2, null, 0));
				}
				Handler handler = Handler.createAsync(Looper.getMainLooper());
				FrameDispatcher frameCallback = new FrameDispatcher(instance, handler);
			    yield BillingResultUtils.combine(frameCallback, frameCallback.clock);
            }
			case 5 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AndroidVoiceRepository");
            }
			case 6 -> {
            	SourceRef source = SourceRefs.primary;
			    yield EmptySource.INSTANCE;
            }
			case 7 -> {
            	SourceRef source = SourceRefs.primary;
				yield FallbackSource.value;
            }
			case 8 -> new FloatTriple(-Float.MAX_VALUE, 0.0f, 0.0f);
			case 9 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "AppNavigationViewModel");
            }
			case 10 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "NotificationManager");
            }
			case 11 -> {
			    long delay = IntrinsicsUtils.pack(1308617531);
			    yield new PackedValue(delay);
            }
			case 12 -> StateFactory.of(EmptyMaps.INSTANCE);
			case 13 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "BaseBeepCalculator");
            }
			case 14 -> {
            	final LocalSlot unused = ValueSlots.slot;
			    yield null;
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
			case 21 -> {
            	final LocalSlot unused = FlagSlots.slot;
			    yield Boolean.TRUE;
            }
			case 22 -> {
            	PromoEventBus instance = PromoEventBus.instance;
				if (instance != null) {
					EventChannel role = instance.channel;
					PromoEvent.MoreApps apps = PromoEvent.MoreApps.INSTANCE;
					((EventFlow) role.payload).send(apps);
				}
			    yield UnitValue.INSTANCE;
            }
			case 23 -> UnitValue.INSTANCE;
			case 24 -> {
            	final LocalSlot unused = NullSlots.slot;
			    yield null;
			}
			case 25 -> {
				ProviderErrors.report("Unexpected call to default provider");
				throw new ProviderError((byte) 0, 4);
			}
			case 26 -> {
            	NamespaceScope scope = ComponentNamespace.shared.scope;
			    yield new ComponentNamespace(scope, "ConnectedWatchMessageSource");
            }
			case 27 -> CrashlyticsWorkers.Companion.c();
			case 28 -> CrashlyticsWorkers.Companion.a();
			default -> CrashlyticsWorkers.Companion.b();
        };
    }
}
