// Stand-in for the Wear OS data layer's DataEvent (not the real Play services Wearable library).
// Here: one change of a data item delivered to a WearableListenerService (only TYPE_CHANGED is made).
package com.google.android.gms.wearable;

public interface DataEvent {
    int TYPE_CHANGED = 1;
    int TYPE_DELETED = 2;

    int getType();

    DataItem getDataItem();
}
