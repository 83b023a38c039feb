/*
 * Keeps the interstitial ad of RecipeActivity reloading after it is hidden, fails to display or
 * fails to load. The shared retryCount grows on each load failure to set the backoff delay and
 * returns to 0.0 on a successful load, which also zeroes "numbers" in "openstointerstitial". Each
 * reload uses activity.maxInterstitialAd with !!, so it must be set before these callbacks run.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.pow

class InterstitialAdListener (
    private val retryCount: AtomicReference<Double?>,
    private val activity: RecipeActivity
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        retryCount.set(0.0) // Reset retryAttempt to 0 when ad is loaded successfully
        val sharedPref = activity.getSharedPreferences(
            "openstointerstitial",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()

        editor.putInt("numbers", 0) // Resets back to 0
        editor.apply()
    }

    override fun onAdDisplayed(maxAd: MaxAd) {}

    override fun onAdHidden(maxAd: MaxAd) {
        activity.maxInterstitialAd!!.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {}

    // Retry with a delay that doubles on each failure, capped at 2^6 seconds
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // A null count counts as zero, so the first failure waits 2^1 s = 2000 ms, the sixth waits
        // 2^6 s = 64 s, and a seventh also waits 64 s because attempts is coerced to 6.
        val attempts = (retryCount.get() ?: 0.0) + 1.0
        retryCount.set(attempts)
        val delayMillis = TimeUnit.SECONDS
            .toMillis(2.0.pow(
                6.0.coerceAtMost(attempts))
                .toLong())

        // Posting to the main looper runs the reload on the UI thread after the delay, whichever
        // thread reported the failure.
        Handler(Looper.getMainLooper()).postDelayed({
            activity.maxInterstitialAd!!.loadAd()
        }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        activity.maxInterstitialAd!!.loadAd()
    }
}
