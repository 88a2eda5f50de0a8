// Stand-in for AppLovin MAX's MaxAd (not the real AppLovin SDK).
// Here: the ad a MaxAdListener is told about (the app reads nothing from it).
package com.applovin.mediation;

/**
 * Empty here, unlike the real MaxAd, which exposes the ad's details.
 */
public interface MaxAd {
}
