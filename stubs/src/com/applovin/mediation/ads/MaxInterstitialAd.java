// Stand-in for the AppLovin MAX SDK (an ad service), not served here: see README, "Stand-ins".
// An interstitial never fills: it is never ready, and each load reports a failure to the listener on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError() { });
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    // Never ready, so there is never an ad to show.
    public void showAd() {
    }
}
