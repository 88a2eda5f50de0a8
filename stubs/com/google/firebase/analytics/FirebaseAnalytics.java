// Stand-in for Firebase Analytics' FirebaseAnalytics (not the real Firebase SDK).
// Here: one instance per process that keeps every event it is given (name + a copy of its params) in
// memory, in order, and writes it to logcat as "FA: Logging event: name=..., params=...". Event
// names must be 1-40 letters, digits or '_', start with a letter and not use the reserved
// "firebase_", "google_" or "ga_" prefixes; other names are dropped with an error log, as an
// analytics backend would refuse them. Tests read the events through FirebaseAnalytics.Testing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static FirebaseAnalytics instance;
    private static final List<Event> events = new ArrayList<>();
    private static final java.util.Map<String, String> userProperties = new java.util.HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !EVENT_NAME.matcher(name).matches()
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.e("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        // Parameter names, values and counts are not checked here, unlike the real SDK, which
        // limits them.
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        synchronized (events) {
            events.add(new Event(name, copy));
        }
        Log.i("FA", "Logging event: name=" + name + ", params=" + copy);
    }

    /** Sets a user property; a null value clears it. */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) userProperties.remove(name); else userProperties.put(name, value);
        }
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** Every event logged so far, oldest first. */
        public static List<Event> events() {
            synchronized (events) {
                return new ArrayList<>(events);
            }
        }

        /** The events logged so far under this name, oldest first. */
        public static List<Event> events(String name) {
            List<Event> out = new ArrayList<>();
            for (Event e : events()) if (e.name.equals(name)) out.add(e);
            return out;
        }

        /** The user properties set so far. */
        public static java.util.Map<String, String> userProperties() {
            synchronized (userProperties) {
                return new java.util.HashMap<>(userProperties);
            }
        }

        public static void clear() {
            synchronized (events) {
                events.clear();
            }
            synchronized (userProperties) {
                userProperties.clear();
            }
        }
    }
}
