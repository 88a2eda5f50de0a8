// Stand-in for Google Mobile Ads' InterstitialAd (not the real Google Mobile Ads SDK).
// Here: a loaded interstitial. show(activity) goes through the given activity's UI thread and calls
// the FullScreenContentCallback: shown, then dismissed (nothing is drawn). An ad shows once; showing it
// again, showing it over a finishing activity, or a show a test made fail
// (InterstitialAd.Testing.setShowFails) reports onAdFailedToShowFullScreenContent instead.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    private static volatile boolean showFails;

    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "InterstitialAd{adUnitId=" + adUnitId + ", shown=" + shown + "}";
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final AdError error;
        synchronized (this) {
            if (shown) {
                error = new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads");
            } else if (activity == null || activity.isFinishing()) {
                error = new AdError(4, "The ad can not be shown when app is not in foreground.", "com.google.android.gms.ads");
            } else if (showFails) {
                error = new AdError(0, "Internal error.", "com.google.android.gms.ads");
            } else {
                error = null;
            }
            shown = true;
        }
        final FullScreenContentCallback cb = callback;
        if (cb == null) return;
        Runnable report = () -> {
            if (error != null) {
                cb.onAdFailedToShowFullScreenContent(error);
            } else {
                // Only shown and then dismissed are reported here. The real SDK also reports
                // onAdImpression once the ad is on screen.
                cb.onAdShowedFullScreenContent();
                cb.onAdDismissedFullScreenContent();
            }
        };
        if (activity != null) activity.runOnUiThread(report); else report.run();
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** true: every show fails (onAdFailedToShowFullScreenContent); false (default): shows succeed. */
        public static void setShowFails(boolean fails) {
            showFails = fails;
        }
    }
}
