// Stand-in for the Wear OS data layer's WearableListenerService (not the real Play services Wearable library).
// Here: while created, the service is known to the in-memory data layer, which hands it (on the main
// thread) the data items other nodes put, if the app's manifest declares the service for
// com.google.android.gms.wearable.DATA_CHANGED with a matching wear:// Uri. Events that arrive while no
// instance exists are kept and handed over when the service is next created.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.attach(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.detach(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer events) {
    }
}
