package unnamed;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Compose's Spacer, in the argument order the lambdas call it. */
public final class Spacers {
    private Spacers() {
    }

    public static void spacer(Composer composer, Modifier modifier) {
        // modifier goes first and composer second here, the reverse of spacer's parameters.
        SpacerKt.Spacer(modifier, ComposeRecomposer.unwrap(composer), 0);
    }
}
