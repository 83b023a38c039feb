// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
// An ad never fills: each load reports a failure to the listener set by then, if any, once its request is answered.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    /**
     * A fixed delay here; the SDK's load time depends on the network.
     */
    private static final long REQUEST_MILLIS = 1000;

    private MaxAdViewAdListener listener;
    private final Runnable reportNoFill;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        reportNoFill = () -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError() { });
            }
        };
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        postDelayed(reportNoFill, REQUEST_MILLIS);
    }

    public void destroy() {
        removeCallbacks(reportNoFill);
    }

    // No ad fills, so there is nothing to refresh.
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
