package unnamed

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The user's UMP consent; update shows the consent form when one is required and reports whether ads may be requested. */
class ConsentHolder(val consentInformation: ConsentInformation) {
    fun update(activity: Activity, onResult: (Boolean) -> Unit) {
        // The callback runs after the form closes, or at once when none is required. canRequestAds
        // is read only then.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onResult(consentInformation.canRequestAds()) }
    }
}
