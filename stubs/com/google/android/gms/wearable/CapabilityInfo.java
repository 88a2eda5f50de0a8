// Stand-in for the Wear OS data layer's CapabilityInfo (not the real Play services Wearable library).
// Here: the nodes that advertise a capability.
package com.google.android.gms.wearable;

import java.util.Set;

/**
 * The real interface also has getName(); this one gives only the nodes.
 */
public interface CapabilityInfo {
    Set<Node> getNodes();
}
