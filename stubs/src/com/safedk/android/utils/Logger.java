// Stand-in for the SafeDK ad-monitoring SDK, not served here: see README, "Stand-ins".
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
