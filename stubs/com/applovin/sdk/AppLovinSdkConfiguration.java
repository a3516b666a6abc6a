// Stand-in for AppLovin's AppLovinSdkConfiguration (not served here): an empty configuration.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
