// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not the real Firebase SDK).
// Here: a plain Service that turns a started Intent into the two callbacks the app overrides —
// action com.google.firebase.MESSAGING_EVENT gives onMessageReceived(new RemoteMessage(extras)),
// action com.google.firebase.messaging.NEW_TOKEN gives onNewToken(extras "token"). A test (or a run)
// delivers a push by starting the app's declared service with such an Intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                // This runs on the main thread here, while the real service calls it off the main
                // thread.
                onMessageReceived(new RemoteMessage(extras));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(extras.getString("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
