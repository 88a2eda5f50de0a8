/*
 * Runs one of several small coroutine bodies, chosen by label, that share one class and three
 * captured slots. A caller's value goes to invoke, which calls create to copy the captured values
 * into a fresh instance with that value as receiver, then runs invokeSuspend on it with d05.a. The
 * bodies hand lambdas to tb8.H, write values through rw2.e, add missing items to a holder,
 * schedule a timer action, or forward playback values to a callback. Labels 6 and 12 keep the
 * receiver captured at construction instead of taking the invoked value.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velrara.zozulya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class SuspendWorker extends pj4 implements yp1 {
    // Selects which of the merged lambda bodies this instance runs
    public final int label;

    // Lambda receiver, or a captured value for the bodies 0, 6 and 12
    public Object receiver;

    /**
     * First captured value, whose type depends on label: for example, a PlayerController for 1 or
     * a wf3 for 8 and 11.
     */
    public final Object first;

    /**
     * Second captured value, such as the TrackSelection for 1 and 2 or the value written for 8 and
     * 11.
     */
    public final Object second;

    public SuspendWorker(Object receiver, Object first, Object second, wn0 continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.first = first;
        this.receiver = receiver;
        this.second = second;
    }

    /**
     * Leaves receiver null; create fills it in right after construction for the labels that take
     * it from the invoked value.
     */
    public SuspendWorker(Object first, Object second, wn0 continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.first = first;
        this.second = second;
    }

    @Override
    public final wn0 create(Object value, wn0 continuation) {
        int label = this.label;
        Object second = this.second;
        Object first = this.first;
        Object receiver = this.receiver;
        switch (label) {
            // case 0 moved to SoundImportTask
            case 1: {
                // The create argument becomes the receiver, which invokeSuspend later reads as the
                // scope for label 1.
                SuspendWorker worker = new SuspendWorker((PlayerController) first, (TrackSelection) second, continuation, 1);
                worker.receiver = value;
                return worker;
            }
            case 2: {
                SuspendWorker worker = new SuspendWorker((TrackController) first, (TrackSelection) second, continuation, 2);
                worker.receiver = value;
                return worker;
            }
            // case 3 moved to PushNotificationTask
            case 4: {
                SuspendWorker worker = new SuspendWorker((TimerScheduler) first, (TimerOwner) second, continuation, 4);
                worker.receiver = value;
                return worker;
            }
            case 5: {
                SuspendWorker worker = new SuspendWorker((String) first, (String) second, continuation, 5);
                worker.receiver = value;
                return worker;
            }
            case 6:
                // Label 6 keeps this worker's receiver and ignores the create argument.
                return new SuspendWorker((bx2) receiver, (i21) first, (gc4) second, continuation, 6);
            case 7: {
                SuspendWorker worker = new SuspendWorker((StateHolder) first, (ip1) second, continuation, 7);
                worker.receiver = value;
                return worker;
            }
            case 8: {
                SuspendWorker worker = new SuspendWorker((wf3) first, (Long) second, continuation, 8);
                worker.receiver = value;
                return worker;
            }
            case 9: {
                SuspendWorker worker = new SuspendWorker((ConnectionHolder) first, (ConnectionOptions) second, continuation, 9);
                worker.receiver = value;
                return worker;
            }
            // case 10 moved to SubscriptionStateTask
            case 11: {
                SuspendWorker worker = new SuspendWorker((wf3) first, second, continuation, 11);
                worker.receiver = value;
                return worker;
            }
            // Any label not matched above, including 12, produces a label 12 worker that reuses
            // this receiver.
            default:
                return new SuspendWorker((jp3) receiver, (ReadinessCallback) first, (PlaybackInfo) second, continuation, 12);
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int label = this.label;
        d05 unit = d05.a;
        switch (label) {
            // case 0 moved to SoundImportTask
            case 1:
                // Labels 1, 2 and 9 return what invokeSuspend returns, the result of its last
                // tb8.H call; the other labels discard that result and return d05.a.
                return ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
            case 2:
                return ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
            // case 3 moved to PushNotificationTask
            case 4:
                ((SuspendWorker) create((x83) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((SuspendWorker) create((rw2) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            case 6:
                ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            case 7:
                ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            case 8:
                ((SuspendWorker) create((rw2) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            case 9:
                return ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
            // case 10 moved to SubscriptionStateTask
            case 11:
                ((SuspendWorker) create((rw2) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((SuspendWorker) create((pp0) value, (wn0) continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.label) {
                // case 0 moved to SoundImportTask
                case 1: {
                    // Each body passes the incoming result to kd5.k0 before its main work.
                    kd5.k0(result);
                    pp0 scope = (pp0) this.receiver;
                    PlayerController controller = (PlayerController) this.first;
                    TrackSelection selection = (TrackSelection) this.second;
                    // Four VolumeFadeLambda instances, with indices 0 to 3, share the same
                    // controller and selection, and each is handed to tb8.H on the same scope.
                    tb8.H(scope, null, null, new VolumeFadeLambda(controller, selection, null, 0), 3);
                    tb8.H(scope, null, null, new VolumeFadeLambda(controller, selection, null, 1), 3);
                    tb8.H(scope, null, null, new VolumeFadeLambda(controller, selection, null, 2), 3);
                    return tb8.H(scope, null, null, new VolumeFadeLambda(controller, selection, null, 3), 3);
                }
                case 2: {
                    kd5.k0(result);
                    pp0 scope = (pp0) this.receiver;
                    TrackController controller = (TrackController) this.first;
                    TrackSelection selection = (TrackSelection) this.second;
                    // Follows the same pattern as label 1, but with TrackFadeLambda indices 1 to
                    // 4.
                    tb8.H(scope, null, null, new TrackFadeLambda(controller, selection, null, 1), 3);
                    tb8.H(scope, null, null, new TrackFadeLambda(controller, selection, null, 2), 3);
                    tb8.H(scope, null, null, new TrackFadeLambda(controller, selection, null, 3), 3);
                    return tb8.H(scope, null, null, new TrackFadeLambda(controller, selection, null, 4), 3);
                }
                // case 3 moved to PushNotificationTask
                case 4: {
                    x83 pair = (x83) this.receiver;
                    kd5.k0(result);
                    // A null pair skips the scheduling and still returns d05.a.
                    if (pair != null) {
                        TimerScheduler scheduler = (TimerScheduler) this.first;
                        TimerOwner owner = (TimerOwner) this.second;
                        // The pair's a value is used both as the second argument to schedule and
                        // inside the ClearAction.
                        long longValue = ((Number) pair.a).longValue();
                        TimerInfo info = (TimerInfo) pair.b;
                        // A pair without a TimerInfo calls c40.m and returns null instead of
                        // d05.a.
                        if (info == null) {
                            c40.m();
                            return null;
                        }
                        scheduler.schedule(new ScheduledAction(info.id, new ClearAction(scheduler, longValue, owner)), longValue);
                    }
                    return d05.a;
                }
                case 5: {
                    rw2 preferences = (rw2) this.receiver;
                    kd5.k0(result);
                    // Writes first under primaryKey and second under secondaryKey through the
                    // receiver's e method.
                    preferences.e(PreferenceKeys.primaryKey, (String) this.first);
                    preferences.e(PreferenceKeys.secondaryKey, (String) this.second);
                    return d05.a;
                }
                case 6: {
                    kd5.k0(result);
                    Iterable items = (Set) ((bx2) this.receiver).getValue();
                    xz2 holder = (i21) this.first;
                    gc4 excluded = (gc4) this.second;
                    // Adds each item of the set that is neither in the holder's current list nor
                    // in excluded; with set A, B, C, list A and excluded C, only B is added.
                    for (gy2 item : (Iterable<gy2>) items) {
                        if (!((List) holder.b().e.a.getValue()).contains(item) && !excluded.contains(item)) {
                            holder.b().c(item);
                        }
                    }
                    return d05.a;
                }
                case 7: {
                    pp0 scope = (pp0) this.receiver;
                    kd5.k0(result);
                    StateDispatcher dispatcher = ((StateHolder) this.first).getDispatcher();
                    // Wraps the dispatcher and a collector over second in a ScopedFlow, then hands
                    // that flow to tb8.H inside a CollectLambda.
                    StateCollector collector = new StateCollector((ip1) this.second, null, 2);
                    ScopedFlow flow = new ScopedFlow(dispatcher, collector, 2);
                    tb8.H(scope, null, null, new CollectLambda(flow, null, 13), 3);
                    return d05.a;
                }
                case 8:
                    kd5.k0(result);
                    ((rw2) this.receiver).e((wf3) this.first, (Long) this.second);
                    return d05.a;
                case 9: {
                    kd5.k0(result);
                    pp0 scope = (pp0) this.receiver;
                    sp0 start = sp0.UNDISPATCHED;
                    ConnectionHolder holder = (ConnectionHolder) this.first;
                    ConnectionOptions options = (ConnectionOptions) this.second;
                    // Both ConnectionLambda calls pass sp0.UNDISPATCHED and 1 where the other
                    // labels pass null and 3.
                    tb8.H(scope, null, start, new ConnectionLambda(holder, options, null, 1), 1);
                    return tb8.H(scope, null, start, new ConnectionLambda(holder, options, null, 2), 1);
                }
                // case 10 moved to SubscriptionStateTask
                case 11: {
                    rw2 preferences = (rw2) this.receiver;
                    kd5.k0(result);
                    // Writes second, whatever its type, under first.
                    preferences.e((wf3) this.first, this.second);
                    return d05.a;
                }
                default: {
                    PlaybackInfo info = (PlaybackInfo) this.second;
                    ReadinessCallback callback = (ReadinessCallback) this.first;
                    kd5.k0(result);
                    jp3 state = (jp3) this.receiver;
                    Boolean previous = state.a;
                    Boolean ready = Boolean.TRUE;
                    // Forwards the playback values only once the state was already marked
                    if (e62.h(previous, ready)) {
                        callback.setLevel(info.getLevel());
                        callback.setEvent(info.getEvent());
                    }
                    // The mark is set after the check, so the first run only marks and forwards
                    // nothing, and any later run that finds TRUE forwards level and event.
                    state.a = ready;
                    return d05.a;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached, but it lets the method
            // end without a return.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable, checked or not, is thrown
        // unchanged.
        throw (T) thrown;
    }
}
