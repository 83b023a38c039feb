// Stand-in for the SafeDK ad-monitoring SDK, not served here: see README, "Stand-ins".
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {

    private DexBridge() {
    }

    // SafeDK watches the ad SDKs from here on; there is nothing to watch.
    public static void appClassOnCreateBefore(Application application) {
    }
}
