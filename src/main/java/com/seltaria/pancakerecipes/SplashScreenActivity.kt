/*
 * Shows an animated splash screen while it prepares the app's first screen. It settles orientation
 * and app language, reads a recipe id from launch extras or links into selectdId, and picks a
 * "recipe of the day". The daily pick runs on a background thread: it draws random indexes and
 * reads each one's ratings from the Realtime Database until one averages at least 4 stars or 20
 * answers arrive, then saves the day and index to preferences. Saving starts the update-file step
 * in downloadUpdateFile, whose download listeners call openMainScreen. The navigated flag lets
 * only one of openMainScreen or the 7-second fallback leave the splash, and readyToOpen holds
 * openMainScreen back while a download runs.
 */
package com.seltaria.pancakerecipes

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import app.recipes.BoolIds
import app.recipes.IdIds
import app.recipes.LayoutIds2
import app.recipes.RecipeDataLoader
import app.recipes.StringIds
import app.recipes.XmlIds

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.storage.ktx.storage

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Set by whichever path leaves the splash first, openMainScreen or the 7-second fallback in
     * initUi, so the other path does nothing.
     */
    private var navigated = false
    /**
     * Database node and listener for the current daily pick; loadDayRecipe assigns both in the
     * same call, so onDestroy can detach the listener whenever the node is set.
     */
    private var databaseRef: DatabaseReference? = null
    private var valueListener: ValueEventListener? = null
    /**
     * Counts rating answers received in loadDayRecipe; at 20 the search stops and the current pick
     * is kept, and an accepted rating also sets it to 20.
     */
    internal var attempts = 0
    /**
     * Main-thread handler holding the 7-second fallback; openMainScreen clears its pending
     * callbacks.
     */
    private var handler: Handler? = null


    /**
     * Cleared while the update file downloads, so openMainScreen waits until the download finishes
     * or fails.
     */
    internal var readyToOpen = true
    /**
     * Index of the daily recipe; stays -1 if nothing is picked or restored before saveDayState
     * stores it.
     */
    internal var dayIndex = -1
    /**
     * Recipe id from the "r" extra, the "day" marker, or six characters of a link path segment.
     */
    internal var selectdId: String = ""
    private lateinit var mSettings: SharedPreferences
    /**
     * Preference file holding the day of month and index of the daily pick.
     */
    private val PREFS_NAME = "dayrecipe"
    /**
     * Preference key names; initUi replaces both with string resources before loadDayRecipe reads
     * them.
     */
    private var timeStamp: String = "time"
    private var recipe: String = "recipe"


    /**
     * Counts launches in the "isAskPay" preferences and keeps the "days" timestamp written on the
     * first launch, set five days after that launch; later launches only raise the count. Example:
     * the first launch stores starts 1 and the current time plus 432000000 ms.
     */
    private fun recordAskPayStart() {
        var startsOut = 0
        var timestampOut = (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5)).toString()
        val settings = getSharedPreferences("isAskPay", 0)
        if (settings.contains("starts")) {
            startsOut = settings.getInt("starts", 0)
        }
        if (settings.contains("days")) {
            timestampOut = settings.getString("days", "")!!
        }
        startsOut++
        val editor = settings.edit()
        editor.putString("days", timestampOut)
        editor.apply()
        editor.putInt("starts", startsOut)
        editor.apply()
    }

    /**
     * Same launch counter as recordAskPayStart, kept in "isAskRate", except the first-launch
     * timestamp is the launch time itself.
     */
    private fun recordAskRateStart() {
        var startsOut = 0
        var timestampOut = System.currentTimeMillis().toString()
        val settings = getSharedPreferences("isAskRate", 0)
        if (settings.contains("starts")) {
            startsOut = settings.getInt("starts", 0)
        }
        if (settings.contains("days")) {
            timestampOut = settings.getString("days", "")!!
        }
        startsOut++
        val editor = settings.edit()
        editor.putString("days", timestampOut)
        editor.apply()
        editor.putInt("starts", startsOut)
        editor.apply()
    }

    /**
     * Stores today's day of month and the chosen index, then starts the update-file step, so each
     * branch that ends the daily pick passes through here.
     */
    internal fun saveDayState() {
        val c = Calendar.getInstance()
        val settings_editor = mSettings.edit()
        settings_editor.putInt(timeStamp, c.get(Calendar.DAY_OF_MONTH))
        settings_editor.putInt(recipe, dayIndex)
        settings_editor.apply()
        downloadUpdateFile()
    }

    /**
     * Runs on each launch; creating a channel whose id already exists does not add a second one.
     */
    private fun createNotificationChannel() {
        // The NotificationChannel class exists only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(StringIds.default_notification_channel_id)
            val name = getString(StringIds.default_notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(channelId, name, importance)
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Restores the saved index if one exists and the day of month is unchanged. Otherwise, when
     * online, it draws a random index and listens for its ratings, calling itself again for a new
     * draw until the ratings pass or attempts reaches 20. Without a network it saves whatever
     * dayIndex already holds.
     */
    internal fun loadDayRecipe() {
        var isNewDay = false

        if (mSettings.contains(timeStamp)) {
            val c = Calendar.getInstance()
            val timeInt = mSettings.getInt(timeStamp, 0)
            // Only the day of month is compared: saved 14 and today 15 counts as a new day.
            if (c.get(Calendar.DAY_OF_MONTH) != timeInt) {
                isNewDay = true
            }
        }

        if (!mSettings.contains(recipe) || isNewDay) {

            val connMgr =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                var bigDay: Boolean
                // Languages in this list, and "hy" below, draw from 90 indexes (0 to 89); any
                // other language draws from 70 (0 to 69).
                bigDay = if (ArrayStore.lang == "uk" || ArrayStore.lang == "ru" ||
                    ArrayStore.lang == "kk" || ArrayStore.lang == "az" ||
                    ArrayStore.lang == "be" || ArrayStore.lang == "ka" ||
                    ArrayStore.lang == "ky"
                ) {
                    true
                } else {
                    false
                }
                dayIndex = if (ArrayStore.lang == "hy" || bigDay) {
                    Random().nextInt(90)
                } else {
                    Random().nextInt(70)
                }



                // Node path is the database_url string, then "user-posts", then the index padded
                // to six digits, so 42 becomes "000042".
                databaseRef = FirebaseDatabase.getInstance().reference
                    .child(getText(StringIds.database_url).toString())
                    .child("user-posts")
                    .child(padNumber(dayIndex.toString()))

                databaseRef?.keepSynced(true) // offline caching
                valueListener = object : ValueEventListener {
                    override fun onCancelled(databaseError: DatabaseError) {
                        // A cancelled read keeps the current dayIndex and moves on.
                        saveDayState()
                    }

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // One answer for each pick: a retry listens to the next pick's ratings instead
                        databaseRef!!.removeEventListener(this)
                        attempts++
                        if (dataSnapshot.exists()) {
                            // The average divides by all children, so a child without starCount
                            // still counts in the divisor.
                            val count = dataSnapshot.childrenCount.toInt()
                            if (count >= 1) {
                                val data = (dataSnapshot.value
                                        as Map<*, *>).values.toTypedArray()
                                var rate = 0.0f
                                for (i in 0 until count) {
                                    if ((data[i] as HashMap<*, *>)["starCount"] != null)
                                        rate =
                                            rate + (((data[i] as HashMap<*, *>)["starCount"]
                                                    as Long).toFloat())
                                }
                                // Example: ratings 5, 4 and 2 give 11 / 3 ≈ 3.67, below 4, so
                                // another index is drawn while attempts is under 20; at 20 the
                                // low-rated pick is kept.
                                if (rate / count < 4) {
                                    if (attempts < 20) {
                                        loadDayRecipe()
                                    } else {
                                        saveDayState()
                                    }
                                } else {
                                    // An average of 4 or more accepts this pick; setting attempts
                                    // to 20 marks the search as finished.
                                    attempts = 20
                                    saveDayState()
                                }
                            } else {
                                // Node present but with no children: draw again, under the same
                                // 20-answer limit.
                                if (attempts < 20) {
                                    loadDayRecipe()
                                } else {
                                    attempts = 20
                                    saveDayState()
                                }
                            }
                        } else {
                            // No node at this index: draw again, under the same 20-answer limit.
                            if (attempts < 20) {
                                loadDayRecipe()
                            } else {
                                attempts = 20
                                saveDayState()
                            }
                        }
                    }
                }
                // The listener removes itself on its first answer, so each draw gets exactly one
                // onDataChange.
                databaseRef!!.addValueEventListener(valueListener!!)

            } else {
                saveDayState()
            }
        } else {
            // Same day with a saved index: reuse it without touching the network.
            dayIndex = mSettings.getInt(recipe, 50)
            saveDayState()
        }
    }

    /**
     * Runs only when the launch intent carries data. The result arrives later, so it can overwrite
     * a selectdId already set by extras or handleIntent. A last path segment of 12 or more
     * characters gives characters 6 to 11 as the id, e.g. "abcdef123456" gives "123456".
     */
    private fun handleDynamicLink() {
        if (intent.data != null) {
            try {
                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(
                        this
                    ) { pendingDynamicLinkData ->
                        // Get deep link from result (may be null if no link is found)
                        var deepLink: Uri? = null
                        if (pendingDynamicLinkData != null) {
                            pendingDynamicLinkData.getUpdateAppIntent(this@SplashScreenActivity)
                            deepLink = pendingDynamicLinkData.link
                        }
                        if (deepLink != null && deepLink.lastPathSegment != null && deepLink.lastPathSegment!!.length >= 12) {
                            try {
                                selectdId = deepLink.lastPathSegment!!.substring(6, 12)
                            } catch (e: NumberFormatException) {
                                selectdId = ""
                            }
                        }
                    }
                    .addOnFailureListener(
                        this
                    ) {
                    }
            } catch (e: NumberFormatException) {
                Log.i("getDynamicLink", e.message!!)
            }
        }
    }

    /**
     * The storage bucket is named by the database_name resource; the remote path is storage_prefix
     * followed by update_name, and the local copy sits in the app's data directory.
     */
    private fun downloadUpdateFile() {
        val db = Firebase.storage(
            getString(StringIds.database_name)
        ).reference
        // Create a storage reference from our app
        val storageRef =
            db.child("${getText(StringIds.storage_prefix)}${getText(StringIds.update_name)}")
        val path = "data/data/" + packageName + "/" + getString(StringIds.update_name)
        val localFile = File(path)
        // A successful download leaves the local copy read-only, so an existing file that cannot
        // be written is treated as an earlier complete download and only the remote metadata is
        // checked through RemoteFileCheck; any other case downloads afresh.
        if (localFile.exists() && !(localFile.exists() && localFile.canWrite())) {

            storageRef.metadata
                .addOnSuccessListener(
                    RemoteFileCheck(localFile, this, storageRef)
                )
                .addOnFailureListener {
                    // If the metadata can't be read, the main screen opens with the existing copy.
                    readyToOpen = true
                    openMainScreen(1)
                }

        } else {
            try {
                // If the file can't be created, the download is skipped and the main screen opens
                // at once.
                localFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                openMainScreen(1)
                return
            }

            val downloadTask = storageRef.getFile(localFile)
            // Blocks openMainScreen until one of the download listeners restores the flag.
            readyToOpen = false

            downloadTask
                .addOnSuccessListener {
                    // Read-only marks a finished download for the check on the next launch.
                    localFile.setReadOnly()
                    readyToOpen = true
                    openMainScreen(1)
                }
                .addOnFailureListener {
                    // Deleting the partial file makes the next launch download again.
                    localFile.delete()
                    readyToOpen = true
                    openMainScreen(1)
                }.addOnProgressListener { }
                .addOnCanceledListener { openMainScreen(1) }
        }
    }

    /**
     * For ACTION_VIEW links, takes characters 6 to 11 of a last path segment with at least 12
     * characters; shorter segments leave selectdId unchanged.
     */
    private fun handleIntent(intent: Intent) {
        val appLinkAction = intent.action
        val appLinkData = intent.data
        if (Intent.ACTION_VIEW == appLinkAction) {
            appLinkData?.lastPathSegment?.let {
                if (it.length >= 12) {
                    selectdId = appLinkData.lastPathSegment!!
                    selectdId = selectdId.substring(6, 12)
                }
            }
        }
    }


    /**
     * The Remote Config fetch starts without being awaited. The key names and mSettings must be
     * set here before the background thread calls loadDayRecipe, which reads them.
     */
    private fun initUi() {

        val remoteConfig: FirebaseRemoteConfig

        val configSettings = remoteConfigSettings { }

        remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(XmlIds.remote_config_defaults)
        remoteConfig.fetchAndActivate()

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        recipe = getString(StringIds.recipe)
        timeStamp = getString(StringIds.time)
        mSettings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        val pancakeAnimationView = findViewById<LottieAnimationView>(IdIds.splash_view)
        pancakeAnimationView.playAnimation()

        // The daily pick and launch counters run off the main thread so the animation keeps
        // playing.
        Thread {

            loadDayRecipe()
            recordAskRateStart()
            recordAskPayStart()

        }.start()

        // Fallback if openMainScreen has not navigated within 7 seconds: it stops the animation
        // and launches InitDataCoroutine instead.
        Handler(Looper.getMainLooper())
            .apply { handler = this }
            .postDelayed({
                if (!navigated) {
                    navigated = true
                    pancakeAnimationView.pauseAnimation()
                    pancakeAnimationView.cancelAnimation()
                    GlobalScope.launch(
                        Dispatchers.IO,
                        block = InitDataCoroutine(this, this)
                    )
                }
            }, 7000)
    }


    /**
     * Does nothing while a download runs or after navigation has happened. Otherwise it cancels
     * the 7-second fallback, loads ArrayStore.recipes on an IO thread, and only then runs
     * StopAnimationCoroutine on the main thread.
     */
    internal fun openMainScreen(where: Int) {
        if (readyToOpen && !navigated) {
            navigated = true
            handler?.removeCallbacksAndMessages(null)

            // Load recipe data in the background, then stop the animation on the main thread
            GlobalScope.launch(Dispatchers.IO) {
                ArrayStore.recipes = RecipeDataLoader(this@SplashScreenActivity).load()
                withContext(Dispatchers.Main, StopAnimationCoroutine(this@SplashScreenActivity))
            }
        }
    }

    /**
     * Left-pads with zeros to six characters, adding at most five: "7" becomes "000007", and
     * values of six or more characters come back unchanged.
     */
    fun padNumber(value: String): String {
        var newString = value
        if (newString.length < 6)
            newString = "0$newString"
        if (newString.length < 6)
            newString = "0$newString"
        if (newString.length < 6)
            newString = "0$newString"
        if (newString.length < 6)
            newString = "0$newString"
        if (newString.length < 6)
            newString = "0$newString"
        return newString
    }

    /**
     * Orientation and app language are set before super.onCreate; ArrayStore.lang must be set
     * before loadDayRecipe picks its index range.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        requestedOrientation = if (!resources.getBoolean(BoolIds.allow_rotation)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // If an app-level locale is set, its first language is used; otherwise the device language
        // is adopted and stored as the app locale.
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags().isNotEmpty()) {
            ArrayStore.lang = AppCompatDelegate.getApplicationLocales()[0]!!.language
        } else {
            ArrayStore.lang = Locale.getDefault().language
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(ArrayStore.lang))
        }

        super.onCreate(savedInstanceState)
        setContentView(LayoutIds2.activity_splash_screen)

        createNotificationChannel()

        val bundle = intent.extras
        if (bundle != null) {
            // The first of "r" or "dayRecipe" met in key order wins: "r" stores its value as text
            // and "dayRecipe" stores "day".
            for (key in bundle.keySet()) {
                val value = intent.extras?.get(key)

                if (key == "r") {
                    selectdId = value.toString()
                    break
                }

                if (key == "dayRecipe") {
                    selectdId = "day"
                    break
                }
            }
        }

        // This order lets a view link override extras, and the asynchronous dynamic link result
        // override both.
        handleIntent(intent)
        handleDynamicLink()

        initUi()

    }

    override fun onDestroy() {
        // Stops database updates for this pick once the activity is gone.
        databaseRef?.removeEventListener(valueListener!!)
        super.onDestroy()
    }

    /**
     * A new intent only updates the recipe id; the splash sequence is not restarted.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

}
