// Stand-in for Firebase Cloud Messaging's RemoteMessage (not the real Firebase SDK).
// Here: wraps the Bundle a push arrives in. `bundle` and the cached `notification` are public fields
// because the app's first-commit lines read and set them directly (the notification part is parsed
// when the message is made, and only when "gcm.n.e" is "1"); getData() gives the payload's own
// string entries (transport keys "google.*", "gcm.*", from, message_type, collapse_key left out).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    public Notification notification;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
        // Parsed at once, so a Kotlin caller reading `message.notification` (the field) sees it too.
        if (NotificationParams.isNotification(this.bundle)) {
            this.notification = new Notification(new NotificationParams(this.bundle));
        }
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) continue;
                if (key.startsWith("google.") || key.startsWith("gcm.")) continue;
                if (key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) continue;
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        if (notification == null && NotificationParams.isNotification(bundle)) {
            notification = new Notification(new NotificationParams(bundle));
        }
        return notification;
    }

    /** The notification part of a push: title and body from the "gcm.n.*" (or "gcm.notification.*") keys. */
    public static class Notification {
        public final String title;
        public final String body;

        public Notification(NotificationParams params) {
            this.title = params.getString("title");
            this.body = params.getString("body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
