/*
 * Application class that sets up process-wide state before any screen starts. MultiDex is
 * installed in attachBaseContext. onCreate then runs the startup initializer, applies the saved
 * night mode and starts Firebase with offline persistence off the main thread. The companion
 * object holds mutable globals that every screen shares for the life of the process.
 */
package com.seltaria.pancakerecipes

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.support.multidex.MultiDex
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.recipes.Recipe
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.StartupInitializer

class ArrayStore : Application() {

     override fun attachBaseContext(base: Context?) {
          super.attachBaseContext(base)
          MultiDex.install(this)
     }


   override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/seltaria/pancakerecipes/ArrayStore;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        StartupInitializer.initialize(this)
        val preferences: SharedPreferences = getSharedPreferences("dark_theme", MODE_PRIVATE)
        // Both branches give MODE_NIGHT_FOLLOW_SYSTEM when no mode has been stored under the key.
        if(preferences.contains("mode")) {
          val mode: Int = preferences.getInt("mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
          AppCompatDelegate.setDefaultNightMode(mode)
        } else {
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
       // This coroutine is not tied to any lifecycle, and it may still be running after the first
       // screen opens. Any exception, such as enabling persistence after the database is already
       // in use, is only logged, so the app carries on without persistence.
       CoroutineScope(Dispatchers.IO).launch {
         try {
           FirebaseApp.initializeApp(this@ArrayStore)
           FirebaseDatabase.getInstance().setPersistenceEnabled(true)
         } catch (e: Exception) {
           Log.i("FirebasePersistence", "onCreate: ${e.message}" )
         }
       }
    }
  /**
   * These are plain globals with no synchronization, and they stay empty until some screen fills
   * them.
   */
  companion object {
    var categoryName:String =""
    var categories = arrayListOf<Any?>()
    var recipes = ArrayList<Recipe>()
    var lang: String = ""
  }
}
