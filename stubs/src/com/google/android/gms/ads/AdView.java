// Stand-in for Google Mobile Ads (an ad service), not served whole here: see README, "Stand-ins".
// A banner that never fills: each load reports a failure, on the main thread, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable reportNoFill = () -> {
        if (getAdListener() != null) {
            getAdListener().onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL));
        }
    };

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    // A layout's AdView names its size in the attribute ads:adSize
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("adSize") && attrs.getAttributeValue(i).equals("BANNER")) {
                adSize = AdSize.BANNER;
            }
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        main.post(reportNoFill);
    }

    // No ad plays, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        main.removeCallbacks(reportNoFill);
    }
}
