// Stand-in for the Wear OS data layer service (not the real Play services Wearable library).
// Here: the in-memory state behind the stand-in Wearable clients: whether the data layer is available
// (off by default), the watches (nodes) a test or run connected with their capabilities, the data
// items (by wear://<node>/<path> Uri) and asset bytes (by SHA-1 digest) stored, the capability
// listeners, and the app's live WearableListenerService instances with the data events waiting for them.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data items, assets, watches and capability listeners live only in static fields of this one
 * process, so nothing is ever sent to or received from another device, unlike the real Wearable
 * data layer, which syncs data items and assets with connected nodes through Google Play services.
 */
final class DataLayer {
    static final String LOCAL_NODE_ID = "local";
    static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";

    static boolean available;
    static final Map<String, NodeEntry> nodes = new LinkedHashMap<>();
    static final Map<String, StoredItem> items = new LinkedHashMap<>();
    static final Map<String, byte[]> assets = new HashMap<>();
    static final List<Registration> capabilityListeners = new ArrayList<>();
    static final List<WearableListenerService> liveServices = new ArrayList<>();
    static final Map<String, List<DataEvent>> pending = new HashMap<>();

    private DataLayer() {
    }

    static <T> Task<T> done(T value) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setResult(value);
        return s.getTask();
    }

    static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setException(e);
        return s.getTask();
    }

    static ApiException unavailable() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Wearable.API is not available on this device."));
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Stores a data item put by a node, reading every Uri asset of its map into the asset store. */
    static StoredItem store(Context context, String nodeId, PutDataRequest request) throws IOException {
        DataMap map = request.map.copy();
        for (Map.Entry<String, Object> e : map.values.entrySet()) {
            if (!(e.getValue() instanceof Asset)) continue;
            Asset asset = (Asset) e.getValue();
            if (asset.digest != null) {
                synchronized (DataLayer.class) {
                    if (!assets.containsKey(asset.digest)) throw new IOException("Unknown asset " + asset.digest);
                }
                continue;
            }
            byte[] bytes = read(context, asset.uri);
            String digest = sha1(bytes);
            synchronized (DataLayer.class) {
                assets.put(digest, bytes);
            }
            e.setValue(Asset.withDigest(digest));
        }
        StoredItem item = new StoredItem(new Uri.Builder().scheme("wear").authority(nodeId).path(request.path).build(), map);
        synchronized (DataLayer.class) {
            items.put(item.getUri().toString(), item);
        }
        return item;
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a data event to each WearableListenerService the app declares for it (now if running, else when created). */
    static void deliver(Context context, DataEvent event) {
        Intent probe = new Intent(ACTION_DATA_CHANGED, event.getDataItem().getUri()).setPackage(context.getPackageName());
        List<ResolveInfo> targets = context.getPackageManager().queryIntentServices(probe, 0);
        for (ResolveInfo target : targets) {
            String cls = target.serviceInfo.name;
            List<WearableListenerService> live = new ArrayList<>();
            synchronized (DataLayer.class) {
                for (WearableListenerService s : liveServices) if (s.getClass().getName().equals(cls)) live.add(s);
                if (live.isEmpty()) pending.computeIfAbsent(cls, k -> new ArrayList<>()).add(event);
            }
            if (live.isEmpty()) {
                try {
                    context.startService(new Intent(probe).setClassName(target.serviceInfo.packageName, cls));
                } catch (RuntimeException ignored) {
                    // Not startable now; the events wait for the service's next creation.
                }
            }
            for (WearableListenerService s : live) {
                // Runs onDataChanged on the main thread, unlike the real data layer, which calls a
                // WearableListenerService's onDataChanged on a background thread.
                onMain(() -> handOver(s, Collections.singletonList(event)));
            }
        }
    }

    static void attach(WearableListenerService service) {
        List<DataEvent> waiting;
        synchronized (DataLayer.class) {
            liveServices.add(service);
            waiting = pending.remove(service.getClass().getName());
        }
        if (waiting != null) onMain(() -> handOver(service, waiting));
    }

    /** Hands a batch to the service; the buffer is released once onDataChanged returns. */
    private static void handOver(WearableListenerService service, List<DataEvent> events) {
        DataEventBuffer buffer = new DataEventBuffer(events);
        try {
            service.onDataChanged(buffer);
        } finally {
            buffer.release();
        }
    }

    static void detach(WearableListenerService service) {
        synchronized (DataLayer.class) {
            liveServices.remove(service);
        }
    }

    /** Nodes with the capability: every known one (FILTER_ALL) or the connected ones (FILTER_REACHABLE). */
    static Set<Node> nodesWith(String capability, boolean reachableOnly) {
        Set<Node> out = new LinkedHashSet<>();
        synchronized (DataLayer.class) {
            for (NodeEntry n : nodes.values()) {
                if (n.capabilities.contains(capability) && (n.connected || !reachableOnly)) out.add(n.node);
            }
        }
        return out;
    }

    static void capabilitiesChanged(Set<String> capabilities) {
        List<Registration> regs;
        synchronized (DataLayer.class) {
            regs = new ArrayList<>(capabilityListeners);
        }
        for (Registration r : regs) {
            if (!capabilities.contains(r.capability)) continue;
            CapabilityInfo info = new Info(r.capability, nodesWith(r.capability, true));
            onMain(() -> r.listener.onCapabilityChanged(info));
        }
    }

    static final class NodeEntry {
        final NodeImpl node;
        final Set<String> capabilities;
        boolean connected = true;

        NodeEntry(NodeImpl node, Set<String> capabilities) {
            this.node = node;
            this.capabilities = capabilities;
        }
    }

    static final class NodeImpl implements Node {
        private final String id;
        private final String displayName;
        private final boolean nearby;

        NodeImpl(String id, String displayName, boolean nearby) {
            this.id = id;
            this.displayName = displayName;
            this.nearby = nearby;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isNearby() {
            return nearby;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Node && id.equals(((Node) o).getId());
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "Node{" + displayName + ", id=" + id + ", nearby=" + nearby + "}";
        }
    }

    static final class Info implements CapabilityInfo {
        private final String name;
        private final Set<Node> nodes;

        Info(String name, Set<Node> nodes) {
            this.name = name;
            this.nodes = Collections.unmodifiableSet(nodes);
        }

        @Override
        public Set<Node> getNodes() {
            return nodes;
        }

        @Override
        public String toString() {
            return "CapabilityInfo{" + name + ", " + nodes + "}";
        }
    }

    static final class StoredItem implements DataItem {
        private final Uri uri;
        final DataMap map;

        StoredItem(Uri uri, DataMap map) {
            this.uri = uri;
            this.map = map;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return map.toByteArray();
        }

        @Override
        public String toString() {
            return "DataItem{uri=" + uri + ", data=" + map + "}";
        }
    }

    static final class ChangedEvent implements DataEvent {
        private final DataItem item;
        private final int type;

        ChangedEvent(DataItem item) {
            this(item, TYPE_CHANGED);
        }

        ChangedEvent(DataItem item, int type) {
            this.item = item;
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }
    }

    static final class Registration {
        final CapabilityClient.OnCapabilityChangedListener listener;
        final String capability;

        Registration(CapabilityClient.OnCapabilityChangedListener listener, String capability) {
            this.listener = listener;
            this.capability = capability;
        }
    }
}
