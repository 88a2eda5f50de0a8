// Stand-in for Google Mobile Ads' MobileAds (not the real Google Mobile Ads SDK).
// Here: initialize marks the SDK initialized for this process and tells the listener on the main
// thread (at once when called there). Tests can read whether it was initialized.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    /**
     * Context ignored; completion reported with an empty status.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        InitializationStatus status = new InitializationStatus() {
        };
        if (listener == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onInitializationComplete(status);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        public static boolean isInitialized() {
            return initialized;
        }

        public static void reset() {
            initialized = false;
        }
    }
}
