package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** The base of the app's suspend lambdas written out by hand (kotlin's SuspendLambda). */
public abstract class ContinuationImpl2 extends SuspendLambda {
    protected ContinuationImpl2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
