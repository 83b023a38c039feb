// Stand-in for Google Mobile Ads (an ad service), not served whole here: see README, "Stand-ins".
// No ad ever fills here, so each request ends in this error.
package com.google.android.gms.ads;

public class LoadAdError {
    public static final String NO_FILL = "No fill.";

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
