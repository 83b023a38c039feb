// Stand-in for the Facebook SDK (Facebook Login), a sign-in service: see README, "Stand-ins".
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
