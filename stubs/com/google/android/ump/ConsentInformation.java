// Stand-in for Google's User Messaging Platform ConsentInformation (not the real UMP SDK).
// Here: the user's consent state, kept in memory for the process (see UserMessagingPlatform for how it
// changes). Before any update the state is unknown and ads may not be requested.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    boolean canRequestAds();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
