package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.json.JSONArray
import java.io.File
import java.time.Duration

// Starts the app the way the launcher does, and runs it on until it opens its next screen
object AppStart {

    // A start from the launcher: screens that the test started before and left unopened are forgotten, so that the
    // splash's next screen is the one that is taken
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).clearNextStartedActivities()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    // The intent of `adb shell am start -n <package>/.<name> [--es|--ei|--ez <key> <value>]...`
    fun screenIntent(name: String, extras: String = ""): Intent {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(context, "${context.packageName}.$name").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extras are read in threes: type, key, value. A value can't hold a space, and a last
        // group of fewer than three throws.
        extras.split(" ").filter { it.isNotEmpty() }.chunked(3).forEach { (type, key, value) ->
            when (type) {
                "--ei" -> intent.putExtra(key, value.toInt())
                "--ez" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    // The recipe data file as the splash screen leaves it, with the seeded recipes that have an author; the screens
    // load it again themselves
    fun seedRecipes() {
        val seeded = JSONArray(javaClass.getResource("/firebase/storage/update/recipes.json")!!.readText())
        val file = File("data/data/com.seltaria.pancakerecipes/recipes.json")
        file.delete()
        // Only recipes with a uid are kept; optString gives "" where uid is missing.
        file.writeText(JSONArray((0 until seeded.length()).map { seeded.getJSONObject(it) }.filter { it.optString("uid") != "" }).toString())
        // Emptied so that the screens load the recipes from the file.
        ArrayStore.recipes = ArrayList()
    }

    // The texts of one view id on each row that the list shows, once it has laid out
    fun rowTexts(list: RecyclerView, id: Int): List<String> {
        // 100 ms of clock time lets the list lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Rows without the id are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    // A database value as a single-value listener hears it
    fun valueAt(ref: DatabaseReference): Any? {
        var value: Any? = null
        // value stays null if the listener was cancelled or hadn't answered once the looper went
        // idle.
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    fun launch(intent: Intent = launcherIntent()): Activity = controller(intent).setup().get()

    private fun controller(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent)
    }

    // How many value listeners the database has on it now
    fun databaseListeners(): Int = (FirebaseDatabase::class.java.getDeclaredField("listeners")
        .apply { isAccessible = true }.get(FirebaseDatabase.getInstance()) as List<*>).size

    // Opens the screen of the intent, takes the test's steps on it and closes it: the listeners it left on the database
    fun listenersLeftBy(intent: Intent, steps: (Activity) -> Unit = {}): Int {
        val before = databaseListeners()
        val screen = controller(intent).setup()
        steps(screen.get())
        // The full teardown runs the screen's own removal steps before the count.
        screen.pause().stop().destroy()
        return databaseListeners() - before
    }

    // The main screen, as the launcher's start opens it once the splash has loaded the recipes
    fun home(): HomeActivity = launch(nextScreen(launch())) as HomeActivity

    // Runs the main looper until the activity starts another one; with clockMillis the clock moves on with real time
    fun nextScreen(activity: Activity, clockMillis: Long = 0): Intent {
        runUntil(clockMillis) { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue, so a second call gets the one after
        // it.
        return shadowOf(activity).nextStartedActivity
    }

    fun runUntil(clockMillis: Long = 0, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // Twenty seconds of real time, after which the wait fails with "timed out".
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // With clockMillis 0 this runs only what is due now. The sleep of at least 5 ms gives
            // background threads time to answer.
            looper.idleFor(Duration.ofMillis(clockMillis))
            Thread.sleep(maxOf(clockMillis, 5))
        }
    }
}
