// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
