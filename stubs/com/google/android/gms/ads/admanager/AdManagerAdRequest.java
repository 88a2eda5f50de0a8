// Stand-in for Google Mobile Ads' AdManagerAdRequest (not the real Google Mobile Ads SDK).
// Here: an ad request with no targeting (the app builds it empty).
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    /**
     * No targeting setters here.
     */
    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
