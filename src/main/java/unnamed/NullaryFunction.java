package unnamed;

import kotlin.jvm.functions.Function0;

/** A factory with no argument (kotlin's Function0) under the name some callers use. */
public interface NullaryFunction extends Function0<Object> {
}
