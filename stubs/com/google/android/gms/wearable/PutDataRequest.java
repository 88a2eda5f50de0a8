// Stand-in for the Wear OS data layer's PutDataRequest (not the real Play services Wearable library).
// Here: a data item to put: its path, its DataMap and whether it is urgent.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap map;
    private boolean urgent;

    PutDataRequest(String path, DataMap map) {
        this.path = path;
        this.map = map;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    @Override
    public String toString() {
        return "PutDataRequest[path=" + path + ", urgent=" + urgent + ", data=" + map + "]";
    }
}
