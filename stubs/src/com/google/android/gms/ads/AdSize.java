// Stand-in for Google Mobile Ads (an ad service), not served whole here: see README, "Stand-ins".
// The size is the standard banner's height (50 dp) over the width the app asks for.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    public static final AdSize BANNER = new AdSize(320, BANNER_HEIGHT_DP);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT_DP);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
