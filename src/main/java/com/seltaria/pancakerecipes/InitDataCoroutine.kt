package com.seltaria.pancakerecipes

import android.content.Context
import app.recipes.RecipeDataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the recipes when the splash gives up waiting, then opens the main screen
class InitDataCoroutine(private val context: Context, private val splash: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ArrayStore.recipes = RecipeDataLoader(context).load()
        withContext(Dispatchers.Main, StopAnimationCoroutine(splash))
    }

}
