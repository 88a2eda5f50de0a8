package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

/** Compose's painterResource, in the argument order the lambdas call it. */
public final class Painters {
    private Painters() {
    }

    public static Painter fromResource(int id, int changed, Composer composer) {
        // Compose takes the composer before the changed flags, and the composer is unwrapped
        // first.
        return PainterResources_androidKt.painterResource(id, ComposeRecomposer.unwrap(composer), changed);
    }
}
