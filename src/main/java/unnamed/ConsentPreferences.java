/*
 * Holds one list of five preference key strings, built once at class load and shared by every
 * instance. Each instance keeps the Android Context it was given and two hash maps, cached values
 * and cached statuses, which start empty.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ConsentPreferences {

    public static final FrozenList consentKeys;

    static {
        Object[] keys = new Object[]{"UMP_CoMoAdStoragePurposeConsentStatus",
                "UMP_CoMoAdUserDataPurposeConsentStatus", "UMP_CoMoAdPersonalizationPurposeConsentStatus",
                "UMP_CoMoAnalyticsStoragePurposeConsentStatus", ""};
        // The count passed matches the length of the array above, five.
        consentKeys = FrozenList.fromArray(keys, 5);
    }

    public final HashMap cachedValues;
    public final HashMap cachedStatuses;
    public final Context context;



    public ConsentPreferences(Context context) {
        super();
        this.context = context;
        this.cachedValues = new HashMap();
        this.cachedStatuses = new HashMap();
    }
}
