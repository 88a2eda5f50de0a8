/*
 * A Function0 whose invoke builds or fetches a different value depending on the providerId fixed
 * at construction. Cases produce a random int, a UUID string, constants, a frame dispatcher tied
 * to the main looper's Choreographer, state objects, or a promotion event sent on a shared flow.
 * Id 25 fails on purpose. Ids without a case of their own take the default worker branch.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableSharedFlow;

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent;

public final class ProviderFactory implements Function0<Object> {

    public final int providerId;

    public ProviderFactory(int id) {
		providerId = id;
    }

	@Override
    public final Object invoke() {
		return switch (providerId) {
			// If nextInt excludes its bound, the result lies in 65536 through 2147483647, since
			// 2147418112 + 65536 = 2^31.
			case 0 -> Randoms.DEFAULT.nextInt(2147418112) + 65536;
			case 1 -> UUID.randomUUID().toString();
			case 3 -> {
            	// Reading the static field first initializes its owning class if that has not
            	// happened yet, before the constant is returned.
            	LocalKey source = LocalKeys.key;
			    yield DefaultValue.INSTANCE;
            }
			case 4 -> {
            	Object marker = FrameDispatcher.MARKER;
			    Choreographer instance;
				// On the main thread the Choreographer is taken directly; other threads block
				// until it has been obtained on the main context.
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
			case 6 -> {
            	SourceRef source = SourceRefs.primary;
			    yield EmptySource.INSTANCE;
            }
			case 7 -> {
            	SourceRef source = SourceRefs.primary;
				yield FallbackSource.value;
            }
			// The first component starts at -Float.MAX_VALUE and the other two at zero.
			case 8 -> new FloatTriple(-Float.MAX_VALUE, 0.0f, 0.0f);
			case 11 -> {
			    long delay = IntrinsicsUtils.pack(1308617531);
			    yield new PackedValue(delay);
            }
			case 12 -> StateFactory.of(EmptyMaps.INSTANCE);
			case 14 -> {
            	final LocalSlot unused = ValueSlots.slot;
			    yield null;
            }
			case 21 -> {
            	final LocalSlot unused = FlagSlots.slot;
			    yield Boolean.TRUE;
            }
			case 22 -> {
            	PromoEventBus instance = PromoEventBus.instance;
				// The MoreApps event is sent only when a bus instance exists; either way Unit is
				// returned.
				if (instance != null) {
					EventChannel role = instance.channel;
					PromoEvent.MoreApps apps = PromoEvent.MoreApps.INSTANCE;
					((MutableSharedFlow) role.payload).send(apps);
				}
			    yield Unit.INSTANCE;
            }
			case 24 -> {
            	final LocalSlot unused = NullSlots.slot;
			    yield null;
			}
			case 25 -> {
				ProviderErrors.report("Unexpected call to default provider");
				// The error is reported first, then thrown, so this id never yields a value.
				throw new ProviderError((byte) 0, 4);
			}
			case 27 -> CrashlyticsWorkers.Companion.c();
			case 28 -> CrashlyticsWorkers.Companion.a();
			default -> CrashlyticsWorkers.Companion.b();
        };
    }
}
