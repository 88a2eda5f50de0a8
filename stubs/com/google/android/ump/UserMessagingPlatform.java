// Stand-in for Google's User Messaging Platform (not the real UMP SDK).
// Here: one in-memory consent state per process. requestConsentInfoUpdate learns whether this user
// needs a consent form (yes by default, as for a user in the EEA; a test can say no) or fails if a
// test asked it to. loadAndShowConsentFormIfRequired "shows" the form through the given activity when
// one is required and not yet answered: the user's answer is consent unless a test said otherwise,
// after which canRequestAds() is true. Listeners are called on the main thread (at once when called
// there). Privacy options are NOT_REQUIRED after an update.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final State STATE = new State();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return STATE;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        final FormError error;
        synchronized (STATE) {
            if (!STATE.updated) {
                error = new FormError(3, "Consent information has not been updated.");
            } else if (STATE.formRequired && !STATE.answered) {
                if (activity == null || activity.isFinishing()) {
                    error = new FormError(1, "The activity is not available to show the consent form.");
                } else {
                    STATE.formsShown++;
                    STATE.answered = true;
                    STATE.consented = STATE.userConsents;
                    error = null;
                }
            } else {
                error = null;
            }
        }
        Runnable dismissed = () -> listener.onConsentFormDismissed(error);
        if (activity != null) activity.runOnUiThread(dismissed); else onMain(dismissed);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class State implements ConsentInformation {
        boolean updated;
        boolean formRequired = true;
        boolean answered;
        boolean consented;
        boolean userConsents = true;
        FormError nextUpdateFailure;
        int formsShown;

        @Override
        public synchronized boolean canRequestAds() {
            return updated && (!formRequired || (answered && consented));
        }

        @Override
        public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
        }

        /**
         * This stub ignores the activity argument, while the real SDK uses it for the update.
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            final FormError failure;
            synchronized (this) {
                failure = nextUpdateFailure;
                nextUpdateFailure = null;
                if (failure == null) updated = true;
            }
            onMain(() -> {
                if (failure != null) onFailure.onConsentInfoUpdateFailure(failure);
                else onSuccess.onConsentInfoUpdateSuccess();
            });
        }
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** Whether this user needs a consent form (true by default). */
        public static void setConsentFormRequired(boolean required) {
            synchronized (STATE) {
                STATE.formRequired = required;
            }
        }

        /** What the user answers on the consent form: true (default) consents, false refuses. */
        public static void setUserConsents(boolean consents) {
            synchronized (STATE) {
                STATE.userConsents = consents;
            }
        }

        /** The next consent-info update fails with this error. */
        public static void failNextUpdate(FormError error) {
            synchronized (STATE) {
                STATE.nextUpdateFailure = error;
            }
        }

        /** How many consent forms were shown so far. */
        public static int formsShown() {
            synchronized (STATE) {
                return STATE.formsShown;
            }
        }

        /** Back to a fresh install: nothing updated, nothing answered, form required, user consents. */
        public static void reset() {
            synchronized (STATE) {
                STATE.updated = false;
                STATE.formRequired = true;
                STATE.answered = false;
                STATE.consented = false;
                STATE.userConsents = true;
                STATE.nextUpdateFailure = null;
                STATE.formsShown = 0;
            }
        }
    }
}
