/*
 * A two-argument composable lambda that stores a screen's content callback, theme, enabled flag,
 * state, focus, scroll and sheet controllers. When invoked, it casts the first argument to the
 * composer and calls StringResources.render with all of them plus change flags. It then returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2<Object, Object, Object> {
    public final ComposeModifier theme;
    public final SheetController sheetState;
    public final ScreenState state;
    public final ScrollController scrollState;
    public final FocusController focusManager;
    public final Function0<Object> content;
    public final boolean enabled;

    /**
     * Parameter names differ from the fields: steps is stored as state and iconsFactory as
     * focusManager.
     */
    public ScreenContentLambda(Function0<Object> content, ComposeModifier theme, boolean enabled, ScreenState steps,
                               FocusController iconsFactory, ScrollController scrollState, SheetController sheetState, int i) {
        this.content = content;
        this.theme = theme;
        this.enabled = enabled;
        this.state = steps;
        this.focusManager = iconsFactory;
        this.scrollState = scrollState;
        this.sheetState = sheetState;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object $composer, java.lang.Object changed) {
        ComposeRecomposer composer = (ComposeRecomposer) $composer;
        ((Integer) changed).intValue();
        // The flags come from a fixed constant, not from the changed argument passed to invoke.
        int updateChangedFlags = BillingResultUtils.mergeFlags(805306369);

        StringResources.render(this.content, this.theme, this.enabled, this.state, this.focusManager, this.scrollState, this.sheetState, composer, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
