package unnamed;

/**
 * Compose's Composer under the name PaywallLambda casts to: the same wrapper as ComposeRecomposer,
 * with the members under that lambda's names (currentLocals, and the remembered value's empty mark
 * read as Remember.EMPTY).
 */
public final class Composer extends ComposeRecomposer {
    /**
     * Package-private: forPaywall is the way in, so the real composer is never wrapped twice.
     */
    Composer(androidx.compose.runtime.Composer composer) {
        super(composer);
    }

    /** The composer under PaywallLambda's name; the real one inside (one wrapper, never nested). */
    public static Composer forPaywall(androidx.compose.runtime.Composer composer) {
        // An existing Composer is reused. Any other ComposeRecomposer is unwrapped before the new
        // wrapper is built.
        return composer instanceof Composer ? (Composer) composer : new Composer(unwrap(composer));
    }

    public LocalMap currentLocals() {
        return new LocalMap(composer.getCurrentCompositionLocalMap());
    }

    /** The remembered value; nothing remembered yet reads as Remember.EMPTY. */
    @Override
    public Object rememberedValue() {
        Object value = composer.rememberedValue();
        // An identity check against Compose's empty mark. Every other value, null included, passes
        // through unchanged.
        return value == androidx.compose.runtime.Composer.Companion.getEmpty() ? Remember.EMPTY : value;
    }
}
