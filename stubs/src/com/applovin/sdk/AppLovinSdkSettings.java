// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    private boolean muted;

    public AppLovinSdkSettings(Context context) {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
