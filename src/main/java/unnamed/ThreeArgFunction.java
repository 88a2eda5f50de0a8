package unnamed;

import kotlin.jvm.functions.Function3;

/** A function of three arguments (kotlin's Function3), as composable lambdas with a receiver are. */
public interface ThreeArgFunction extends Function3<Object, Object, Object, Object> {
}
