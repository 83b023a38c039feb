// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    // No ad ever plays, so there is no sound to mute.
    public void setMuted(boolean muted) {
    }
}
