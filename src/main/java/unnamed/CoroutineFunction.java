package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments (kotlin's Function2), as suspend lambdas with a receiver are. */
public interface CoroutineFunction extends Function2<Object, Object, Object> {
}
