package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Starts the app the way the launcher does, and runs it on until it opens its next screen
object AppStart {

    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    // The intent of `adb shell am start -n <package>/.<name> [--es|--ei|--ez <key> <value>]...`
    fun screenIntent(name: String, extras: String = ""): Intent {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(context, "${context.packageName}.$name").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras.split(" ").filter { it.isNotEmpty() }.chunked(3).forEach { (type, key, value) ->
            when (type) {
                "--ei" -> intent.putExtra(key, value.toInt())
                "--ez" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    fun launch(intent: Intent = launcherIntent()): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    // The main screen, as the launcher's start opens it once the splash has loaded the recipes
    fun home(): HomeActivity = launch(nextScreen(launch())) as HomeActivity

    // Runs the main looper until the activity starts another one; with clockMillis the clock moves on with real time
    fun nextScreen(activity: Activity, clockMillis: Long = 0): Intent {
        runUntil(clockMillis) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    fun runUntil(clockMillis: Long = 0, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            looper.idleFor(Duration.ofMillis(clockMillis))
            Thread.sleep(maxOf(clockMillis, 5))
        }
    }
}
