// Stand-in for the Wear OS data layer's NodeClient (not the real Play services Wearable library).
// Here: lists the watches connected now (nodes a test or run gave the data layer). A class, not an
// interface, like the real one, so the served androidx.wear RemoteActivityHelper can call it; that
// helper also asks getCompanionPackageForNode, answered null (no companion app known) for a connected
// node. While the data layer is unavailable (the default) every call fails.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class NodeClient implements HasApiKey<Object> {
    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        List<Node> list = new ArrayList<>();
        synchronized (DataLayer.class) {
            for (DataLayer.NodeEntry n : DataLayer.nodes.values()) if (n.connected) list.add(n.node);
        }
        return DataLayer.done(list);
    }

    public Task<String> getCompanionPackageForNode(String nodeId) {
        if (!Wearable.Testing.isAvailable()) return DataLayer.failed(DataLayer.unavailable());
        synchronized (DataLayer.class) {
            DataLayer.NodeEntry n = DataLayer.nodes.get(nodeId);
            if (n == null || !n.connected) return DataLayer.failed(new IllegalArgumentException("Node is not connected: " + nodeId));
        }
        return DataLayer.done(null);
    }
}
