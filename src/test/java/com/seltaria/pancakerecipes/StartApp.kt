package com.seltaria.pancakerecipes

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// The README's start (not a test): launches the app as the launcher does, runs the splash through its own delays,
// prints each screen and its texts, and saves the last one as target/screen.png. With -Dscreen=<name> (and
// -Dextras="--ei <key> <value> ..."), it then starts that screen as the activity manager does; an app that has not
// fetched its data yet runs the launcher's start first, as on a device.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val name = System.getProperty("screen")
        var screen: Activity? = null
        // The launcher's start runs when no screen is named or the recipe file is missing.
        if (name == null || !File("data/data/com.seltaria.pancakerecipes/recipes.json").exists()) {
            val splash = AppStart.launch()
            show(splash)
            screen = AppStart.launch(AppStart.nextScreen(splash, clockMillis = 20))
            settle()
            show(screen)
        }
        if (name != null) {
            screen = AppStart.launch(AppStart.screenIntent(name, System.getProperty("extras", "")))
            settle()
            show(screen)
        }
        // Never null here: with no name the first branch ran, and with one the second did.
        save(screen!!)
    }

    // Two seconds of the app's clock, in real time for its background work
    private fun settle() = repeat(20) {
        // Twenty 100 ms steps give two seconds of app clock. The 50 ms sleeps let background
        // threads finish in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    private fun show(activity: Activity) {
        println("Showing ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  \"$it\"") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its children's texts too.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(activity: Activity) {
        // Resolved against the working directory.
        val file = File("../screen.png").canonicalFile
        try {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved $file")
        } catch (e: Throwable) {
            println("No picture of the screen: $e")
        }
    }
}
