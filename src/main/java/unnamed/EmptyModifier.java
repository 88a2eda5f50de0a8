package unnamed;

import androidx.compose.ui.Modifier;

/** The empty Modifier (Modifier's companion). */
public final class EmptyModifier {
    /**
     * Modifier.Companion is the empty Modifier, so chaining onto it adds only the chained
     * elements.
     */
    public static final Modifier INSTANCE = Modifier.Companion;

    private EmptyModifier() {
    }
}
