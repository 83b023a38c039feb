/*
 * Handles events from the MAX banner view owned by HomeActivity. When an ad loads, it stores the
 * bottom margin on the activity, shows the banner and lifts the bottom navigation by that margin
 * so the two do not overlap. When loading fails, it asks the same ad view to load again. Every
 * callback dereferences activity.maxAdView with !!, so that view must exist before this listener
 * is attached.
 */
package com.seltaria.pancakerecipes

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class HomeBannerAdListener(private val activity: HomeActivity, private val bottomMargin: Int) : MaxAdViewAdListener {

    override fun onAdLoaded(maxAd: MaxAd) {
        activity.bannerBottomMargin = bottomMargin
        activity.maxAdView!!.visibility = View.VISIBLE

        val binding = activity.binding
        val params = binding.bottomNav.layoutParams as ConstraintLayout.LayoutParams
        // Only the bottom margin changes, so a bottomMargin of 150 gives margins (0, 0, 0, 150).
        // Assigning layoutParams back makes the view apply the new margin.
        params.setMargins(0, 0, 0, activity.bannerBottomMargin)
        binding.bottomNav.layoutParams = params

        if (activity.maxAdView!!.visibility == View.INVISIBLE && activity.pendingBannerShow) {
            activity.pendingBannerShow = false
            activity.maxAdView!!.visibility = View.VISIBLE

            val layoutParams = binding.bottomNav.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, activity.bannerBottomMargin)
            binding.bottomNav.layoutParams = params
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Each failure starts a new load request at once.
        activity.maxAdView!!.loadAd()
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }

}
