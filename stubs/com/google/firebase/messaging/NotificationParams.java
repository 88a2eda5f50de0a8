// Stand-in for Firebase Cloud Messaging's NotificationParams (not the real Firebase SDK).
// Here: reads the notification keys of a push Bundle. A push carries a notification part when
// "gcm.n.e" (or the older "gcm.notification.e") is "1"; each field is "gcm.n.<name>", falling back
// to "gcm.notification.<name>".
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    private final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public static boolean isNotification(Bundle bundle) {
        return bundle != null
                && ("1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.notification.e")));
    }

    String getString(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }
}
