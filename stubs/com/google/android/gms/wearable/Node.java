// Stand-in for the Wear OS data layer's Node (not the real Play services Wearable library).
// Here: a device of the in-memory data layer: a watch a test or run connected
// (Wearable.Testing.connectNode), with its id, display name and whether it is nearby.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
