// Stand-in for AppLovin MAX's MaxInterstitialAd (not the real AppLovin SDK).
// Here: an interstitial for the ad unit id the app gives. loadAd records the unit id and answers on the
// main thread (at once when called there): by default no fill (onAdLoadFailed, code 204); when a test
// or run switched fill on, the ad becomes ready (onAdLoaded). showAd(activity) goes through the given
// activity's UI thread: a ready ad is displayed and then hidden (nothing is drawn) and is no longer
// ready; an ad that is not ready, a finishing activity or a show a test made fail reports
// onAdDisplayFailed. The listener called is the one set at the time of the call.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.ArrayList;
import java.util.List;

public class MaxInterstitialAd {
    private static volatile boolean fill;
    private static volatile boolean showFails;
    private static final List<String> loads = new ArrayList<>();

    private final String adUnitId;
    private final MaxAd ad;
    private volatile MaxAdListener listener;
    private volatile boolean ready;

    /**
     * Nothing here uses the context, unlike the real SDK.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        if (adUnitId == null || adUnitId.isEmpty()) throw new IllegalArgumentException("No ad unit ID specified");
        this.adUnitId = adUnitId;
        this.ad = new MaxAd() {
            @Override
            public String toString() {
                return "MaxAd{adUnitId=" + adUnitId + "}";
            }
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        synchronized (loads) {
            loads.add(adUnitId);
        }
        // Fill comes from the static Testing switch, read at call time, not from an ad request.
        final boolean filled = fill;
        Runnable answer = () -> {
            ready = filled;
            MaxAdListener l = listener;
            if (l == null) return;
            if (filled) l.onAdLoaded(ad);
            else l.onAdLoadFailed(adUnitId, error(204, "No Fill"));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) answer.run();
        else new Handler(Looper.getMainLooper()).post(answer);
    }

    public void showAd(Activity activity) {
        final MaxError failure;
        synchronized (this) {
            if (!ready) failure = error(-24, "Attempting to show ad that is not ready");
            else if (activity == null || activity.isFinishing()) failure = error(-23, "Attempting to show ad when activity is not available");
            else if (showFails) failure = error(-23, "Fullscreen ad failed to display");
            else failure = null;
            ready = false;
        }
        Runnable report = () -> {
            MaxAdListener l = listener;
            if (l == null) return;
            if (failure != null) {
                l.onAdDisplayFailed(ad, failure);
            } else {
                // Shown and hidden at once with nothing drawn; a real ad stays until the user
                // closes it.
                l.onAdDisplayed(ad);
                l.onAdHidden(ad);
            }
        };
        if (activity != null) activity.runOnUiThread(report);
        else if (Looper.myLooper() == Looper.getMainLooper()) report.run();
        else new Handler(Looper.getMainLooper()).post(report);
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=\"" + message + "\"}";
            }
        };
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** true: loads make the ad ready; false (default): loads fail with no fill. */
        public static void setFill(boolean value) {
            fill = value;
        }

        /** true: showing a ready ad fails (onAdDisplayFailed). */
        public static void setShowFails(boolean value) {
            showFails = value;
        }

        /** Ad unit ids of every load so far, oldest first. */
        public static List<String> loadRequests() {
            synchronized (loads) {
                return new ArrayList<>(loads);
            }
        }

        public static void reset() {
            fill = false;
            showFails = false;
            synchronized (loads) {
                loads.clear();
            }
        }
    }
}
