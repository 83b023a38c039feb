/*
 * Handles banner ad view events for CategoryActivity. Only a successful load does anything: it
 * re-anchors the recipes list above the ad view by editing the category layout's constraints.
 * Every other callback, including a failed load, leaves the layout as it is.
 */
package com.seltaria.pancakerecipes

import androidx.constraintlayout.widget.ConstraintSet
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class AdViewListener(private val activity: CategoryActivity) : MaxAdViewAdListener {

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdLoaded(ad: MaxAd) {
        val set=ConstraintSet()
        set.clone(activity.binding.categoryLayout)
        // The ad view must be set before an ad can load, because !! throws if maxAdView is null.
        set.connect(activity.binding.recipesRecycler.id, ConstraintSet.BOTTOM, activity.maxAdView!!.id, ConstraintSet.TOP)
        set.applyTo(activity.binding.categoryLayout)
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

}
