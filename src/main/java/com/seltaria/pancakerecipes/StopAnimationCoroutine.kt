package com.seltaria.pancakerecipes

import android.content.Intent
import app.recipes.IdIds
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.CoroutineScope

// Stops the splash animation and hands over to the main screen, with the recipe the splash was opened for
class StopAnimationCoroutine(private val splash: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        splash.findViewById<LottieAnimationView>(IdIds.splash_view).cancelAnimation()
        val intent = Intent(splash, HomeActivity::class.java)
        if (splash.selectdId.isNotEmpty()) {
            intent.putExtra("r", splash.selectdId)
        }
        splash.startActivity(intent)
        splash.finish()
    }

}
