/*
 * Starts the AppLovin and Google Mobile Ads SDKs, then asks HomeActivity to set up its banner
 * unless the hide_banner boolean resource is true. The class is a suspend function value, so a
 * caller launches it in a coroutine scope. The banner step switches to the main dispatcher because
 * it touches views, and it runs as soon as both initialize calls return.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import app.recipes.DrawableIds
import app.recipes.StringIds
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeAdsInitCoroutine(private val activity: Activity, private val homeActivity: HomeActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The mediation provider is set on the SDK instance before initializeSdk runs below.
        AppLovinSdk.getInstance(activity).mediationProvider = "max"
        val settings = AppLovinSdkSettings(activity)
        settings.setMuted(true)
        AppLovinSdk.getInstance(homeActivity.getString(StringIds.applovin_sdk_key), settings, activity).initializeSdk { configuration ->
            onAppLovinInitialized(configuration)
        }
        MobileAds.initialize(activity) { initializationStatus ->
            onMobileAdsInitialized(initializationStatus)
        }
        // This volume applies to Mobile Ads only; AppLovin ads are muted through the settings
        // passed above.
        MobileAds.setAppVolume(0.1f)

        withContext(Dispatchers.Main) {
            if (!homeActivity.resources.getBoolean(DrawableIds.hide_banner)) {
                homeActivity.setupBannerAdNow()
            }
        }
    }

    private fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
    }

    private fun onMobileAdsInitialized(initializationStatus: InitializationStatus) {
    }

}
