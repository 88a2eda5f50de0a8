/*
 * Compose content callback that draws a toggle row from a shared ToggleState. It is invoked with a
 * recomposer and an int flag word, and then either renders the row with the state's checked value
 * and change handler or skips. Every kind value runs the same code, so kind only picks between
 * identical branches. Each call returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final ToggleState state;

    public ContentLambda(ToggleState toggleState, int i) {
        this.kind = i;
        this.state = toggleState;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean z = false;
        ToggleState toggleState = this.state;
        switch (i) {
            case 0:
                ComposeRecomposer composeRecomposer = (ComposeRecomposer) obj;
                // The flag word is split into its low bit and a test on its low two bits, and both
                // go to shouldRender. For example, 2 gives bit 0 and false, while 3 gives bit 1
                // and true.
                int intValue = ((Number) obj2).intValue();
                if (composeRecomposer.shouldRender(intValue & 1, (intValue & 3) != 2)) {
                    // checked is cast to Boolean, so the state must hold a Boolean here. The other
                    // arguments are fixed as null, false, null and 0.
                    ToggleRow.render((Boolean) toggleState.checked, toggleState.onChange, null, false, null, composeRecomposer, 0);
                } else {
                    // When shouldRender declines, the recomposer skips to the end instead of
                    // rendering.
                    composeRecomposer.skipToEnd();
                }
                return unit;
            case 1:
                ComposeRecomposer composeRecomposer2 = (ComposeRecomposer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (composeRecomposer2.shouldRender(intValue2 & 1, (intValue2 & 3) != 2)) {
                    ToggleRow.render((Boolean) toggleState.checked, toggleState.onChange, null, false, null, composeRecomposer2, 0);
                } else {
                    composeRecomposer2.skipToEnd();
                }
                return unit;
            default:
                ComposeRecomposer composeRecomposer3 = (ComposeRecomposer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (composeRecomposer3.shouldRender(intValue3 & 1, (intValue3 & 3) != 2 ? true : z)) {
                    ToggleRow.render((Boolean) toggleState.checked, toggleState.onChange, null, false, null, composeRecomposer3, 0);
                } else {
                    composeRecomposer3.skipToEnd();
                }
                return unit;
        }
    }
}
