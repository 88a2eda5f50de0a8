// Stand-in for the Wear OS data layer entry point Wearable (not the real Play services Wearable library).
// Here: hands out the stand-in clients over the in-memory data layer. By default the data layer is
// unavailable (a phone without the watch stack), so every client call fails; Wearable.Testing lets a
// test or run switch it on, connect and disconnect watches with their capabilities, receive a data
// item from a watch (delivered to the app's declared WearableListenerService), and read what was put.
package com.google.android.gms.wearable;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Wearable {
    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context);
    }

    /**
     * Here and in getNodeClient the context is ignored, while the real Wearable builds each client
     * for the given context.
     */
    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    /** Test hooks (not part of the real library). */
    public static final class Testing {
        private Testing() {
        }

        public static void setAvailable(boolean available) {
            synchronized (DataLayer.class) {
                DataLayer.available = available;
            }
        }

        public static boolean isAvailable() {
            synchronized (DataLayer.class) {
                return DataLayer.available;
            }
        }

        /** Connects a watch that advertises these capabilities; capability listeners are told. */
        public static Node connectNode(String id, String displayName, boolean nearby, String... capabilities) {
            Set<String> caps = new LinkedHashSet<>(Arrays.asList(capabilities));
            DataLayer.NodeEntry entry = new DataLayer.NodeEntry(new DataLayer.NodeImpl(id, displayName, nearby), caps);
            synchronized (DataLayer.class) {
                DataLayer.nodes.put(id, entry);
            }
            DataLayer.capabilitiesChanged(caps);
            return entry.node;
        }

        /** Disconnects a watch; it stays known (FILTER_ALL) but is no longer reachable. */
        public static void disconnectNode(String id) {
            Set<String> caps;
            synchronized (DataLayer.class) {
                DataLayer.NodeEntry entry = DataLayer.nodes.get(id);
                if (entry == null) return;
                entry.connected = false;
                caps = entry.capabilities;
            }
            DataLayer.capabilitiesChanged(caps);
        }

        /**
         * A connected watch puts a data item: it is stored under wear://fromNodeId/path (its Uri assets read
         * now) and a TYPE_CHANGED event goes to each WearableListenerService the app declares for it.
         */
        public static DataItem receiveDataItem(Context context, String fromNodeId, PutDataRequest request) throws IOException {
            synchronized (DataLayer.class) {
                if (!DataLayer.available) throw new IllegalStateException("The Wearable data layer is switched off");
                DataLayer.NodeEntry entry = DataLayer.nodes.get(fromNodeId);
                if (entry == null || !entry.connected) throw new IllegalStateException("Node is not connected: " + fromNodeId);
            }
            DataItem item = DataLayer.store(context, fromNodeId, request);
            DataLayer.deliver(context, new DataLayer.ChangedEvent(item));
            return item;
        }

        /**
         * A connected watch deletes its data item at the path: it leaves the store and a TYPE_DELETED
         * event (with the item as it was) goes to each WearableListenerService the app declares for it.
         */
        public static void deleteDataItem(Context context, String fromNodeId, String path) {
            DataItem item;
            synchronized (DataLayer.class) {
                item = DataLayer.items.remove("wear://" + fromNodeId + path);
            }
            if (item == null) throw new IllegalStateException("No data item " + path + " of node " + fromNodeId);
            DataLayer.deliver(context, new DataLayer.ChangedEvent(item, DataEvent.TYPE_DELETED));
        }

        /** Every data item stored (put here or received), in the order first stored. */
        public static List<DataItem> dataItems() {
            synchronized (DataLayer.class) {
                return new ArrayList<>(DataLayer.items.values());
            }
        }

        /** The bytes of a stored asset, or null. */
        public static byte[] assetBytes(Asset asset) {
            synchronized (DataLayer.class) {
                return asset == null || asset.digest == null ? null : DataLayer.assets.get(asset.digest);
            }
        }

        /** Back to the default: unavailable, no nodes, items, assets, listeners or waiting events. */
        public static void reset() {
            synchronized (DataLayer.class) {
                DataLayer.available = false;
                DataLayer.nodes.clear();
                DataLayer.items.clear();
                DataLayer.assets.clear();
                DataLayer.capabilityListeners.clear();
                DataLayer.pending.clear();
            }
        }
    }
}
