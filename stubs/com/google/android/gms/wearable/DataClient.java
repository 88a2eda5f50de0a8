// Stand-in for the Wear OS data layer's DataClient (not the real Play services Wearable library).
// Here: putDataItem stores a data item of this device (reading its Uri assets into the in-memory asset
// store) and completes with it; getFdForAsset gives back the bytes of a stored asset by its digest
// (as a stream or a read-only file descriptor).
// While the data layer is unavailable (the default) every call fails with an ApiException.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataClient implements HasApiKey<Object> {
    private final Context context;

    DataClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        try {
            return DataLayer.done(DataLayer.store(context, DataLayer.LOCAL_NODE_ID, request));
        } catch (IOException e) {
            return DataLayer.failed(e);
        }
    }

    public Task<GetFdForAssetResponse> getFdForAsset(Asset asset) {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        if (asset == null || asset.digest == null) {
            return DataLayer.failed(new IllegalArgumentException("The asset has no digest: only assets of a stored data item can be read"));
        }
        byte[] bytes;
        synchronized (DataLayer.class) {
            bytes = DataLayer.assets.get(asset.digest);
        }
        if (bytes == null) return DataLayer.failed(new IOException("Asset not found: " + asset.digest));
        return DataLayer.done(new GetFdForAssetResponse(bytes));
    }

    public static class GetFdForAssetResponse {
        private final byte[] bytes;

        GetFdForAssetResponse(byte[] bytes) {
            this.bytes = bytes;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(bytes);
        }

        /** A read-only descriptor of the asset's bytes (a temporary file that is gone once closed). */
        public ParcelFileDescriptor getFdForAsset() {
            try {
                File file = File.createTempFile("asset", null);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                file.delete();
                return fd;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
