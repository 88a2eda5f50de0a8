package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/** Compose's rememberComposableLambda for a lambda body that takes the composer under the app's names. */
public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    public static ComposableLambda remember(int key, Function2<Object, Object, Object> block, Composer composer) {
        // true marks the lambda as tracked. Compose gets its own composer unwrapped, and Body
        // wraps it again for the app's block.
        return ComposableLambdaKt.rememberComposableLambda(key, true, new Body(block), ComposeRecomposer.unwrap(composer), 0);
    }

    /** Hands the real composer on as ComposeRecomposer. */
    private static final class Body implements Function2<Composer, Integer, Object> {
        private final Function2<Object, Object, Object> block;

        Body(Function2<Object, Object, Object> block) {
            this.block = block;
        }

        @Override
        public Object invoke(Composer composer, Integer changed) {
            // changed is passed on as it comes, as the call's changed flags.
            return block.invoke(ComposeRecomposer.of(composer), changed);
        }
    }
}
