// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (not the real Google Mobile Ads SDK).
// Here: called by MobileAds.initialize on the main thread once the SDK is initialized.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
