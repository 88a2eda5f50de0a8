// Stand-in for AppLovin's AppLovinSdkConfiguration (not the real AppLovin SDK).
// Here: what AppLovinSdk.initialize hands its listener; the app reads nothing from it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
