// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
// An ad never fills: each load reports a failure to the listener once its request is answered.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private static final long REQUEST_MILLIS = 1000;

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        postDelayed(() -> listener.onAdLoadFailed(adUnitId, new MaxError() { }), REQUEST_MILLIS);
    }
}
