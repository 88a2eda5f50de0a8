package unnamed;

import java.util.Objects;

public final class KeyHandle {
    public final QuietHoursSettings keyTemplate;
    public final DaysOfWeekSource keyData;

    public KeyHandle(QuietHoursSettings keyTemplate, DaysOfWeekSource keyData) {
        // Both parts are required; construction fails fast on null rather than at first use.
        Objects.requireNonNull(keyTemplate);
        Objects.requireNonNull(keyData);
        this.keyTemplate = keyTemplate;
        this.keyData = keyData;
    }
}
