// Stand-in for Google Play services' HasApiKey (not the real Play services base library).
// Here: a marker on the stand-in Wearable clients, so they can be handed to
// GoogleApiAvailability.checkApiAvailability as the app does.
package com.google.android.gms.common.api;

/**
 * The real interface declares getApiKey(); this marker declares nothing.
 */
public interface HasApiKey<O> {
}
