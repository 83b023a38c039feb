/*
 * Listens for events from a banner ad view and, once an ad loads, re-anchors the recipe list so
 * that it sits above the banner. Every other ad event is ignored.
 */
package com.seltaria.pancakerecipes

import androidx.constraintlayout.widget.ConstraintSet

import app.recipes.IdIds

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class BannerAdListener(private val activity: RecipeActivity) : MaxAdViewAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        // Keep the content above the banner once it is loaded
        val constraintSet = ConstraintSet()
        constraintSet.clone(activity.binding.contentLayout)
        // The activity's maxAdView must be set before any ad loads, or the !! throws.
        constraintSet.connect(
            IdIds.listRecycler, ConstraintSet.BOTTOM,
            activity.maxAdView!!.id, ConstraintSet.TOP
        )
        constraintSet.applyTo(activity.binding.contentLayout)
    }

    override fun onAdClicked(maxAd: MaxAd) {}

    override fun onAdCollapsed(maxAd: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdDisplayed(maxAd: MaxAd) {}

    override fun onAdExpanded(maxAd: MaxAd) {}

    override fun onAdHidden(maxAd: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}
