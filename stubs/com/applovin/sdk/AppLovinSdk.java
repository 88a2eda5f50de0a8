// Stand-in for AppLovin's AppLovinSdk (not the real AppLovin SDK).
// Here: one instance per process. initialize(configuration, listener) keeps the configuration (SDK
// key and mediation provider, as the app gives them), marks the SDK initialized and tells the
// listener on the main thread (at once when called there). Tests read the configuration back.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private volatile AppLovinSdkInitializationConfiguration configuration;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        if (context == null) throw new IllegalArgumentException("No context specified");
        return INSTANCE;
    }

    /**
     * Only stores the configuration; the listener gets an empty configuration object.
     */
    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        configuration = config;
        AppLovinSdkConfiguration result = new AppLovinSdkConfiguration() {
        };
        if (listener == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) listener.onSdkInitialized(result);
        else new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(result));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** The SDK key the SDK was initialized with, or null before initialize. */
        public static String sdkKey() {
            AppLovinSdkInitializationConfiguration c = INSTANCE.configuration;
            return c != null ? c.sdkKey : null;
        }

        /** The mediation provider the SDK was initialized with, or null before initialize. */
        public static String mediationProvider() {
            AppLovinSdkInitializationConfiguration c = INSTANCE.configuration;
            return c != null ? c.mediationProvider : null;
        }

        public static void reset() {
            INSTANCE.configuration = null;
        }
    }
}
