// Stand-in for the Wear OS data layer's CapabilityClient (not the real Play services Wearable library).
// Here: answers which connected watches (nodes a test or run gave the data layer) advertise a
// capability, and tells registered listeners on the main thread when a watch with that capability
// connects or disconnects. While the data layer is unavailable (the default) every call fails.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;

public class CapabilityClient implements HasApiKey<Object> {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    CapabilityClient() {
    }

    public Task<CapabilityInfo> getCapability(String capability, int filter) {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        return DataLayer.done(new DataLayer.Info(capability, DataLayer.nodesWith(capability, filter == FILTER_REACHABLE)));
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, String capability) {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        synchronized (DataLayer.class) {
            DataLayer.capabilityListeners.add(new DataLayer.Registration(listener, capability));
        }
        return DataLayer.done(null);
    }

    public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String capability) {
        boolean removed;
        synchronized (DataLayer.class) {
            removed = DataLayer.capabilityListeners.removeIf(r -> r.listener == listener && r.capability.equals(capability));
        }
        return DataLayer.done(removed);
    }

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo info);
    }
}
