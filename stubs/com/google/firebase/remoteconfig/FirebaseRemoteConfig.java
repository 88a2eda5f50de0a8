// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not the real Firebase SDK).
// Here: one instance per process with three in-memory value sets: the in-app defaults
// (setDefaultsAsync), the values the "server" holds (set only by a test or a run through
// FirebaseRemoteConfig.Testing.setServerValues; none by default, so the app runs on its defaults),
// and the active values. fetchAndActivate copies the server values into the active set and answers
// true when the active set changed. getString/getLong/getBoolean read the active value,
// then the default, then "" / 0 / false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> server = new HashMap<>();
    private Exception nextFetchFailure;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() != null) defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * Always completes before returning, with no network call or minimum fetch interval; the real
     * SDK fetches over the network and serves a recent cached fetch instead of fetching again.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        synchronized (this) {
            if (nextFetchFailure != null) {
                Exception e = nextFetchFailure;
                nextFetchFailure = null;
                source.setException(e);
            } else {
                boolean changed = !active.equals(server);
                active.clear();
                active.putAll(server);
                source.setResult(changed);
            }
        }
        return source.getTask();
    }

    private synchronized String raw(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public String getString(String key) {
        String value = raw(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        String value = raw(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public boolean getBoolean(String key) {
        String value = raw(key);
        if (value == null) return false;
        switch (value.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            default:
                return false;
        }
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** What the next fetchAndActivate will receive (values are kept as strings). */
        public static void setServerValues(Map<String, ?> values) {
            synchronized (INSTANCE) {
                INSTANCE.server.clear();
                for (Map.Entry<String, ?> e : values.entrySet()) {
                    if (e.getValue() != null) INSTANCE.server.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }

        /** The next fetchAndActivate fails with this exception (as when offline) and activates nothing. */
        public static void failNextFetch(Exception e) {
            synchronized (INSTANCE) {
                INSTANCE.nextFetchFailure = e;
            }
        }

        /** Clears defaults, server and active values, and any pending failure. */
        public static void reset() {
            synchronized (INSTANCE) {
                INSTANCE.defaults.clear();
                INSTANCE.active.clear();
                INSTANCE.server.clear();
                INSTANCE.nextFetchFailure = null;
            }
        }
    }
}
