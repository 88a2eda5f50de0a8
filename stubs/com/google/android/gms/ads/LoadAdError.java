// Stand-in for Google Mobile Ads' LoadAdError (not the real Google Mobile Ads SDK).
// Here: the AdError a failed ad load reports (by default code 3, "No fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
