// Stand-in for Google Mobile Ads' InitializationStatus (not the real Google Mobile Ads SDK).
// Here: what MobileAds.initialize hands its listener once initialized; the app reads nothing from it,
// so it carries no mediation adapter states.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
