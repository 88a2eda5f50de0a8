/*
 * Adapts an icon-rendering call to a two-argument function: it casts the first argument to
 * ComposeRecomposer, unboxes the second as an Integer, and passes the stored Icon and the
 * recomposer to CoroutineKeys.renderIcon with changed flags computed from 49. Both case indexes
 * run the same steps.
 */
package unnamed;

import android.graphics.drawable.Icon;

import kotlin.jvm.functions.Function2;

public final class IconHandler implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final Icon icon;
    public final CoroutineKeys keys;

    public IconHandler(CoroutineKeys coroutineKeys, Icon icon, int changed, int i) {
        this.caseIndex = i;
        this.icon = icon;
        this.keys = coroutineKeys;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                ComposeRecomposer recomposer = (ComposeRecomposer) obj;
                ((Integer) obj2).intValue();
                Icon icon = this.icon;
                CoroutineKeys coroutineKeys = this.keys;
                coroutineKeys.renderIcon(icon, recomposer, BillingResultUtils.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                ComposeRecomposer recomposer2 = (ComposeRecomposer) obj;
                ((Integer) obj2).intValue();
                Icon icon2 = this.icon;
                CoroutineKeys coroutineKeys2 = this.keys;
                coroutineKeys2.renderIcon(icon2, recomposer2, BillingResultUtils.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
