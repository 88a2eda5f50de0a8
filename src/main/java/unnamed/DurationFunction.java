package unnamed;

import kotlin.jvm.functions.Function2;

public final class DurationFunction implements Function2<Object, Object, Object> {
    public static final DurationFunction INSTANCE = new DurationFunction();

    @Override
    public Object invoke(Object scopeArg, Object colorArg) {
        StateSaveScope scope = (StateSaveScope) scopeArg;
        // The packed value 16 is saved as false instead of being converted.
        return ((ColorValue) colorArg).packed == 16 ? Boolean.FALSE : CommonUtils.colorToArgb(
                ((ColorValue) colorArg).packed);
    }
}
