// Stand-in for the Wear OS data layer's DataItem (not the real Play services Wearable library).
// Here: a stored data item, named by its wear://<node id>/<path> Uri, with its DataMap as bytes
// (getData); its DataMap is read with DataMapItem.fromDataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * The real interface also has getAssets(); this one gives only the Uri and the bytes.
 */
public interface DataItem {
    Uri getUri();

    byte[] getData();
}
