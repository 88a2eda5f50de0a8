/*
 * Holds three unrelated coroutine bodies in one class, and the kind field, fixed by each
 * constructor, picks which one runs. invoke builds a new copy through create, binding the first
 * argument and the continuation, and then runs invokeSuspend on that copy with Unit. Kind 0 stores
 * or removes a PendingTask in slot 2 of a TaskSlots, depending on a Boolean. Kind 1 launches an
 * ActionBlock in a scope when its flag is set. Kind 2 pushes a dependency key and a flag into an
 * UpdateTarget.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SuspendAction extends SuspendLambdaBase implements SuspendFunction2 {
    public final int kind;
    public final Object payload;
    public Object receiver;
    public boolean flag;

    /**
     * Kind 1 keeps the scope as receiver and the TaskAction as payload, and flag decides whether
     * invokeSuspend launches anything.
     */
    public SuspendAction(boolean checked, CoroutineScope scope, TaskAction suspendFn, ContinuationHandle continuation) {
        super(2, continuation);
        this.kind = 1;
        this.flag = checked;
        this.receiver = scope;
        this.payload = suspendFn;
    }

    /**
     * Kind 0 leaves flag false here; create sets it from the Boolean that invoke receives.
     */
    public SuspendAction(TaskSlots probe, TaskSpec script, ContinuationHandle continuation) {
        super(2, continuation);
        this.kind = 0;
        this.receiver = probe;
        this.payload = script;
    }

    /**
     * Kind 2 leaves receiver null until create sets it to the invoke argument, so its body must
     * run on a copy made by create, not on this instance.
     */
    public SuspendAction(Dependency dependency, boolean disposeParent, ContinuationHandle continuation) {
        super(2, continuation);
        this.kind = 2;
        this.payload = dependency;
        this.flag = disposeParent;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle continuation) {
        switch (this.kind) {
            case 0: {
                SuspendAction copy =
                        new SuspendAction(
                                (TaskSlots) this.receiver, (TaskSpec) this.payload, continuation);
                // value must be a Boolean; a null here fails with NullPointerException when it is
                // unboxed.
                copy.flag = (Boolean) value;
                return copy;
            }
            case 1: {
                SuspendAction copy = new SuspendAction(this.flag, (CoroutineScope) this.receiver, (TaskAction) this.payload, continuation);
                return copy;
            }
            default: {
                SuspendAction copy = new SuspendAction((Dependency) this.payload, this.flag, continuation);
                copy.receiver = value;
                return copy;
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return switch (this.kind) {
            // Each call works on a new copy, so the fields of the instance that invoke is called
            // on stay unchanged.
            case 0 -> ((SuspendAction) create((Boolean) p1, (ContinuationHandle) p2)).invokeSuspend(Unit.INSTANCE);
            case 1 -> ((SuspendAction) create((CoroutineScope) p1, (ContinuationHandle) p2)).invokeSuspend(Unit.INSTANCE);
            default -> ((SuspendAction) create((UpdateTarget) p1, (ContinuationHandle) p2)).invokeSuspend(Unit.INSTANCE);
        };
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (this.kind) {
            case 2:
                // Every branch passes value to ResultHelper.throwOnFailure before any side effect.
                ResultHelper.throwOnFailure(value);
                ((UpdateTarget) this.receiver).update(((Dependency) this.payload).key, this.flag);
                return Unit.INSTANCE;

            case 1:
                ResultHelper.throwOnFailure(value);
                if (flag) {
                    // Launched into the stored scope with an empty context and the default start;
                    // the body returns Unit without waiting for the launched job.
                    BuildersKt.launch((CoroutineScope) this.receiver, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionBlock((TaskAction) this.payload, null, 0));
                }
                return Unit.INSTANCE;

            default: /* case 0 */
                ResultHelper.throwOnFailure(value);
                TaskSlots probe = (TaskSlots) this.receiver;
                if (flag) {
                    TaskSpec msg = (TaskSpec) this.payload;
                    // put and remove both use the slot key 2L, so both act on the same entry.
                    probe.put(new PendingTask((TaskSource) msg.source, (TaskConfig) msg.config), 2L);
                } else {
                    probe.remove(2L);
                }
                return Unit.INSTANCE;
        }
    }
}
