// Stand-in for Google Play services' GoogleApiAvailability (not the real Play services base library).
// Here: checkApiAvailability answers whether the given APIs can be used on this device. The only
// APIs the stand-ins know are the Wearable clients, which are available only when a test or run has
// switched the Wearable data layer on (Wearable.Testing.setAvailable); any other API, or Wearable
// switched off (the default: no watch stack), fails the Task with an ApiException.
package com.google.android.gms.common;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Task<Void> checkApiAvailability(HasApiKey<?> api, HasApiKey<?>... others) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean ok = available(api);
        for (HasApiKey<?> other : others) ok &= available(other);
        if (ok) source.setResult(null);
        else source.setException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "API is not available on this device.")));
        return source.getTask();
    }

    private static boolean available(HasApiKey<?> api) {
        boolean wearable = api instanceof DataClient || api instanceof CapabilityClient || api instanceof NodeClient;
        return wearable && Wearable.Testing.isAvailable();
    }
}
