// Stand-in for Google's User Messaging Platform ConsentForm (not the real UMP SDK).
// Here: only the dismissal listener that UserMessagingPlatform.loadAndShowConsentFormIfRequired calls.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
