// Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback (not the real Google Mobile Ads SDK).
// Here: told by AdManagerInterstitialAd.load, on the main thread, of the loaded ad (an
// AdManagerInterstitialAd, passed as Object because the app's callback overrides onAdLoaded(Object))
// or of the load error.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
