// Stand-in for Google Mobile Ads' FullScreenContentCallback (not the real Google Mobile Ads SDK).
// Here: told by InterstitialAd.show, on the main thread, that the ad was shown and then dismissed,
// or that it could not be shown.
package com.google.android.gms.ads;

/**
 * Lacks the real class's click and impression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
