package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.material3.ButtonColors;

import kotlin.jvm.functions.Function0;

/** The string-resource holder under the name SettingsRowContent calls. */
public final class ComposeResources extends StringResources {
    /**
     * Private: the class holds only statics and is never instantiated.
     */
    private ComposeResources() {
    }

    /** Material 3 Button (onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content), as the paywall calls it. */
    public static void button(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, Object elevation, Object border,
            Object contentPadding, ComposableLambda content, Composer composer, int changed, int defaults) {
        FilledButtons.button(onClick, modifier, enabled, shape, colors, elevation, content, composer);
    }
}
