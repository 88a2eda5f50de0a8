// Stand-in for Google Mobile Ads' AdManagerInterstitialAd (not the real Google Mobile Ads SDK).
// Here: load(context, adUnitId, request, callback) records the ad unit id it was given and answers on
// the main thread (at once when called there): by default no fill (LoadAdError 3, "No fill"); when a
// test or run has switched fill on, a fresh ad for that unit. Testing holds the switches and the ad
// unit ids asked for.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    private static volatile boolean fill;
    private static final List<String> requests = new ArrayList<>();

    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Context and request are ignored; only the static fill switch decides the outcome.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        synchronized (requests) {
            requests.add(adUnitId);
        }
        final boolean filled = fill;
        Runnable answer = () -> {
            if (filled) {
                callback.onAdLoaded(new AdManagerInterstitialAd(adUnitId) {
                });
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) answer.run();
        else new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** true: loads succeed with an ad; false (default): loads fail with no fill. */
        public static void setFill(boolean value) {
            fill = value;
        }

        /** Ad unit ids of every load so far, oldest first. */
        public static List<String> loadRequests() {
            synchronized (requests) {
                return new ArrayList<>(requests);
            }
        }

        public static void reset() {
            fill = false;
            InterstitialAd.Testing.setShowFails(false);
            synchronized (requests) {
                requests.clear();
            }
        }
    }
}
