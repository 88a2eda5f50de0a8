package unnamed;

import androidx.compose.runtime.Composer;

/** Compose's Composer under the name ContentLambdaDispatcher casts to: the same wrapper as ComposeRecomposer. */
public final class UiComposer extends ComposeRecomposer {
    /**
     * Package-private, so only code in this package can wrap a Composer this way.
     */
    UiComposer(Composer composer) {
        super(composer);
    }
}
