// Stand-in for the Wear OS data layer's DataMapItem (not the real Play services Wearable library).
// Here: the DataMap view (a copy) of a data item of the stand-in data layer.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        if (!(item instanceof DataLayer.StoredItem)) throw new IllegalArgumentException("Not a data item of this data layer: " + item);
        return new DataMapItem(((DataLayer.StoredItem) item).map.copy());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
