/*
 * Picks the next-chime calculator for a beep mode, sharing one settings repository and one
 * days-of-week source among every calculator it builds.
 */
package unnamed;

import java.util.Objects;

public final class ChimeCalculators {
    public final BeepSettingsRepository keyTemplate;
    public final DaysOfWeekSource keyData;

    public ChimeCalculators(BeepSettingsRepository keyTemplate, DaysOfWeekSource keyData) {
        Objects.requireNonNull(keyTemplate);
        Objects.requireNonNull(keyData);
        this.keyTemplate = keyTemplate;
        this.keyData = keyData;
    }

    /** The calculator of the next chime for a mode: the bell schedules, else every interval minutes. */
    public NextTimeProvider calculatorFor(BeepMode mode, int interval) {
        // The three bell modes map to bell schedule indexes 0, 1 and 2 and ignore interval. A null
        // mode throws NullPointerException when switched on.
        switch (mode) {
            case BIG_BEN:
                return new BellChimeCalculator(0, keyData, keyTemplate);
            case LA_CHIESA:
                return new BellChimeCalculator(1, keyData, keyTemplate);
            case SHIP_BELL:
                return new BellChimeCalculator(2, keyData, keyTemplate);
            default:
                return new BaseBeepCalculator(interval, keyData, keyTemplate);
        }
    }
}
