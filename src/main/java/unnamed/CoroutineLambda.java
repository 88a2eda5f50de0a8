/*
 * Packs many small coroutine bodies into one SuspendLambda class, where caseIndex picks the body
 * and data holds the value that body captured. invoke casts its first argument and calls create to
 * get a fresh instance that carries that receiver. It then runs invokeSuspend on that instance
 * with Unit as the starting result. The bodies write single preference entries, log debug
 * messages, compare item priorities, replace a sync job, run a blocking call tied to cancellation,
 * attach a lifecycle observer, wait on a dispatcher, or add an attachment to a message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CoroutineLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend; an index with no case of its own
     * reaches the default branch, which treats data as an Attachment.
     */
    public final int caseIndex;
    /**
     * The same reference is passed to every instance that create makes for this case, so all of
     * them share one captured value.
     */
    public final Object data;
    /**
     * Set by create on the new instance just before invokeSuspend reads it; it stays null on an
     * instance built only by the constructor.
     */
    public Object receiver;

    public CoroutineLambda(Object obj, Continuation continuation, int index) {
        // Arity 2 matches Function2: one receiver plus the continuation.
        super(2, continuation);
        this.caseIndex = index;
        this.data = obj;
    }

    // the case 1 constructor moved to SendNotificationTask

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // Each branch builds a new instance with the same case and data and stores the receiver on
        // it, so one template instance can be started many times without its own receiver field
        // changing.
        Object data = this.data;
        switch (this.caseIndex) {
            case 0:
                CoroutineLambda coroutineLambda = new CoroutineLambda((MainViewModel) data, continuation, 0);
                coroutineLambda.receiver = receiver;
                return coroutineLambda;
            // case 1 moved to SendNotificationTask
            case 2:
                CoroutineLambda coroutineLambda2 = new CoroutineLambda((Long) data, continuation, 2);
                coroutineLambda2.receiver = receiver;
                return coroutineLambda2;
            case 3:
                CoroutineLambda coroutineLambda3 = new CoroutineLambda((Option) data, continuation, 3);
                coroutineLambda3.receiver = receiver;
                return coroutineLambda3;
            case 4:
                CoroutineLambda coroutineLambda4 = new CoroutineLambda((SyncHolder) data, continuation, 4);
                coroutineLambda4.receiver = receiver;
                return coroutineLambda4;
            case 5:
                CoroutineLambda coroutineLambda5 = new CoroutineLambda((AlarmPermission) data, continuation, 5);
                coroutineLambda5.receiver = receiver;
                return coroutineLambda5;
            case 6:
                CoroutineLambda coroutineLambda6 = new CoroutineLambda((Item) data, continuation, 6);
                coroutineLambda6.receiver = receiver;
                return coroutineLambda6;
            case 7:
                CoroutineLambda coroutineLambda7 = new CoroutineLambda((Interval) data, continuation, 7);
                coroutineLambda7.receiver = receiver;
                return coroutineLambda7;
            case 8:
                CoroutineLambda coroutineLambda8 = new CoroutineLambda((Theme) data, continuation, 8);
                coroutineLambda8.receiver = receiver;
                return coroutineLambda8;
            case 9:
                CoroutineLambda coroutineLambda9 = new CoroutineLambda((SurfaceStyle) data, continuation, 9);
                coroutineLambda9.receiver = receiver;
                return coroutineLambda9;
            case 10:
                CoroutineLambda coroutineLambda10 = new CoroutineLambda((Alignment) data, continuation, 10);
                coroutineLambda10.receiver = receiver;
                return coroutineLambda10;
            case 11:
                CoroutineLambda coroutineLambda11 = new CoroutineLambda((SettingsGroup) data, continuation, 11);
                coroutineLambda11.receiver = receiver;
                return coroutineLambda11;
            case 12:
                CoroutineLambda coroutineLambda12 = new CoroutineLambda((BlockingCall) data, continuation, 12);
                coroutineLambda12.receiver = receiver;
                return coroutineLambda12;
            case 13:
                CoroutineLambda coroutineLambda13 = new CoroutineLambda((ObserverEntry) data, continuation, 13);
                coroutineLambda13.receiver = receiver;
                return coroutineLambda13;
            case 15:
                CoroutineLambda coroutineLambda15 = new CoroutineLambda((Pending) data, continuation, 15);
                coroutineLambda15.receiver = receiver;
                return coroutineLambda15;
            case 16:
                CoroutineLambda coroutineLambda16 = new CoroutineLambda((NodeHolder) data, continuation, 16);
                coroutineLambda16.receiver = receiver;
                return coroutineLambda16;
            case 17:
                CoroutineLambda coroutineLambda17 = new CoroutineLambda((Function2<Object, Object, Object>) data, continuation, 17);
                coroutineLambda17.receiver = receiver;
                return coroutineLambda17;
            // Any index not listed above, 18 included, lands here and is rebuilt as case 18 with
            // data cast to Attachment.
            default:
                CoroutineLambda coroutineLambda18 = new CoroutineLambda((Attachment) data, continuation, 18);
                coroutineLambda18.receiver = receiver;
                return coroutineLambda18;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The per-case cast only checks the receiver type; every branch starts a fresh instance
        // from create with Unit, so the result is whatever that body returns.
        switch (this.caseIndex) {
            case 0:
                return ((CoroutineLambda) create((UiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            // case 1 moved to SendNotificationTask
            case 2:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((CoroutineLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((CoroutineLambda) create((Item) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((CoroutineLambda) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 12:
                return ((CoroutineLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 13:
                return ((CoroutineLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 15:
                return ((CoroutineLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 16:
                return ((CoroutineLambda) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 17:
                return ((CoroutineLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CoroutineLambda) create((Message) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Returned by every body that has no result of its own.
        Object obj = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0: {
                UiState uiState = (UiState) this.receiver;
                // Rethrows if the coroutine was resumed with a failure, so no body runs on a
                // failed result.
                ResultHelper.throwOnFailure($result);
                Logger logger = (Logger) ((MainViewModel) this.data).logger.getValue();
                // The text is built before the severity check, so the state's toString runs even
                // when Debug output is filtered out; the message is logged only when the minimum
                // severity is Debug or lower.
                String stringBuilder = new StringBuilder("emitting state: ").append(uiState).toString();
                String tag = logger.getTag();
                Severity level = Severity.Debug;
                if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
                    logger.log(level, tag, null, stringBuilder);
                }
                return obj;
            }
            // case 1 moved to SendNotificationTask
            case 2: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                Long l = (Long) this.data;
                // A null Long removes the key instead of storing null, so readers see the entry as
                // absent.
                if (l != null) {
                    preferences.set(SyncKeys.VALUE, l);
                } else {
                    preferences.remove(SyncKeys.VALUE);
                }
                return obj;
            }
            case 3: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Stores the constant's name, so renaming a constant leaves earlier stored values
                // unmatched.
                preferences.set(PrivateTagKeys.OPTION, ((Option) this.data).name());
                return obj;
            }
            case 4: {
                ResultHelper.throwOnFailure($result);
                CoroutineScope scope = (CoroutineScope) this.receiver;
                SyncHolder syncHolder = (SyncHolder) this.data;
                // Takes the current job out of the holder and hands it to the SyncCoroutine that
                // the new job runs.
                SyncManager previous = (SyncManager) syncHolder.jobRef.getAndSet(null);
                AtomicReference jobRef = syncHolder.jobRef;
                // The job is launched before it is stored, so for a short time jobRef can be null
                // while the new job is already running.
                LaunchedJob job = CoroutineBuilders.launchDefault(scope, null, null, new SyncCoroutine(previous, syncHolder, null, 28), 3);
                // Store the new job only while no other job has been set meanwhile
                boolean stored = true;
                while (!jobRef.compareAndSet(null, job)) {
                    if (jobRef.get() != null) {
                        stored = false;
                        break;
                    }
                }
                // True when the new job was stored in jobRef, false when another job got there
                // first.
                return stored;
            }
            case 5: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Stores the ordinal, so reordering the AlarmPermission constants changes how
                // saved values are read back.
                preferences.set(AlarmManagerTypeRepository.KEY, new Integer(((AlarmPermission) this.data).ordinal()));
                return obj;
            }
            case 6: {
                ResultHelper.throwOnFailure($result);
                Item item = (Item) this.receiver;
                // Only PriorityItem receivers compare, and data must also be a PriorityItem or the
                // cast throws; receiver priority 3 against data priority 5 gives true, 5 against 3
                // gives false, and any other item gives false.
                if (item instanceof PriorityItem) {
                    return ((PriorityItem) item).priority <= ((PriorityItem) ((Item) this.data)).priority;
                }
                return false;
            }
            case 7: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Stores the interval's value field rather than an ordinal, so the saved number
                // does not depend on constant order.
                preferences.set(BeepSettingsRepository.SETTING, new Integer(((Interval) this.data).value));
                return obj;
            }
            case 8: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Ordinal again: reordering Theme constants changes what stored numbers mean.
                preferences.set(BeepSettingsRepository.THEME, new Integer(((Theme) this.data).ordinal()));
                return obj;
            }
            case 9: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Same ordinal rule, for the surface style key.
                preferences.set(EnumKeys.SURFACE_STYLE, new Integer(((SurfaceStyle) this.data).ordinal()));
                return obj;
            }
            case 10: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Same ordinal rule, for the alignment key.
                preferences.set(EnumKeys.ALIGNMENT, new Integer(((Alignment) this.data).ordinal()));
                return obj;
            }
            case 11: {
                PreferenceEditor preferences = (PreferenceEditor) this.receiver;
                ResultHelper.throwOnFailure($result);
                // Same ordinal rule, for the settings group key.
                preferences.set(EnumKeys.SETTINGS_GROUP, new Integer(((SettingsGroup) this.data).ordinal()));
                return obj;
            }
            case 12: {
                ResultHelper.throwOnFailure($result);
                // The blocking call is tied to the Job in this scope's context, so cancelling that
                // job can interrupt the thread running the call.
                CoroutineContext context = ((CoroutineScope) this.receiver).getCoroutineContext();
                BlockingCall blockingCall = (BlockingCall) this.data;
                try {
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    InterruptibleState threadState = new InterruptibleState();
                    // Registers threadState as a completion handler on the context's Job and keeps
                    // the returned handle on threadState.
                    threadState.cancelHandle = JobHelpers.invokeOnCompletion(JobHelpers.getJob(context), true, threadState);
                    AtomicIntegerFieldUpdater stateUpdater = InterruptibleState.STATE;
                    // Spin until the state allows the blocking call to run
                    while (true) {
                        int state = stateUpdater.get(threadState);
                        // States 0, 2 and 3 let the call run; any other state goes to
                        // invalidState.
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                InterruptibleState.invalidState(state);
                                throw null;
                            }
                        } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                            continue;
                        }
                        try {
                            // The call's return value becomes the coroutine's result, and
                            // clearInterrupt runs afterwards whether the call returns or throws.
                            return blockingCall.invoke();
                        } finally {
                            threadState.clearInterrupt();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt caused by cancellation is rethrown as CancellationException
                    // with the InterruptedException as cause, so the coroutine is treated as
                    // cancelled rather than failed.
                    throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
                }
            }
            case 13: {
                ResultHelper.throwOnFailure($result);
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                ObserverEntry observerEntry = (ObserverEntry) this.data;
                Lifecycle lifecycle = observerEntry.lifecycle;
                // Adds the observer only when the lifecycle is at INITIALIZED or later; otherwise
                // the job in this scope's context is cancelled. The lifecycle must be a
                // LifecycleRegistry or the cast throws.
                if (((LifecycleRegistry) lifecycle).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycle.addObserver(observerEntry);
                } else {
                    JobHelpers.cancel(coroutineScope.getCoroutineContext(), null);
                }
                return obj;
            }
            case 15: {
                ResultHelper.throwOnFailure($result);
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                throw null;
            }
            case 16: {
                List list = (List) this.receiver;
                ResultHelper.throwOnFailure($result);
                // The logger comes lazily from the NodeHolder, and the list is logged under the
                // same Debug rule as case 0.
                Logger logger = (Logger) ((Lazy) ((NodeHolder) this.data).loggerHolder).getValue();
                String stringBuilder = new StringBuilder("Connected nodes: ").append(list).toString();
                String tag = logger.getTag();
                Severity level = Severity.Debug;
                if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
                    logger.log(level, tag, null, stringBuilder);
                }
                return obj;
            }
            case 17: {
                ResultHelper.throwOnFailure($result);
                // Reads the interceptor from this scope's context; getClass throws
                // NullPointerException when none is set, and the cast requires it to be a
                // Dispatcher.
                ContextElement element = ((CoroutineScope) this.receiver).getCoroutineContext().get(CoroutineKeys.interceptorKey);
                element.getClass();
                Dispatcher dispatcher = (Dispatcher) element;
                CompletableValue completable = new CompletableValueImpl();
                // UNDISPATCHED starts the ScopedLambda on the current thread until its first
                // suspension, so completable may already be complete when the loop is reached; the
                // same completable goes to the ResultLambda below.
                CoroutineBuilders.launch(DefaultScope.INSTANCE, dispatcher, CoroutineStart.UNDISPATCHED, new ScopedLambda(completable, (Function2<Object, Object, Object>) this.data, null, 14));
                Object result;
                // Retry the blocking wait after an interrupt until the value is complete
                while (!completable.isCompleted()) {
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // runBlocking on the same dispatcher blocks this thread until the
                        // ResultLambda finishes, and its value is returned at once.
                        result = CoroutineBuilders.runBlocking(dispatcher, new ResultLambda(completable, null, 26));
                    } catch (InterruptedException e) {
                        continue;
                    }
                    return result;
                }
                // Reached only when completable was complete before any blocking wait began.
                result = completable.getCompleted();
                return result;
            }
            default: {
                ResultHelper.throwOnFailure($result);
                // All changes go through a builder, and the result is the Message built from it
                // rather than the receiver.
                MessageBuilder builder = (MessageBuilder) ((Message) this.receiver).toBuilder();
                Collections.unmodifiableMap(((Message) builder.instance).getMap()).getClass();
                Attachment attachment = (Attachment) this.data;
                String key = attachment.getKey();
                // A null key throws NullPointerException here, before the builder is changed.
                key.getClass();
                // copyOnWrite runs before the map is changed, and put replaces any attachment
                // already stored under the same key.
                builder.copyOnWrite();
                ((Message) builder.instance).getMutableMap().put(key, attachment);
                return (Message) builder.build();
            }
        }
    }
}
