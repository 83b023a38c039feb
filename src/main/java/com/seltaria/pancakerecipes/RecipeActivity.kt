package com.seltaria.pancakerecipes

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipes.BoolIds
import app.recipes.DatabaseListeners
import app.recipes.DimenIds
import app.recipes.HidesJsonLoader
import app.recipes.IconIds
import app.recipes.IdIds
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import app.recipes.StringIds
import app.recipes.TipsJsonLoader
import app.recipes.ViewIds
import app.ui.binding.ButtonBarBinding
import app.ui.binding.ConstraintImageTextBinding
import app.ui.binding.ConstraintTwoTextBinding
import app.ui.binding.ContainerButtonBinding
import app.ui.binding.DashboardBinding
import app.ui.binding.FormBinding
import app.ui.binding.RecyclerToolbarBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.hedgehog.ratingbar.RatingBar
import com.safedk.android.utils.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * State lives in fields shared by the activity and its inner RecipeAdapter. Most methods expect
 * recipeNumber to be normalised already, and some expect binding and mAdapter to be set, so the
 * call order in onCreate and loadRecipe matters.
 */
class RecipeActivity : AppCompatActivity() {
    // Each recipe screen has its own banner: a screen opened on top has another one
    private var currentAdView: AdView? = null

    /**
     * Public view of currentAdView: loadBannerAd assigns the AdMob banner through it, while
     * onPause, onResume and onDestroy use the backing field directly.
     */
    var adView: AdView?
        get() // Экземпляр AdView.
        {
            return currentAdView
        }
        set(adView) // AdView для хранения.
        {
            currentAdView = adView
        }

    /**
     * AppLovin banner, created only after the AdMob banner fails to load; its auto-refresh is
     * stopped in onPause, restarted in onResume, and the view is destroyed in onDestroy.
     */
    internal var maxAdView: MaxAdView? = null
    /**
     * Preference file named by favoritesKey; the favourite id string is kept under
     * favoritesNumbersKey and rewritten by every favourite toggle in the activity and the adapter.
     */
    private lateinit var settings: SharedPreferences
    private lateinit var preferences: SharedPreferences
    /**
     * Favourite recipe ids joined with no separator, six characters each: "000042000107" holds two
     * entries. Toggles append to it or cut from it, and loadFavorites replaces it wholesale with
     * the database value.
     */
    internal var favoriteIds: String? = ""
    private val favoritesKey = "myfavoritesnew"
    /**
     * Created in refreshReviews; methods that call notify on it, or touch it to fail early, throw
     * if they run before that.
     */
    private lateinit var mAdapter: RecyclerView.Adapter<*>
    private var recipesList: ArrayList<Any>? = null
    private var myFavorites: ArrayList<Any>? = null
    /**
     * One map per review under nameKey, ratingKey, bodyKey, uidKey and imageKey. The header
     * binding reads it with the literal strings "NAME", "RATING", "BODY" and "IMAGE", which are
     * the same values.
     */
    private lateinit var reviewsList: ArrayList<Map<*, *>>
    /**
     * favoritesNumbersKey, myMadeNumbersKey and premiumNumbersKey all equal "numbers", but each is
     * read from its own preference file, so the values do not collide.
     */
    private val favoritesNumbersKey = "numbers"
    private val myMadeKey = "mymade"
    private val myMadeNumbersKey = "numbers"
    private val premiumKey = "premium"
    private val premiumNumbersKey = "numbers"
    /**
     * True when this recipe is on the hide list. It is flipped by the toolbar item and sent back
     * to the caller as the "isHide" extra in onBackPressed.
     */
    private var hidden = false
    /**
     * Toolbar item with id action_favorite. Its click flips hidden, not favourites, and its icon
     * shows the hidden state.
     */
    private var favoriteMenuItem: MenuItem? = null
    /**
     * The whole shopping list across recipes, shaped as
     * {"IngredientsNew":[{recipeId:[{"0":line},…]},…]}. loadShoppingFile rebuilds it from disk and
     * saveShoppingList rebuilds it after each change.
     */
    private lateinit var ingredientsObject: JSONObject
    /**
     * The two request codes let onRequestPermissionsResult tell whether the calendar permission
     * was requested for the recipe event or for the ingredients event.
     */
    private val calendarRequestCode = 20
    private val ingredientsRequestCode = 21
    /**
     * Kept so scrollToTop can jump back to the header.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var auth: FirebaseAuth
    /**
     * Root of the Realtime Database; it is reassigned in loadIngredients and used for every child
     * path here.
     */
    private lateinit var databaseRef: DatabaseReference
    /**
     * Null until a signed-in user is found in loadFavorites. Toggles write through it with ?., so
     * a signed-out user only changes the preferences.
     */
    private var favoritesRef: DatabaseReference? = null
    private var ingredientsRef: DatabaseReference? = null
    /**
     * Registrations go through add and are cleared with removeAll before each re-registration and
     * again in onDestroy.
     */
    private val favoritesListeners = DatabaseListeners()
    private val ingredientsListeners = DatabaseListeners()
    /**
     * Points at user-posts/<recipeNumber> under the node named by the database_url string; set in
     * initReviews.
     */
    private lateinit var recipeRef: DatabaseReference
    private var favoriteIds2: String = ""

    private var recipeTitle: String = ""
    /**
     * Ingredient lines of the current recipe, split on newlines. RecipeAdapter is given this same
     * list as its items, so clearing and refilling it changes the ingredient rows.
     */
    private val ingredientLines = ArrayList<String>()
    /**
     * Recipe steps, one per line. getRecipeLines only appends here, so loadRecipe clears the list
     * before reloading.
     */
    private val directions = ArrayList<String>()
    /**
     * Six-character id from normalizeId, used as the key in every local JSON file, in preference
     * strings and in database paths.
     */
    private var recipeNumber: String = ""
    private var nameKey = "NAME"
    private var ratingKey = "RATING"
    private var imageKey = "IMAGE"
    private var bodyKey = "BODY"
    private var uidKey = "UID"
    // When true, the next ingredients callback is skipped once
    private var skipNextIngredientsUpdate = false

    /**
     * Single-read listener for this recipe's reviews; loadRecipe and onDestroy detach it from
     * recipeRef.
     */
    private lateinit var recipeListener: ValueEventListener
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * The "IngredientsNew" array of ingredientsObject; shopListIndex points into it.
     */
    private var ingredientsArray = JSONArray()
    /**
     * Number of suggestion slots whose rating search has finished. fetchRating rebinds the footer
     * when it reaches 4.
     */
    private var selectedIndex: Int = 0
    private var favoritesArray = JSONArray()
    private var favoriteIndex = -1
    internal lateinit var binding: RecyclerToolbarBinding
    /**
     * Ingredient index → whether that line is on the shopping list. loadShoppingFile fills one
     * entry per ingredient line, and readers use !!, so every index from 0 to the line count minus
     * one must be present.
     */
    internal var checkedMap = HashMap<Int, Boolean>()
    /**
     * Average star rating for each of the four suggestion slots, in the same order as moreRecipes.
     */
    private var kolStarsArray = ArrayList<Float>()
    /**
     * Set to this activity in onCreate and again in loadShoppingFile; used as the context for
     * Glide, colours, inflation and the tip dialog.
     */
    internal lateinit var appContext: Context
    /**
     * For each suggestion slot this is first a retry counter while fetchRating searches, then the
     * review count of the recipe it settles on.
     */
    private var kolArray = ArrayList<Int>()
    /**
     * Remote Config flag: when true, the suggestion cards list the full ingredients; when false
     * they show ingredient and step counts.
     */
    private var fullIngredients = false
    /**
     * The user's own note for this recipe; an empty string means no tip, and the header then shows
     * an add button.
     */
    private var tipText: String = ""
    private var tipsArray = JSONArray()
    /**
     * Position of this recipe's entry in tipsArray, or -1 until one is found or appended.
     */
    private var tipIndex = -1
    private var hidesArray = JSONArray()
    /**
     * Remote Config threshold: the number of recipe opens before an interstitial is requested.
     * Remote Config returns 0 for a missing long key, and then every open requests an ad.
     */
    private var recipesToInterstitial = 0L
    /**
     * Position of this recipe's entry in hidesArray, or -1 when the recipe is not hidden.
     */
    private var hideIndex = -1
    /**
     * Whether recipeNumber appears in favoriteIds. It decides the header heart's first frame and
     * which way toggleFavorite goes.
     */
    private var isFavorite = false
    /**
     * Preference file named by myMadeKey; made ids are kept under myMadeNumbersKey in the same
     * six-character chunks as favourites.
     */
    private lateinit var madeSettings: SharedPreferences

    /**
     * MAX interstitial, created only after the AdMob interstitial fails. onBackPressed shows it
     * only when isReady reports true.
     */
    internal var maxInterstitialAd: MaxInterstitialAd? = null

    /**
     * Non-null only after an AdMob interstitial finished loading; onBackPressed shows it in
     * preference to the MAX one.
     */
    private var interstitialAd: InterstitialAd? = null

    private var logged = false
    /**
     * Element 0 is the recipe on screen. loadRecipe replaces it, and onSaveInstanceState saves
     * this list so a recreated screen reopens the same recipe.
     */
    internal lateinit var recipe: ArrayList<Recipe>
    /**
     * Four indices into ArrayStore.recipes for the suggestion cards. Slot order matches kolArray
     * and kolStarsArray, and the list is saved across recreation.
     */
    private lateinit var moreRecipes: ArrayList<Int>
    private var ingredientsList =  JSONArray()
    private var reviewsCount = 0
    private var isMade: Boolean = false
    private var madeIds: String? = ""
    /**
     * Position of this recipe's entry in ingredientsArray, or -1 when the shopping list has none.
     */
    private var shopListIndex: Int = -1
    private lateinit var mSettings2: SharedPreferences
    /**
     * The review count and average computed when the header last bound; openWriteReview passes
     * them to WriteReviewActivity.
     */
    private var marksCount = 0
    private var averageMark = 0f

    /**
     * Sends an Analytics event with ITEM_ID and CONTENT_TYPE parameters; most recipe actions
     * report through it, with item id equal to event name.
     */
    private fun logRecipeEvent(itemId: String, contentType: String, eventName: String) {
        Firebase.analytics.logEvent(eventName, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        })
    }

    /**
     * Logs the screen view, points recipeRef at this recipe's reviews, reads them once and rebinds
     * the header, then indexes the recipe. indexRecipe reads ingredientLines and directions, so
     * getRecipeLines must run first. The callback uses mAdapter, which refreshReviews is expected
     * to have set by the time it runs.
     */
    private fun initReviews() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@RecipeActivity)
        mFirebaseAnalytics.logEvent(
            "recipe_screen",
            Bundle().apply {
                putString("full_text", "recipe screen")
            })

        databaseRef = FirebaseDatabase.getInstance().reference
        recipeRef = databaseRef.child(getText(R.string.database_url).toString()).child("user-posts")
            .child(recipeNumber)
        // keepSynced keeps a local copy of this node up to date, so the reviews can be read again
        // later without waiting on the network.
        recipeRef.keepSynced(true)
        auth = FirebaseAuth.getInstance()

        recipeListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // childrenCount and the values array come from the same snapshot, so indices 0
                // until len stay inside comments.
                val len = dataSnapshot.childrenCount.toInt()
                // Cleared before filling so a repeated read replaces the reviews instead of adding
                // to them.
                reviewsList.clear()
                if (len > 0) {
                    val map = dataSnapshot.value as Map<*, *>
                    val comments = map.values.toTypedArray()
                    for (i in 0 until len) {
                        val details: MutableMap<Any, Any> = HashMap()
                        // Each field goes through toString, so a review with no value for a field
                        // stores the text "null".
                        details[ratingKey] =
                            (comments[i] as HashMap<*, *>)["starCount"].toString()
                        details[nameKey] = (comments[i] as HashMap<*, *>)["author"].toString()
                        details[bodyKey] = (comments[i] as HashMap<*, *>)["body"].toString()
                        details[uidKey] =
                            (comments[i] as HashMap<*, *>)["uid"].toString()
                        details[imageKey] = (comments[i] as HashMap<*, *>)["photoUser"].toString()
                        reviewsList.add(details)
                    }
                    // Only the header (position 0) shows reviews, so only it is rebound. An empty
                    // node leaves reviewsList empty and the header as it was.
                    mAdapter.notifyItemChanged(0)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }
        // A single read: reviews written while the screen is open are not shown until the next
        // load.
        recipeRef.addListenerForSingleValueEvent(recipeListener)

        indexRecipe()
    }

    /**
     * Wires toolbar navigation, the share action and the hide item, and sets the hide icon.
     * loadRecipe calls this again; each setter replaces the previous listener rather than adding
     * another.
     */
    private fun initBinding() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The share action is found as an ActionMenuItemView and given a plain view click
        // listener, so the tap goes straight to shareDynamicLink.
        binding.toolbar.findViewById<ActionMenuItemView>(R.id.action_share).setOnClickListener {
            shareDynamicLink()
        }

        favoriteMenuItem = binding.toolbar.menu.findItem(R.id.action_favorite)
        // favoriteMenuItem must be assigned first, because updateFavoriteIcon dereferences it with
        // !!.
        updateFavoriteIcon()

        favoriteMenuItem!!.setOnMenuItemClickListener { item: MenuItem ->

            if (hidden) {
                hidden = false
                var d: Drawable? =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_notifications, null)

                d = DrawableCompat.wrap(d!!)
                DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.black))
                favoriteMenuItem!!.icon = d
                val text: String = getString(R.string.showRecipe)
                showMessage(text)
            } else {
                hidden = true
                var d: Drawable? = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_notifications_off,
                    null
                )
                d = DrawableCompat.wrap(d!!)
                DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.black))
                favoriteMenuItem!!.icon = d
                val text: String = getString(R.string.hiddenRecipe)
                showMessage(text)
            }
            // The new state is written to hidelist.json right away, so it lasts even if the screen
            // is killed before onBackPressed returns it.
            saveHideList()
            // Returning false does not consume the click, so the menu's normal item handling still
            // runs.
            false
        }
    }



    /**
     * Opens a calendar app's new-event screen, prefilled with a title and description made from
     * string resources plus the quoted recipe title; the user completes the event there.
     */
    private fun addRecipeToCalendar() {

        try {
            val intent = Intent(Intent.ACTION_INSERT)
            // MIME type of a single calendar event; with ACTION_INSERT it asks for an event
            // editor.
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(
                CalendarContract.Events.TITLE,
                "${this.getText(R.string.context2)} \"${recipeTitle} \""
            )
            intent.putExtra(
                CalendarContract.Events.DESCRIPTION,
                "${this.getText(R.string.context3)} \"${recipeTitle} \""
            )
            // Goes through the logging helper, which starts the intent unless it is null.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)

            logRecipeEvent("add_recipe_to_calend", "recipe", "add_recipe_to_calend")

        } catch (e: ActivityNotFoundException) {
            // When no app can handle the insert, the exception message is logged and nothing else
            // happens.
            val text: String = e.message!!
            Log.i("AddToCalend", text)
        }

    }

    /**
     * Same flow as addRecipeToCalendar, using the context4 and context5 strings and its own
     * analytics event.
     */
    private fun addIngredientsToCalendar() {
        try {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(
                CalendarContract.Events.TITLE,
                "${this.getText(R.string.context4)} \"${recipeTitle} \""
            )
            intent.putExtra(
                CalendarContract.Events.DESCRIPTION,
                "${this.getText(R.string.context5)} \"${recipeTitle} \""
            )
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)

            logRecipeEvent("add_ingredients_to_calend", "recipe", "add_ingredients_to_calend")

        } catch (e: ActivityNotFoundException) {
            val text: String = e.message!!
            Log.i("AddToCalend", text)
        }

    }

    /**
     * Requests WRITE_CALENDAR under calendarRequestCode when it is missing, otherwise adds the
     * event at once. After a grant, onRequestPermissionsResult calls this again, and that time the
     * else branch runs.
     */
    private fun requestCalendarPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), calendarRequestCode)
        } else {
            addRecipeToCalendar()
        }
    }

    /**
     * Same pattern for the ingredients event, under ingredientsRequestCode, so the right event
     * follows a grant.
     */
    private fun requestIngredientsPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), ingredientsRequestCode)
        } else {
            addIngredientsToCalendar()
        }
    }

    /**
     * Short Snackbar attached to contentLayout; most user feedback on this screen goes through
     * here.
     */
    private fun showMessage(text: String) {
           Snackbar.make(binding.contentLayout, text, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Subscribes to Favorites/<uid> for a signed-in user and recomputes isFavorite whenever the
     * value changes. Signed-out users keep the value loadSettings read from preferences. Runs from
     * onStart and from loadRecipe.
     */
    private fun loadFavorites() {

        var currentUser: FirebaseUser?
        currentUser = auth.currentUser // null if not logged in
        // Detaching first stops each onStart from adding yet another listener when the user comes
        // back to the screen.
        favoritesListeners.removeAll()
        if (currentUser != null) {
            favoritesRef = databaseRef.child("Favorites").child(currentUser.uid)
            favoritesRef!!.keepSynced(true)
            favoritesListeners.add(favoritesRef!!, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing node gives a null value, which leaves favoriteIds as it was read
                    // from preferences.
                    if (dataSnapshot.value != null) {
                        favoriteIds = dataSnapshot.value.toString()

                        isFavorite = false
                        if (favoriteIds != null) {
                            // Checks six-character chunks: with "000042000107" and recipe
                            // "000107", chunk 1 matches. Characters after the last full chunk are
                            // ignored.
                            for (counter in 0 until favoriteIds!!.length/6) {
                                if (favoriteIds!!.substring(counter * 6, counter * 6 + 6) == recipeNumber) isFavorite = true
                            }
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
        }
    }

    /**
     * Loads the local shopping list, then subscribes to IngredientsNew/<uid>. A well-formed remote
     * copy overwrites the local file; anything else, or no node, is overwritten by the local copy.
     */
    private fun loadIngredients() {
        databaseRef = FirebaseDatabase.getInstance().reference
        var currentUser: FirebaseUser?
        currentUser = auth.currentUser // null if not logged in
        // The local file is read first, so checkedMap and ingredientsObject are ready for
        // signed-out users and for the upload below.
        loadShoppingFile()
        ingredientsListeners.removeAll()
        if (currentUser != null) {
            ingredientsRef =
                databaseRef.child("IngredientsNew").child(currentUser.uid)
            ingredientsRef!!.keepSynced(true)
            ingredientsListeners.add(ingredientsRef!!, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Skips the one callback caused by saveShoppingList's own setValue, then
                    // clears the flag so later remote changes are handled.
                    if (!skipNextIngredientsUpdate) {
                        if (dataSnapshot.value != null) {
                            val listInfo = dataSnapshot.value
                            val ingredientList2 = listInfo.toString()
                            // The remote value is the JSON string of the whole list; only text
                            // starting with the IngredientsNew key is taken as a list.
                            if (ingredientList2.startsWith("{\"IngredientsNew\"")) {
                                try {
                                    // The remote string is written to shoplist.json as it is,
                                    // replacing the local copy.
                                    val fname = File("data/data/${packageName}/shoplist.json")
                                    fname.delete()
                                    val fileOutputStream = FileOutputStream(fname)
                                    val writer =
                                        OutputStreamWriter(fileOutputStream)
                                    writer.write(ingredientList2)
                                    writer.close()
                                } catch (e: Throwable) {
                                    Log.i("getShopFile", e.message!!)
                                }
                                // Reloads so checkedMap and shopListIndex match the remote list,
                                // then rebinds every row.
                                loadShoppingFile()
                                mAdapter.notifyDataSetChanged()
                            } else {
                                // A remote value of another shape is overwritten with the local
                                // list.
                                if (ingredientsRef != null) {
                                    ingredientsRef!!.setValue(ingredientsObject.toString())
                                }
                            }
                        } else {
                            // No remote node yet, so it is seeded with the local list.
                            if (ingredientsRef != null) {
                                ingredientsRef!!.setValue(ingredientsObject.toString())
                            }
                        }
                    } else {
                        skipNextIngredientsUpdate = false
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    /**
     * Reads a millisecond timestamp, stored as a string under reward/numbers, and reports true for
     * one day after it. Stored 1,000,000 with the clock at 4,600,000 gives 3,600,000 ms, which is
     * under 86,400,000, so true. Values one character long or empty count as no reward.
     */
    private fun isRewardActive(): Boolean {
        val currentTime = System.currentTimeMillis()
        val prefs = getSharedPreferences("reward", Context.MODE_PRIVATE)
        val rewardTime = prefs.getString("numbers", "") ?: ""

        return rewardTime.length > 1 &&
                (currentTime - rewardTime.toLong() < TimeUnit.DAYS.toMillis(1))
    }

    /**
     * Hides the soft keyboard only when some view has focus and a window token to pass.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Builds a long Dynamic Link to the recipe page with preview title, first ingredient lines and
     * image, asks the service to shorten it, and shares text plus the short link. If shortening
     * fails, shareRecipeOnFailure shares the text without a link.
     */
    private fun shareDynamicLink() {
        // ✅ Basic Info
        val dynamicLink = Uri.parse(getString(R.string.recipe_link_prefix) + "recipe" + normalizeId(recipeNumber) + ".html")
        val domainUri = getString(R.string.domen_deeplink)
        // The resource is parsed with toInt, so it must hold only digits.
        val minVersion = getString(R.string.version_for_share_link).toInt()

        // Up to the first three ingredient lines, each but the third followed by a line break
        var descriptionText = ""
        for (i in 0 until ingredientLines.size) {
            descriptionText += ingredientLines[i]
            if (i == 2) {
                break
            }
            descriptionText += "\n"
        }

        // ✅ Image URL
        val imageUrl = Uri.parse("" + getText(R.string.images_host) + getText(R.string.images_jpg_folder) +
                "images/img${normalizeId(recipeNumber)}.jpg")

        // ✅ Create Dynamic Link
        val longLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(dynamicLink)
            .setDomainUriPrefix(domainUri)
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder(packageName)
                    .setMinimumVersion(minVersion)
                    .build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(recipeTitle)
                    .setDescription(descriptionText)
                    .setImageUrl(imageUrl)
                    .build()
            )
            .buildDynamicLink()

        // The short link is made by a network request. Both listeners run later, so the share
        // sheet opens only after that request finishes.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(longLink.uri)
            .buildShortDynamicLink()
            .addOnSuccessListener { shortLink ->
            // ✅ Share after successful creation
            val shareText = "${recipe[0].title}\n\n" +
                    "${getString(R.string.ingredients_label)}\n\n" +
                    "${recipe[0].ingredients}\n\n" +
                    "${getString(R.string.directions_label)}\n\n" +
                    "${recipe[0].direction}\n\n" +
                    shortLink.shortLink

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }

            startActivity(Intent.createChooser(shareIntent, getText(R.string.share_with)))

            // ✅ Firebase Analytics
            logRecipeEvent(
                "share_dynamic_link",
                "share",
                "share_dynamic_link"
            )

        }.addOnFailureListener { e ->
            // handle error
            shareRecipeOnFailure(e)
        }
    }

    /**
     * Shares the same text without a link and logs the same analytics event as the success path,
     * so the two cases look alike in Analytics.
     */
    private fun shareRecipeOnFailure(it: Exception) {
        // ✅ Fallback share without dynamic link
        val shareText = "${recipe[0].title}\n\n" +
                "${getString(R.string.ingredients_label)}\n\n" +
                "${recipe[0].ingredients}\n\n" +
                "${getString(R.string.directions_label)}\n\n" +
                recipe[0].direction

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        startActivity(Intent.createChooser(shareIntent, getText(R.string.share_with)))

        //analytics

        logRecipeEvent(
            "share_dynamic_link",
            "share",
            "share_dynamic_link"
        )
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner: 1080 px at
     * density 2.75 is 392.7, truncated to 392 dp.
     */
    private fun getBannerAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val displayMetrics = resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }



    /**
     * Loads the full-size webp into image, with the small webp shown first as a thumbnail, cropped
     * to 512×512 and cached on disk. If the URL fails, it asks Firebase Storage for the download
     * URL of the same file under storage_folder and hands it to ThumbnailCallback.
     */
    internal fun loadRecipeImage(pictureNumber: String, image: ImageView) {
        val normalizedPictureNumber = normalizeId(pictureNumber)

        val urlA = "" + getText(R.string.images_host) + getText(R.string.images_webp_folder) +
                "images/img" + normalizedPictureNumber + ".webp"

        val urlB = "" + getText(R.string.images_host) + getText(R.string.images_webp_folder) +
                "imagesSmall/img" + normalizedPictureNumber + ".webp"

        // Glide refuses loads for a destroyed activity, so nothing is started once this screen is
        // finishing.
        if (isActivityAlive(this)) {
            Glide.with(this)
                .load(urlA)
                .thumbnail(Glide.with(appContext).load(urlB))
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(appContext, R.drawable.recipe_placeholder))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(512, 512)
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Fallback path: the full image is looked up in Storage. If that lookup
                        // fails too, nothing else is tried.
                        val storageRef = FirebaseStorage.getInstance().reference
                        val baseUrl = getString(R.string.storage_folder)
                        val imageRef = storageRef.child(baseUrl)
                            .child("images/img$normalizedPictureNumber.webp")

                        val onUrlReady = ThumbnailCallback(this@RecipeActivity, image)

                        imageRef.downloadUrl
                            .addOnSuccessListener { uri ->
                            onUrlReady(uri)
                        }
                            .addOnFailureListener {
                            // failures are ignored
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded drawable into the view.
                        return false
                    }
                })
                .into(image)
        }
    }

    /**
     * Sends the recipe to Firebase App Indexing. The name is the title; the description is every
     * ingredient line, then a newline, then every step, each followed by ", ". With ingredients
     * [a, b] and one step s it is "a, b, \ns, ".
     */
    private fun indexRecipe() {
        var directionsText = "\n"
        for (i in 0 until directions.size) {
            directionsText = directionsText + directions[i] + ", "
        }
        var ingredientsText = ""
        for (i in 0 until ingredientLines.size) {
            ingredientsText = ingredientsText + ingredientLines[i] + ", "
        }
        val image = "" + getText(R.string.images_host) + getText(R.string.images_jpg_folder) +
                "images/img" + recipeNumber + ".jpg"
        val url = "" + getText(R.string.recipe_link_prefix) + "recipe" + normalizeId(recipeNumber)

        val recipeIndexable = Indexable.Builder()
            .setName(recipeTitle)
            .setDescription(ingredientsText + directionsText)
            .setImage(image)
            .setUrl(url)
            .build()
        FirebaseAppIndex.getInstance(this).update(recipeIndexable)
    }

    /**
     * Sets recipeTitle and splits recipe[0]'s direction and ingredients text on "\n". Only
     * trailing empty pieces are dropped, so a blank line inside the text becomes its own row.
     * ingredientLines is cleared here but directions is not, so callers clear directions first.
     */
    private fun getRecipeLines(){

        ingredientLines.clear()
        recipeTitle = recipe[0].title

        val split = recipe[0].direction.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (splitLine in split) {
            // add the split line to the list
            directions.add(splitLine)

        }
        val split2 = recipe[0].ingredients.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (splitLine in split2) {
            // add the split line to the list
            ingredientLines.add(splitLine)
        }
    }

    /**
     * For an Activity this is false once it is finishing or destroyed; other non-null contexts
     * count as alive.
     */
    internal fun isActivityAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true // non-activity contexts count as alive
    }

    // Images are fetched only for a live screen with a network connection
    internal fun canUseNetwork(context: Context?): Boolean {
        // The connectivity check always uses this activity's service; the context argument only
        // feeds the liveness check.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return isActivityAlive(context) && activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Action of the add-all row. If every ingredient is checked it unchecks them all; otherwise it
     * checks them all. Ingredient row i is at adapter position i+1 because the header sits at 0,
     * and the add-all row at size+1. With an empty map, allIngredientsChecked returns true, so the
     * clear branch runs and shows its message.
     */
    private fun toggleShoppingCart() {

        if (allIngredientsChecked()) {
            // Uncheck all items
            for (i in 0 until checkedMap.size) {
                checkedMap[i] = false
                mAdapter.notifyItemChanged(i + 1)
            }
            // Saved once after the loop, so a single file write and a single upload cover every
            // row.
            saveShoppingList()
            mAdapter.notifyItemChanged(checkedMap.size + 1)

            val message = getString(R.string.dellIngInshoppingCart)

            showMessage(message)
        } else {
            // Check all items
            for (i in 0 until checkedMap.size) {
                checkedMap[i] = true
                mAdapter.notifyItemChanged(i + 1)
            }
            saveShoppingList()
            mAdapter.notifyItemChanged(checkedMap.size+1)

            val message = getString(R.string.addIngInshoppingCart)
            showMessage(message)
        }

    }
    private fun openUserRecipes() {
        // Passes the author's uid so the list screen can show that author's recipes.
        val intent = Intent(this, UserRecipesListActivity::class.java)
        intent.putExtra("userUid", recipe[0].uid)
        startActivity(intent)
    }

    /**
     * Marks or unmarks this recipe as made in the mymade preferences. Adding appends recipeNumber
     * without checking for it. Removing rebuilds the string without every chunk equal to it:
     * "000042000107" minus "000042" gives "000107".
     */
    internal fun toggleMade(textButton: TextView) {
        val editor = madeSettings.edit()
        if (!isMade) {
            textButton.isSelected = true
            isMade = true
            madeIds = madeIds!! + recipeNumber
            // apply saves asynchronously; the in-memory madeIds is what later toggles on this
            // screen read.
            editor.putString(myMadeNumbersKey, madeIds).apply()
            logRecipeEvent("add_to_made", "recipe", "add_to_made")
            showMessage(getText(StringIds.added_to_made) as String)
        }
        else {
            textButton.isSelected = false
            isMade = false
            var madeTemp = ""
            var index7 = 0
            // recipe numbers are stored back to back, six characters each
            while (index7 < madeIds!!.length / 6) {
                val currentRecipeNumber = madeIds!!.substring(index7 * 6, (index7 + 1) * 6)
                if (currentRecipeNumber != recipeNumber) {
                    madeTemp += currentRecipeNumber
                }
                index7++
            }
            // Preferences are written only when something was actually removed.
            if (madeTemp != madeIds) {
                madeIds = madeTemp
                editor.putString(myMadeNumbersKey, madeIds).apply()
            }
            showMessage(getText(StringIds.dell_from_made) as String)
            logRecipeEvent("dell_from_made", "recipe", "dell_from_made")
        }

    }
    ////////////////////////////////////////////////////////////////////////////////////////////
    private fun toggleFavorite(buttonFavorite: LottieAnimationView) {
        // Adds this recipe to favourites or removes it. Adding plays the animation forward at four
        // times speed in the active colour; removing plays it backward in the inactive colour.
        // Either way the preference string is updated, the database node is updated when signed
        // in, and a Snackbar is shown.
        val editor = settings.edit()
        if (!isFavorite) {
            isFavorite = true
            // KeyPath("**") matches every layer, so the whole animation takes the colour filter.
            buttonFavorite.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)
            }
            buttonFavorite.speed = 4f
            buttonFavorite.playAnimation()

            // Appended without a duplicate check; a repeat entry would be removed together with
            // the first by the chunk scan below.
            favoriteIds = favoriteIds!! + recipeNumber
            editor.putString(favoritesNumbersKey, favoriteIds).apply()
            logRecipeEvent("add_to_favor", "recipe", "add_to_favor")
            // favoritesRef is null when signed out, so then only the local copy changes.
            favoritesRef?.setValue(favoriteIds)
            showMessage(getText(StringIds.added_to_favor) as String)
        }
        else {
            buttonFavorite.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)
            }
            buttonFavorite.speed = -4f
            buttonFavorite.playAnimation()
            isFavorite = false
            var favoritesTemp = ""
            var index7 = 0
            // recipe numbers are stored back to back, six characters each
            while (index7 < favoriteIds!!.length / 6) {
                val currentRecipeNumber = favoriteIds!!.substring(index7 * 6, (index7 + 1) * 6)
                if (currentRecipeNumber != recipeNumber) {
                    favoritesTemp += currentRecipeNumber
                }
                index7++
            }
            // Preferences are written only when the filtered string differs.
            if (favoritesTemp != favoriteIds) {
                favoriteIds = favoritesTemp
                editor.putString(favoritesNumbersKey, favoriteIds).apply()
            }
            logRecipeEvent("dell_from_favor", "recipe", "dell_from_favor")
            favoritesRef?.setValue(favoriteIds)
            showMessage(getText(StringIds.dell_from_favor) as String)

        }
    }

    ///  FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK//
    private fun openFeedbacks() {
        // Opens FeedbacksActivity with this recipe's number and title only while a network is
        // connected; otherwise shows the net_problem message.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected){

            var intent = Intent(
                this,
                FeedbacksActivity::class.java)
            intent.putExtra("numRecipe", recipeNumber)
            intent.putExtra("titleRecipe", recipeTitle)
            startActivity(intent)
        }
        else {
            showMessage(getText(StringIds.net_problem) as String)
        }

    }
    /////////////////////////////write_feedback/////////////////////////////////////

    private fun openWriteReview() {
        // Needs a connection and a signed-in user. A signed-out user goes to RegistrationActivity
        // with fromActivity "Recipe". The count and average passed along are the ones computed
        // when the header last bound, 0 and 0 before that.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected){
            if(auth.currentUser != null) {
                val intent = Intent(this, WriteReviewActivity::class.java)
                intent.putExtra("numRecipe", recipeNumber)
                intent.putExtra("titleRecipe", recipeTitle)
                intent.putExtra("kol", marksCount)
                intent.putExtra("mark", averageMark)
                startActivity(intent)

            } else {
                val intent = Intent(
                    this,
                    RegistrationActivity::class.java
                )
                intent.putExtra("fromActivity", "Recipe")
                startActivity(intent)
            }
        }
        else {
            showMessage(getText(StringIds.net_problem) as String)
        }
    }

    // counts recipe opens for the interstitial and puts an AdMob banner in the layout;
    // when the banner fails to load, an AppLovin banner takes its place
    private fun loadBannerAd() {
        // A premium flag or a reward less than a day old skips both the open counter and the
        // banner.
        if (!isAdsDisabled()) {
            // Counts recipe opens since the last interstitial loaded: with a threshold of 3 and a
            // stored 2, this open makes 3 and requests an ad.
            var opens = 0
            val sharedPreferences = getSharedPreferences("openstointerstitial", Context.MODE_PRIVATE)
            if (sharedPreferences.contains("numbers")) {
                opens = sharedPreferences.getInt("numbers", 0)
            }
            opens++
            val editor = sharedPreferences.edit()
            editor.putInt("numbers", opens)
            editor.apply()
            if (opens >= recipesToInterstitial) {
                loadInterstitialAd()
            }
            // The banner is added to contentLayout first so its layout params become
            // ConstraintLayout params, which the cast on the next line needs.
            adView = AdView(this)
            binding.contentLayout.addView(adView)
            val params = adView!!.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToBottom = IdIds.main_layout
            params.startToStart = IdIds.main_layout
            params.endToEnd = IdIds.main_layout
            // A generated id lets ConstraintSet in onAdLoaded attach the list to the banner.
            adView!!.id = ViewCompat.generateViewId()
            adView!!.adUnitId = getString(StringIds.banner_ad_unit_id)
            adView!!.setAdSize(getBannerAdSize())
            val request = AdRequest.Builder().build()
            adView!!.loadAd(request)
            adView!!.adListener = object : AdListener() {
                // AdMob banner failed: the banner is removed and a MAX banner takes the same
                // bottom-anchored place.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    interstitialAd = null
                    binding.contentLayout.removeView(adView)
                    adView = null
                    maxAdView = MaxAdView(getString(StringIds.max_ad_unit_id), appContext)
                    maxAdView!!.id = ViewIds.generateId()
                    val heightPx = resources.getDimensionPixelSize(DimenIds.banner_height)
                    // addView turns these FrameLayout params into ConstraintLayout params with the
                    // same width and height, which the cast below relies on.
                    maxAdView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
                    binding.contentLayout.addView(maxAdView)
                    val maxParams = maxAdView!!.layoutParams as ConstraintLayout.LayoutParams
                    maxParams.bottomToBottom = IdIds.main_layout
                    maxParams.startToStart = IdIds.main_layout
                    maxParams.endToEnd = IdIds.main_layout
                    maxAdView!!.id = ViewCompat.generateViewId()
                    maxAdView!!.loadAd()
                    maxAdView!!.setListener(BannerAdListener(this@RecipeActivity))
                }

                // Once the banner has loaded, the recycler's bottom is tied to the banner's top so
                // the list ends above it.
                override fun onAdLoaded() {
                    val set = ConstraintSet()
                    set.clone(binding.contentLayout)
                    set.connect(IdIds.listRecycler, ConstraintSet.BOTTOM, adView!!.id, ConstraintSet.TOP)
                    set.applyTo(binding.contentLayout)
                }
            }
        }
    }

    /**
     * Builds a new RecipeAdapter over ingredientLines with view types header 1, footer 2 and
     * add-all row 3; ingredient rows get the default 0. It runs after every recipe load, so all
     * rows are rebound from the new state.
     */
    private fun refreshReviews() {
        binding.recyclerView.setHasFixedSize(true)
        mAdapter = RecipeAdapter(ingredientLines, 1, 2, 3)
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mAdapter
    }

    // ads are off when a flag is saved under mkey or isRewardActive() reports it
    private fun isAdsDisabled(): Boolean {
        // Any non-empty value under premium/numbers turns ads off, whatever its content; otherwise
        // a reward less than a day old does.
        mSettings2 = getSharedPreferences(premiumKey, Context.MODE_PRIVATE)
        var noAdsFlag: String? = ""
        if (mSettings2.contains(premiumNumbersKey)) {
            noAdsFlag = mSettings2.getString(premiumNumbersKey, "")
        }
        if (noAdsFlag!!.isEmpty() && isRewardActive()) {
            noAdsFlag = "1"
        }
        return noAdsFlag.isNotEmpty()
    }
// //////////////////TIPS // //////////////////TIPS // //////////////////TIPS // //////////////////TIPS /
private fun onTipCancelClick(tipDialog: AlertDialog,  view: View) {
    // Closes the dialog and saves tipText unchanged; saveTipsList writes an entry for this recipe
    // even when the tip is empty.
    tipDialog.dismiss()
    this.hideKeyboard()
    mAdapter.notifyItemChanged(0)
    saveTipsList()
}

    private fun onTipSubmitClick(bindingDialog: FormBinding, tipDialog: AlertDialog,  view: View) {
        // The dialog text becomes the tip even when empty; the save, the header rebind and the
        // write_tip event follow.
        tipText = bindingDialog.editText.text.toString()
        tipDialog.dismiss()
        this.hideKeyboard()
        mAdapter.notifyItemChanged(0)
        saveTipsList()
        logRecipeEvent("write_tip", "recipe", "write_tip")
    }

    /**
     * Reads the favourite and made id strings from their preference files, then sets isFavorite
     * and isMade by looking for recipeNumber among their six-character chunks. A missing key
     * leaves the in-memory string as it was.
     */
    private fun loadSettings() {

        this.settings = getSharedPreferences(this.favoritesKey, Context.MODE_PRIVATE)
        val author = this.favoritesNumbersKey
        if (settings.contains(author)) {
            val favIds: String? = settings.getString(author, "")
            this.favoriteIds = favIds
        }

        this.madeSettings = getSharedPreferences(
            this.myMadeKey,
            Context.MODE_PRIVATE
        )
        val category = this.myMadeNumbersKey
        if (madeSettings.contains(category)) {
            this.madeIds = madeSettings.getString(category, "")
        }

        // Reset before the scan so a recipe opened through loadRecipe does not keep the previous
        // recipe's state.
        this.isFavorite = false
        val favoriteIds2 = this.favoriteIds
        if (favoriteIds2 != null) {
            val i = 6
            // Integer division drops any partial chunk at the end: 13 characters give two chunks.
            val length = favoriteIds2.length / i
            for (i2 in 0 until length) {
                val substring = favoriteIds2.substring(i2 * 6, (i2 * 6) + 6)
                val recipeNumber = this.recipeNumber

                if (substring == recipeNumber) {
                    this.isFavorite = true
                }
            }
        }
        this.isMade = false
        val madeIds2 = this.madeIds
        if (madeIds2 != null) {
            val i3 = 6
            val length2 = madeIds2.length / i3
            for (i4 in 0 until length2) {
                val substring2 = madeIds2.substring(i4 * 6, (i4 * 6) + 6)
                val recipeNumber2 = this.recipeNumber

                if (substring2 == recipeNumber2) {
                    this.isMade = true
                }
            }
        }
    }

    /**
     * Looks for this recipe in the hides JSON ({"hides":[{id:true},…]}). The first entry
     * containing the id sets hidden and hideIndex. The icon is then iconHidden or iconShown,
     * tinted iconTint. hidden is only ever set to true here, so loadRecipe resets it before
     * calling.
     */
    private fun updateFavoriteIcon() {

        this.hidesArray = JSONArray()
        val hidesJsonLoader = HidesJsonLoader(this.appContext)
        val hidesObject = hidesJsonLoader.load()
        try {
            this.hidesArray = hidesObject.getJSONArray("hides")
            val length = this.hidesArray.length()
            var i = 0
            while (true) {
                if (i >= length) {
                    break
                } else if (this.hidesArray.getJSONObject(i).has(this.recipeNumber)) {
                    this.hidden = true
                    this.hideIndex = i
                    break
                } else {
                    i++
                }
            }
        } catch (e: JSONException) {
            // A file with no "hides" array leaves hidesArray empty, and the recipe counts as
            // shown.
            e.printStackTrace()
        }

        if (this.hidden) {
            val drawable: Drawable = ResourcesCompat.getDrawable(getResources(), IconIds.iconHidden, null)!!
            val wrap: Drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(
                wrap,
                ContextCompat.getColor(this, LayoutIds.iconTint)
            )
            this.favoriteMenuItem!!.setIcon(wrap)
        } else {
            val drawable2: Drawable = ResourcesCompat.getDrawable(getResources(), IconIds.iconShown, null)!!
            val wrap2: Drawable = DrawableCompat.wrap(drawable2);
            DrawableCompat.setTint(
                wrap2,
                ContextCompat.getColor(this, LayoutIds.iconTint)
            )
            this.favoriteMenuItem!!.setIcon(wrap2)
        }
    }

    /**
     * Fills suggestion slot index. It picks a random recipe among the first 90 entries (for the
     * listed language codes) or the first 70, reads its reviews once and averages starCount. A
     * pick with at least one review and an average of 4.4 or more is kept. Otherwise it picks
     * again, using kolArray[index] as a try counter, and after 20 retries it keeps the last pick
     * whatever its rating.
     */
    private fun fetchRating(index: Int) {
        var randomNum: Int
        val reviewsRef: DatabaseReference

        // ArrayStore.recipes must hold at least upperRandom entries, or the random index can fall
        // outside it.
        val upperRandom: Int =
            if (ArrayStore.lang == "uk" || ArrayStore.lang == "ru" || ArrayStore.lang == "kk" || ArrayStore.lang == "az" || ArrayStore.lang == "be" || ArrayStore.lang == "ka" || ArrayStore.lang == "ky" || ArrayStore.lang == "hy") {
                90
            } else {
                70
            }

        // Loads the recipe list when empty; both branches then build the same user-posts path for
        // the picked recipe's six-character number.
        if (ArrayStore.recipes.isEmpty()) {
            val recipeDataloader = RecipeDataLoader(this)
            val loaded = recipeDataloader.load()
            ArrayStore.recipes = loaded

            randomNum = (0 until upperRandom).random()
            reviewsRef =
                databaseRef.child(this@RecipeActivity.getText(StringIds.database_url).toString()).child("user-posts")
                    .child(
                        normalizeId(
                            ArrayStore.recipes[randomNum].number
                                .toString()
                        )
                    )
            reviewsRef.keepSynced(true)
        } else {
            randomNum = (0 until upperRandom).random()
            reviewsRef =
                databaseRef.child(this@RecipeActivity.getText(StringIds.database_url).toString())
                    .child("user-posts")
                    .child(
                        normalizeId(
                            ArrayStore.recipes[randomNum].number
                                .toString()
                        )
                    )
            reviewsRef.keepSynced(true)
        }

        val reviewsListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {

                val reviewCount = snapshot.childrenCount.toInt()

                var rating = 0.0f
                if (snapshot.exists()) {

                    val recipes = snapshot.value as Map<*, *>?
                    val values = recipes!!.values.toTypedArray()

                    // convert array objects to map
                    for (i in 0 until reviewCount) {
                        // A review without starCount still counts in reviewCount, lowering the
                        // average: stars 5 plus one missing gives 5/2 = 2.5.
                        val getAll2 = values[i] as HashMap<*, *>
                        if (getAll2["starCount"] != null) {
                            val allStars = getAll2["starCount"] as Long
                            rating += allStars.toFloat()
                        }
                    }
                    // Stars 5, 4 and 4 give 13/3 ≈ 4.33, below 4.4, so the slot tries again; stars
                    // 5 and 4 give 4.5 and the pick is kept.
                    rating /= reviewCount
                    if ((reviewCount >= 1) && (rating >= 4.4)) {
                        // Kept: kolArray switches from retry counter to review count, and the slot
                        // records the pick and its average.
                        kolArray[index] = reviewCount
                        kolStarsArray[index] = rating
                        moreRecipes[index] = randomNum
                        // The four slot searches run at the same time; each adds one to
                        // selectedIndex when it finishes.
                        setLoadedCount(selectedIndex + 1)
                    } else if (kolArray[index] < 20) {
                        // Another try: a fresh random pick and a new single read for the same
                        // slot.
                        kolArray[index] =
                            kolArray[index] + 1
                        fetchRating(index)
                    } else {
                        kolArray[index] = reviewCount
                        kolStarsArray[index] = rating
                        moreRecipes[index] = randomNum
                        setLoadedCount(selectedIndex + 1)
                    }
                } else {
                    // No reviews at all. After 20 tries the slot keeps the pick with count 0 and
                    // rating 0.
                    if (kolArray[index] < 20) {
                        kolArray[index] =
                            kolArray[index] + 1
                        fetchRating(index)
                    } else {
                        kolArray[index] = 0
                        kolStarsArray[index] = 0f
                        moreRecipes[index] = randomNum
                        setLoadedCount(selectedIndex + 1)
                    }
                }
                // After the fourth slot finishes, the footer is rebound. It sits at
                // ingredientLines.size + 2 (header, the ingredients, the add-all row, the footer):
                // 5 ingredients put it at position 7.
                if (selectedIndex == 4) {
                    mAdapter.notifyItemChanged(ingredientLines.size + 2)
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        }

        reviewsRef.addListenerForSingleValueEvent(reviewsListener)
    }

    /**
     * Finds the first entry in the tips JSON whose object has recipeNumber as a key, sets tipText
     * and tipIndex, and stops. With no match both keep the values the caller reset them to.
     */
    private fun loadTips() {
        this.tipsArray = JSONArray()
        val tipsJsonLoader = TipsJsonLoader(this.appContext)
        val tipsObject: JSONObject = tipsJsonLoader.load()
        try {
            this.tipsArray = tipsObject.getJSONArray("tips")
            val length: Int = this.tipsArray.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = this.tipsArray.getJSONObject(i)
                if (jsonObject.has(this.recipeNumber)) {
                    this.tipText = jsonObject.getString(this.recipeNumber)
                    this.tipIndex = i
                    return
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests an AdMob interstitial. On success the open counter goes back to 0 and onBackPressed
     * can show the ad. On failure a MAX interstitial is tried when the stored count plus one
     * reaches the threshold, unless the error message mentions a frequency cap.
     */
    private fun loadInterstitialAd() {
        InterstitialAd.load(
            this,
            getString(StringIds.admobInterstitialId),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loadedAd: InterstitialAd) {
                    interstitialAd = loadedAd
                    val edit = getSharedPreferences("openstointerstitial", Context.MODE_PRIVATE).edit()
                    edit.putInt("numbers", 0)
                    edit.apply()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    this@RecipeActivity.interstitialAd = null
                    val settings2 = getSharedPreferences("openstointerstitial", Context.MODE_PRIVATE)
                    var numbers2 = 0
                    // numbers2 is the stored count plus one and is not written back: with
                    // threshold 3 and a stored 3, it is 4, so MAX is tried.
                    numbers2 = if (settings2.contains("numbers")) {
                        settings2.getInt("numbers", 0)
                    } else {
                        0
                    }
                    numbers2 += 1
                    if (numbers2 >= recipesToInterstitial) {
                        val message: String = adError.message
                        // A frequency-capped failure does not fall through to MAX.
                        if (!message.contains("Frequency cap reached")) {
                            loadMaxInterstitial()
                        }
                    }
                }
            })
    }

    /**
     * Creates a MAX interstitial, attaches InterstitialAdListener with this activity and an empty
     * AtomicReference, and starts loading it.
     */
    private fun loadMaxInterstitial() {
        val numberLoaded = AtomicReference<Double?>()
        maxInterstitialAd = MaxInterstitialAd(getString(StringIds.maxInterstitialId), this)
        maxInterstitialAd!!.setListener(InterstitialAdListener(numberLoaded, this))
        maxInterstitialAd!!.loadAd()
    }

    /**
     * Writes this recipe's hide state to hidelist.json as {"hides":[...]}. Hiding puts
     * {recipeNumber:true} at hideIndex, or appends it and records the new index; unhiding removes
     * the entry at hideIndex. Either way the whole array is written out.
     */
    private fun saveHideList() {
        // fails early when the list mAdapter has not been set up yet
        val currentAdapter = mAdapter
        val jObject = JSONObject()
        val jObject2 = JSONObject()
        val hidden = this.hidden
        if (hidden) {
            try {
                jObject2.put(this.recipeNumber, hidden)
                if (this.hideIndex >= 0) {
                    this.hidesArray.put(this.hideIndex, jObject2)
                } else {
                    // The index is taken before the put, so it is the new last position: an empty
                    // array gives 0.
                    this.hideIndex = this.hidesArray.length()
                    this.hidesArray.put(jObject2)
                }
                jObject.put("hides", this.hidesArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val file = File("data/data/$packageName/hidelist.json")
                file.delete()
                val fileOutputStream = FileOutputStream(file)
                val outputStreamWriter = OutputStreamWriter(fileOutputStream)
                outputStreamWriter.write(jObject.toString())
                outputStreamWriter.close()
            } catch (th: Throwable) {
                // A failed write is shown to the user as a Snackbar with the exception text.
                showMessage("Exception: $th")
            }
        } else {
            // JSONArray.remove returns null for an index out of range, so with hideIndex -1
            // nothing is removed.
            this.hidesArray.remove(this.hideIndex)
            // The entries after it moved up: hiding again adds a new one
            this.hideIndex = -1
            jObject.put("hides", this.hidesArray)
            try {
                val file2 = File("data/data/$packageName/hidelist.json")
                file2.delete()
                val fileOutputStream2 = FileOutputStream(file2)
                val outputStreamWriter2 = OutputStreamWriter(fileOutputStream2)
                outputStreamWriter2.write(jObject.toString())
                outputStreamWriter2.close()
            } catch (th: Throwable) {
                showMessage("Exception: $th")
            }
        }
    }

    /**
     * Stores tipText for this recipe in tipslist.json, replacing the entry at tipIndex or
     * appending a new one. An empty tip stays as an entry holding an empty string rather than
     * being removed.
     */
    private fun saveTipsList() {
        // fails early when the list mAdapter has not been set up yet
        val currentAdapter = mAdapter
        val jObject = JSONObject()
        val jObject2 = JSONObject()
        try {
            jObject2.put(this.recipeNumber, this.tipText)
            if (this.tipIndex >= 0) {
                this.tipsArray.put(this.tipIndex, jObject2)
            } else {
                this.tipIndex = this.tipsArray.length()
                this.tipsArray.put(jObject2)
            }
            jObject.put("tips", this.tipsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val file = File("data/data/$packageName/tipslist.json")
            file.delete()
            val fileOutputStream = FileOutputStream(file)
            val outputStreamWriter = OutputStreamWriter(fileOutputStream)
            outputStreamWriter.write(jObject.toString())
            outputStreamWriter.close()
        } catch (th: Throwable) {
            showMessage("Exception: $th")
        }
    }

    fun scrollToTop() {
        // Scrolls back to position 0, the header; used by the footer's up button.
        this.layoutManager.scrollToPosition(0)
    }

    fun setLoadedCount(selected: Int) {
        // fetchRating calls this with selectedIndex + 1 each time a slot finishes.
        this.selectedIndex = selected
    }

    /**
     * Pads a recipe number with leading zeros to six characters using five checks: "7" becomes
     * "07", "007", "0007", "00007", then "000007" on return. Values of six or more characters come
     * back unchanged.
     */
    fun normalizeId(value: String): String {
        var value = value
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        return if (value.length < 6) {
            "0$value"
        } else {
            value
        }
    }

    /**
     * Loads only the small webp from images_base_url and images_folder_url, at 256×256 with a
     * placeholder. On failure it looks up the same path in Firebase Storage under images_folder,
     * hands the URL to SmallThumbnailCallback, and reports a Storage failure to Crashlytics.
     */
    fun loadSmallRecipeImage(num: String, image: ImageView) {
            val newNum = normalizeId(num)

            val text = getText(R.string.images_base_url)
            val text1 =  getText(R.string.images_folder_url)
            val s1 = "" + text + text1  + "imagesSmall/img" + newNum + ".webp"

            if (isActivityAlive((this@RecipeActivity))) {
                Glide.with((this@RecipeActivity)).load(s1).apply(
                    RequestOptions().placeholder(
                        ContextCompat.getDrawable(
                            appContext,
                            R.drawable.placeholder
                        )).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(256, 256))
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false;
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                val storageRef = FirebaseStorage.getInstance().reference
                                val text = getString(R.string.images_folder)
                                val folderRef = storageRef.child( text)
                                val s1 = "imagesSmall/img" + newNum + ".webp"

                                val imageRef = folderRef.child(s1)

                                val callback = SmallThumbnailCallback(this@RecipeActivity, image)

                                imageRef.downloadUrl.addOnSuccessListener { callback.invoke(it) }.addOnFailureListener {
                                    FirebaseCrashlytics.getInstance().recordException(it)
                                }
                                return false;
                            }
                        }).into(image)
            }
    }

    fun getReviewsCount(): Int {
        // reviewsCount is reset to 0 by loadRecipe and not raised anywhere else in this class.
        return reviewsCount
    }


    fun getTipText(): String {
        return tipText
    }

    /**
     * True when every entry from 0 to size-1 is true; an empty map gives true. Each lookup uses
     * !!, so the keys must run without gaps from 0.
     */
    fun allIngredientsChecked(): Boolean {
        var allChecked = true
        for( i in 0 until checkedMap.size ) {
            if( !checkedMap[i]!! ) {
                allChecked = false
            }
        }
        return allChecked
    }

    /**
     * Switches the screen to ArrayStore.recipes[position] without starting a new activity. It
     * detaches the old review listener, resets per-recipe state, rolls four new suggestion slots,
     * reruns the loading steps of onCreate and builds a new adapter. Slot counters are zeroed
     * before fetchRating so each search starts from try 0.
     */
    fun loadRecipe(position: Int) {
        // Detached first so a late review callback for the previous recipe cannot fill this one.
        recipeRef.removeEventListener(recipeListener)
        reviewsCount = 0
        reviewsList.clear()
        checkedMap.clear()
        recipe.clear()
        // position indexes ArrayStore.recipes directly; suggestion clicks pass the numArray of the
        // chosen entry.
        recipe.add(ArrayStore.recipes[position])
        if(ArrayStore.recipes == null || ArrayStore.recipes.isEmpty())
            ArrayStore.recipes = RecipeDataLoader((this@RecipeActivity)).load()

        moreRecipes = ArrayList()
        kolArray.clear()
        kolStarsArray.clear()
        // Four new random slots, drawn from the first 90 or 70 recipes depending on the language,
        // each with counter and rating at 0.
        for (i1 in 0..3) {
            if (ArrayStore.recipes == null && ArrayStore.recipes.size <= 0) {
                ArrayStore.recipes = RecipeDataLoader((this@RecipeActivity)).load()
                moreRecipes.add((0 until 50).random())
                kolArray.add(0)
                kolStarsArray.add(0f)
            } else {
                moreRecipes.add(
                    (0 until
                            if (ArrayStore.lang == "uk" || ArrayStore.lang == "ru" || ArrayStore.lang == "kk" || ArrayStore.lang == "az" || ArrayStore.lang == "be" || ArrayStore.lang == "ka" || ArrayStore.lang == "ky" || ArrayStore.lang == "hy") 90 else 70
                    ).random()
                )
                kolArray.add(0)
                kolStarsArray.add(0f)
            }
        }


        // Normalised before any load, since every file key and database path uses the
        // six-character form.
        recipeNumber = normalizeId(recipe[0].number.toString())

        ingredientLines.clear()
        reviewsList.clear()
        directions.clear()
        // Per-recipe state goes back to "nothing found", because the load steps below only set
        // these when they find an entry.
        skipNextIngredientsUpdate = false
        shopListIndex = -1
        tipText = ""
        hidden = false
        hideIndex = -1
        tipIndex = -1
        selectedIndex = 0

        // Tips and preferences come before initBinding and the adapter, so the header binds with
        // the new tip, favourite and made state.
        loadTips()

        loadSettings()

        
        loadFavorites()

        initBinding()
        // Lines must be split before initReviews, which indexes them, and before loadIngredients,
        // whose file read builds checkedMap from them.
        getRecipeLines()
        initReviews()
        loadIngredients()
        // The adapter is replaced before fetchRating starts, so its footer notify reaches the new
        // adapter.
        refreshReviews()
        for (i1 in 0..3) {
            kolArray[i1] = 0
            kolStarsArray[i1] = 0f
            fetchRating(i1)
        }
    }

    fun openKcalActivity() {
        // Opens KcalActivity through the logging start helper.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this,Intent((this), KcalActivity::class.java))
    }

    /**
     * Edit dialog for the tip, prefilled with tipText. The first button only closes it. The second
     * compares the text with the current tip: unchanged closes; empty clears the tip, saves it and
     * shows a tip_removed toast; other text becomes the tip. Each save rebinds the header so the
     * tip card switches between text and add button.
     */
    fun showTipDialog() {
        val tipDialogBuilder = MaterialAlertDialogBuilder(appContext)
        val bindingDialog =  FormBinding.inflate(layoutInflater)
        val flat2 = bindingDialog.root
        tipDialogBuilder.setView(flat2)
        tipDialogBuilder.setCancelable(true)
        val tipDialog = tipDialogBuilder.create()
        bindingDialog.editText.setText((tipText))
        val cancellerOnClickListener =
            View.OnClickListener { view: View? ->
                tipDialog.dismiss()
            }
        bindingDialog.firstButton.setOnClickListener(cancellerOnClickListener)
        val cancellerOnClickListener2 =
            View.OnClickListener { view: View? ->
                val textInput = bindingDialog.editText.getText().toString()
                if (textInput != (tipText)) {
                    if (textInput.isEmpty()) {
                        tipText = ""
                        saveTipsList()
                        mAdapter.notifyItemChanged(0)
                        Toast.makeText(
                            (this@RecipeActivity),
                            ((this@RecipeActivity).getText(R.string.tip_removed)),
                            Toast.LENGTH_SHORT
                        ).show()
                        tipDialog.dismiss()
                    } else {
                        tipText = textInput
                        saveTipsList()
                        mAdapter.notifyItemChanged(0)
                        tipDialog.dismiss()
                    }
                } else {
                    tipDialog.dismiss()
                }
            }
        bindingDialog.secondButton.setOnClickListener(cancellerOnClickListener2)
        tipDialog.show()
    }

    override fun onBackPressed() {
            // A loaded AdMob interstitial is shown first, otherwise a MAX one if it is ready; then
            // the screen returns RESULT_OK with "isHide" set to hidden and finishes.
            if (interstitialAd != null) {
                interstitialAd?.show((this@RecipeActivity))
            }else if (this.maxInterstitialAd != null && this.maxInterstitialAd!!.isReady()) {
                this.maxInterstitialAd!!.showAd()
            }
            val intent = Intent()
            intent.putExtra("isHide", hidden)
            setResult(RESULT_OK, intent)
            finish()
            super.onBackPressed()
    }

    /**
     * Builds the screen in a fixed order: layout, Remote Config values, the recipe (saved state
     * first, else the numRecipe intent extra), suggestion slots, recipeNumber, toolbar, lines,
     * tips, preferences, reviews, ratings, shopping list, adapter, and finally the banner.
     */
    override fun onCreate(bundle: Bundle?) {
        this@RecipeActivity.window.decorView
        super.onCreate(bundle)
        // Phones are locked to portrait; devices where is_tablet is true can rotate.
        if (!resources.getBoolean(R.bool.is_tablet)
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        binding =  RecyclerToolbarBinding.inflate(layoutInflater)

        val flat2 = binding.root
        setContentView(flat2)

        intent.data
        val remoteConfig =  Firebase.remoteConfig


        // Both Remote Config values are read from the config already active; nothing is fetched
        // here.
        recipesToInterstitial = remoteConfig.getLong("numbersOfRecipesToInterstitial")

        fullIngredients = remoteConfig.getBoolean( "isShowIngredients")


        reviewsList =  ArrayList()

        checkedMap =  HashMap()


        appContext = (this@RecipeActivity)


        // On recreation the saved recipe list takes priority over the intent, so a recipe opened
        // through loadRecipe survives rotation.
        if (!(bundle == null) && bundle.containsKey("recipe")) {
                    recipe = bundle.getSerializable("recipe") as ArrayList<Recipe>
        }
        else {
            recipe = ((intent.getSerializableExtra("numRecipe")) as ArrayList<Recipe>)
        }

        if (ArrayStore.recipes.isEmpty())
                ArrayStore.recipes = RecipeDataLoader(appContext).load()


            moreRecipes =  ArrayList()
            // A fresh start rolls four random slots; a recreated screen restores the slots, counts
            // and ratings it saved.
            if (bundle == null) {
                for (i in 0..3) {
                    if (ArrayStore.recipes == null && ArrayStore.recipes.size <= 0) {
                        ArrayStore.recipes = RecipeDataLoader((this@RecipeActivity)).load()
                        moreRecipes.add((0 until 50).random())
                        kolArray.add(0)
                        kolStarsArray.add(0f)
                    } else {
                        moreRecipes.add(
                            (0 until
                                    if (ArrayStore.lang == "uk" || ArrayStore.lang == "ru" || ArrayStore.lang == "kk" || ArrayStore.lang == "az" || ArrayStore.lang == "be" || ArrayStore.lang == "ka" || ArrayStore.lang == "ky" || ArrayStore.lang == "hy") 90 else 70
                            ).random()
                        )
                        kolArray.add(0)
                        kolStarsArray.add(0f)
                    }
                }
            } else {
                // The saved lists replace the field values, so the kolArray and kolStarsArray
                // indices used later still exist.
                moreRecipes =   bundle.getIntegerArrayList("moreRecipes")!!
                kolArray =   bundle.getIntegerArrayList("kolFeeds")!!
                kolStarsArray =  bundle.getSerializable("kolStars") as ArrayList<Float>
            }


        recipeNumber = normalizeId(recipe[0].number.toString())

        initBinding()

        ingredientLines.clear()
        getRecipeLines()
        loadTips()
        loadSettings()

        


        initReviews()
        // Only a fresh start searches for suggestions; restored slots already hold their results.
        if (bundle == null) {
            for (i1 in 0..3) {
                kolArray[i1] = 0
                kolStarsArray[i1] = 0f
                fetchRating(i1)
            }
        }

        loadIngredients()
        refreshReviews()

        // The hide_banner resource turns the banner and the interstitial counting off for this
        // build.
        if ((!resources.getBoolean(R.bool.hide_banner))
        ) {
            loadBannerAd()
        }

    }


    /**
     * Detaches every database listener registered by this screen, destroys both banners and drops
     * the adapter before the activity goes away.
     */
    override fun onDestroy() {
        recipeListener?.let { recipeRef.removeEventListener(it) }
        favoritesListeners.removeAll()
        ingredientsListeners.removeAll()
        currentAdView?.destroy()
        if (maxAdView != null) {
            maxAdView!!.destroy()
        }

        binding.recyclerView.adapter = null  // Сброс адаптера

        super.onDestroy()
    }

    /**
     * Pauses the AdMob banner, stops MAX auto-refresh and pauses Glide requests; onResume undoes
     * each of these.
     */
    override fun onPause() {
        if (currentAdView != null) currentAdView!!.pause()
        maxAdView?.stopAutoRefresh()

        Glide.with((appContext!!)).pauseRequests()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // On a grant, the matching request method runs again; it now finds the permission and adds
        // the event. A denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == calendarRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            requestCalendarPermission()
        }
        if (requestCode == ingredientsRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            requestIngredientsPermission()
        }
    }

    /**
     * Besides resuming ads and images, it reloads ArrayStore.recipes if the list is empty, since
     * the suggestion cards and loadRecipe index into it.
     */
    override fun onResume() {
        super.onResume()
        Glide.with((appContext!!)).resumeRequests()
        if (currentAdView != null) currentAdView!!.resume()
        maxAdView?.startAutoRefresh()
        if (ArrayStore.recipes.isEmpty())
            ArrayStore.recipes = RecipeDataLoader(appContext).load()
    }

    /**
     * Saves the recipe and the four suggestion slots with their counts and ratings; onCreate reads
     * these back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("recipe", recipe)
        outState.putIntegerArrayList("kolFeeds", kolArray)
        outState.putSerializable("kolStars", kolStarsArray)
        outState.putIntegerArrayList("moreRecipes", moreRecipes)
    }

    override fun onStart() {
        // Re-subscribes to favourites each time the screen becomes visible, so changes made on
        // other screens update isFavorite.
        super.onStart()
        loadFavorites()
    }


    /**
     * Rounds half up from the float's decimal text, so 4.45f becomes "4.45" and rounds to 4.5
     * instead of working from its binary value just under 4.45.
     */
    fun roundToScale(value: Float, digits: Int): BigDecimal {
        return BigDecimal("" + value).setScale(
            digits,
            RoundingMode.HALF_UP
        )
    }

    /**
     * Reads the shopping list through ShoppingListFile, finds this recipe's entry in
     * "IngredientsNew" (recording shopListIndex), and marks each ingredient line checked when its
     * text equals a stored item. Every index from 0 to the line count minus one gets an entry in
     * checkedMap.
     */
    fun loadShoppingFile() {
        // Reset so a missing file or key leaves an empty list rather than the previous recipe's
        // data.
        ingredientsObject = JSONObject()
        ingredientsArray = JSONArray()
        ingredientsList = JSONArray()
        appContext = (this@RecipeActivity)

        val shoppingFile = ShoppingListFile(this@RecipeActivity).loadShoppingListNew()

        ingredientsObject = shoppingFile
        try {
            // Without an "IngredientsNew" array the JSONException is caught, ingredientsList stays
            // empty and every line is unchecked.
            ingredientsArray = ingredientsObject.getJSONArray("IngredientsNew")


            for (i in 0 until ingredientsArray.length()) {

                val obj = ingredientsArray.getJSONObject(i)
                if (obj.has(recipeNumber)) {

                    ingredientsList = obj.getJSONArray(recipeNumber)
                    shopListIndex = i
                    break
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


        for( i in 0 until ingredientLines.size) {
            checkedMap[i] = false
            for( j in 0 until ingredientsList.length()) {
                var text="";
                try {
                    // Items have the form {"<index>":text}, so item j is read under key j,
                    // matching how saveShoppingList writes them.
                    text = ingredientsList.getJSONObject(j).getString(j.toString()) ;
                } catch (e:JSONException) {
                    e.printStackTrace()
                }
                // Matching is by exact text: a recipe line that changes no longer matches its
                // stored copy and shows as unchecked.
                if( ingredientLines[i] == (text)) {
                    checkedMap[i] = true
                    break
                }
            }
        }
    }

    // Stores the checked ingredients of this recipe in the shopping list file and syncs it when a reference is set.
    fun saveShoppingList() {
        // Fails if the adapter has not been set up yet.
        mAdapter
        // Checked lines, in ingredient order, become [{"0":a},{"1":b}]; checked indices 0 and 2 of
        // [a, b, c] give [{"0":a},{"1":c}].
        val list = ArrayList<Any>()
        val size = checkedMap.size
        for (i in 0 until size) {
            if (checkedMap[i]!!) {
                list.add(ingredientLines[i])
            }
        }
        val array = JSONArray()
        for (i in 0 until list.size) {
            try {
                val item = JSONObject()
                item.put(i.toString(), list[i])
                array.put(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val recipeObject = JSONObject()
        try {
            recipeObject.put(recipeNumber, array)
            // An existing entry is overwritten in place, or dropped when nothing is checked any
            // more.
            if (shopListIndex >= 0) {
                if (array.length() > 0) {
                    ingredientsArray.put(shopListIndex, recipeObject)
                } else {
                    // No ingredient is checked any more: drop this recipe's entry from the list.
                    val remaining = JSONArray()
                    for (i in 0 until ingredientsArray.length()) {
                        if (i != shopListIndex) {
                            remaining.put(ingredientsArray.get(i))
                        }
                    }
                    ingredientsArray = JSONArray()
                    for (i in 0 until remaining.length()) {
                        ingredientsArray.put(remaining.get(i))
                    }
                    // After the drop the index is the new length, so the next non-empty save puts
                    // the entry at the end, since JSONArray.put at that index appends.
                    shopListIndex = ingredientsArray.length()
                }
            } else {
                // A new entry is appended, with its index recorded first.
                shopListIndex = ingredientsArray.length()
                ingredientsArray.put(recipeObject)
            }
            ingredientsObject = JSONObject()
            ingredientsObject.put("IngredientsNew", ingredientsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val file = File("data/data/" + packageName + "/shoplist.json")
            file.delete()
            val stream = FileOutputStream(file)
            val writer = OutputStreamWriter(stream)
            writer.write(ingredientsObject.toString())
            // The same JSON string is uploaded, and the flag makes loadIngredients ignore the
            // callback that this write causes.
            if (ingredientsRef != null) {
                ingredientsRef!!.setValue(ingredientsObject.toString())
                skipNextIngredientsUpdate = true
            }
            writer.close()
        } catch (e: Throwable) {
            showMessage("Exception: $e")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without adding items; the toolbar's items are found on binding.toolbar in
        // initBinding.
        return true
    }

        /**
         * Writes a fixed debug line through Logger, then starts the intent from context; a null
         * intent does nothing.
         */
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            args: Intent?
        ): Unit {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (args == null) return

            context.startActivity(args)
        }

    /**
     * Static form of the same logging start helper, for callers without an instance.
     */
    companion object {
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Adapter over ingredientLines with three extra rows: position 0 is the header, 1 to n the
     * ingredients, n+1 the add-all row and n+2 the footer. Being inner, it reads and changes the
     * activity's fields (checkedMap, favoriteIds, moreRecipes, kolArray) and calls activity
     * methods to save and navigate.
     */
    inner class RecipeAdapter : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {
        val categoryItemViewType: Int
        val footerViewType: Int
        val headerViewType: Int
        private val items: ArrayList<String>?

        constructor(
            items: ArrayList<String>?,
            headerViewType: Int,
            footerViewType: Int,
            categoryItemViewType: Int
        ) {
            this.items = items
            this.headerViewType = headerViewType
            this.footerViewType = footerViewType
            this.categoryItemViewType = categoryItemViewType
        }

        /**
         * Picks the layout by view type; any other type, which is the default 0 for ingredient
         * rows, gets the recipe_ing layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val view: View

            if (viewType == headerViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_header, parent, false)
            } else if (viewType == footerViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.footer_recipe, parent, false)
            } else if (viewType == categoryItemViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_first, parent, false)
            } else {

                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_ing, parent, false)
            }

            return RecipeViewHolder(view, viewType)
        }

        fun getMiddleViewType(): Int {
            return categoryItemViewType
        }

        /**
         * Three fixed rows plus one per item: 4 ingredients give 7 rows, and no ingredients give
         * 3.
         */
        override fun getItemCount(): Int {
            return if (items.isNullOrEmpty()) 3 else items.size + 3
        }

        /**
         * The when branches are checked in order: with 3 rows, 0 is the header, 1 the add-all row
         * and 2 the footer. Ingredient rows fall back to RecyclerView's default type 0, which is
         * none of 1, 2 or 3.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> headerViewType
                getItemCount() - 2 -> categoryItemViewType
                getItemCount() - 1 -> footerViewType
                else -> super.getItemViewType(position)
            }
        }

        /**
         * Opens CategoryActivity for this recipe's meal value with isVisible false; the header's
         * category card calls this.
         */
        fun onMoreRecipeFirstClick(view: View) {
            logRecipeEvent("open_category_from_recipe", "category", "open_category_from_recipe")
            val intent = Intent(this@RecipeActivity, CategoryActivity::class.java)

            intent.putExtra("num", recipe[0].meal)
            intent.putExtra("isVisible", false)

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this@RecipeActivity, intent)
        }

        private fun onFirstMoreRecipeClick(view: View) {
            // Opens suggestion slot 0 in place; the entry's numArray is the position loadRecipe
            // reads from ArrayStore.recipes.
            loadRecipe(ArrayStore.recipes[moreRecipes[0]].numArray)
        }

        private fun onSecondMoreRecipeClick(view: View) {
            loadRecipe(ArrayStore.recipes[moreRecipes[1]].numArray)
        }

        /**
         * Favourite toggle for the first tablet card. favoritesNumbers holds favourites as
         * "id*id*", so membership is a contains test, and the shared ObjectRef lets all four cards
         * see each other's changes. Removing cuts "id*" and stores the string without stars;
         * adding stores the starless string plus the id and appends "id*" to the starred copy.
         */
        private fun onFirstMoreFavoriteClick(favoritesNumbers: Ref.ObjectRef<String>, bindMore: DashboardBinding, view: View) {
            val currentRecipeNumber = favoritesNumbers.element
            val sharedPrefs = settings.edit()

            if (currentRecipeNumber.contains(normalizeId(ArrayStore.recipes[moreRecipes[0]].number.toString()))) {
                bindMore.animation1.setSpeed(-4.0f)
                bindMore.animation1.playAnimation()
                bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)
                }

                var newRecipeNumbers = favoritesNumbers.element
                // "000042*000107*" with slot id "000107" becomes "000042*", and then "000042" once
                // the stars are stripped for storage.
                newRecipeNumbers = newRecipeNumbers.replace(normalizeId(ArrayStore.recipes[moreRecipes[0]].number.toString()) +"*", "")
                favoritesNumbers.element = newRecipeNumbers
                newRecipeNumbers = newRecipeNumbers.replace("*", "")
                favoriteIds = newRecipeNumbers
                sharedPrefs.putString(favoritesNumbersKey, newRecipeNumbers)
                sharedPrefs.apply()

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")

                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                // The stored string has no stars, the same format as toggleFavorite writes.
                favoritesRef?.setValue(newRecipeNumbers)

                val snackbarMessage = getText(StringIds.removedFromFavorites)
                this@RecipeActivity.showMessage(snackbarMessage as String)
            } else {
                bindMore.animation1.setSpeed(4.0f)
                bindMore.animation1.playAnimation()
                bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)
                }

                var newRecipeNumbers2 = favoritesNumbers.element
                newRecipeNumbers2 = newRecipeNumbers2.replace("*", "")
                newRecipeNumbers2 += normalizeId(ArrayStore.recipes[moreRecipes[0]].number.toString())
                favoriteIds = newRecipeNumbers2
                sharedPrefs.putString(favoritesNumbersKey, newRecipeNumbers2)
                sharedPrefs.apply()

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")

                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                favoritesRef?.setValue(newRecipeNumbers2)

                val fetchedRecipeNumber = normalizeId(ArrayStore.recipes[moreRecipes[0]].number.toString())
                // The starred copy is extended after storing, so a later tap on this card takes
                // the removal branch.
                favoritesNumbers.element = favoritesNumbers.element + "${fetchedRecipeNumber}*"

                val snackbarMessage = getText(StringIds.addedToFavorites)
                this@RecipeActivity.showMessage(snackbarMessage as String)
            }
        }

        /**
         * Same toggle as the first card for slot 1, animating animation2.
         */
        private fun onSecondMoreFavoriteClick(favoritesNumbers: Ref.ObjectRef<String>, bindMore: DashboardBinding, view: View) {
            val currentRecipeNumber = favoritesNumbers.element
            val sharedPrefs = settings.edit()

            if (currentRecipeNumber.contains(normalizeId(ArrayStore.recipes[moreRecipes[1]].number.toString()))) {
                bindMore.animation2.setSpeed(-4.0f)
                bindMore.animation2.playAnimation()
                bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)
                }

                var newRecipeNumbers = favoritesNumbers.element
                newRecipeNumbers = newRecipeNumbers.replace(normalizeId(ArrayStore.recipes[moreRecipes[1]].number.toString()) +"*", "")
                favoritesNumbers.element = newRecipeNumbers
                newRecipeNumbers = newRecipeNumbers.replace("*", "")
                favoriteIds = newRecipeNumbers
                sharedPrefs.putString(favoritesNumbersKey, newRecipeNumbers)
                sharedPrefs.apply()

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")

                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                favoritesRef?.setValue(newRecipeNumbers)

                val snackbarMessage = getText(StringIds.removedFromFavorites)
                this@RecipeActivity.showMessage(snackbarMessage as String)
            } else {
                bindMore.animation2.setSpeed(4.0f)
                bindMore.animation2.playAnimation()
                bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)
                }

                var newRecipeNumbers2 = favoritesNumbers.element
                newRecipeNumbers2 = newRecipeNumbers2.replace("*", "")
                newRecipeNumbers2 += normalizeId(ArrayStore.recipes[moreRecipes[1]].number.toString())
                favoriteIds = newRecipeNumbers2
                sharedPrefs.putString(favoritesNumbersKey, newRecipeNumbers2)
                sharedPrefs.apply()

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")

                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                favoritesRef?.setValue(newRecipeNumbers2)

                val fetchedRecipeNumber = normalizeId(ArrayStore.recipes[moreRecipes[1]].number.toString())
                favoritesNumbers.element = favoritesNumbers.element + "${fetchedRecipeNumber}*"

                val snackbarMessage = getText(StringIds.addedToFavorites)
                this@RecipeActivity.showMessage(snackbarMessage as String)
            }
        }
        // Colour filters for the favourite animations of the more-recipes section.
        private fun previousInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)

        private fun previousActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)

        private fun onTipClick() {
            showTipDialog()
        }

        private fun onNavigateClick() {
            // Opens suggestion slot 2 in place.
            loadRecipe(ArrayStore.recipes[moreRecipes[2]].numArray)
        }

        private fun wishlistActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)

        private fun wishlistInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)

        /**
         * Same toggle for slot 2 on animation3. The literal "item_id", "content_type" and
         * "item_name" keys equal FirebaseAnalytics.Param.ITEM_ID, CONTENT_TYPE and ITEM_NAME used
         * by the other toggles.
         */
        private fun onWishlistClick(
            favoritesNumbers: Ref.ObjectRef<String>,
            bindMore: DashboardBinding
        ) {
            val editor = settings.edit()

            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.recipes[moreRecipes[2]].number.toString())
                )
            ) {

                bindMore.animation3.setSpeed(-4.0f)
                bindMore.animation3.playAnimation()

                bindMore.animation3.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_inactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val newValue = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.recipes[moreRecipes[2]].number.toString()) + "*",
                    ""
                )

                favoritesNumbers.element = newValue
                val cleanValue = newValue.replace("*", "")

                favoriteIds = cleanValue
                editor.putString(favoritesNumbersKey, cleanValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "dell_from_wishlist")
                bundle.putString("content_type", "recipe")
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.setValue(cleanValue)
                }

                showMessage(getText(StringIds.removedFromFavorites) as String)
            } else {

                bindMore.animation3.setSpeed(4.0f)
                bindMore.animation3.playAnimation()

                bindMore.animation3.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_active),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val cleanValue = favoritesNumbers.element.replace("*", "")
                val finalValue =
                    cleanValue + normalizeId(ArrayStore.recipes[moreRecipes[2]].number.toString())

                favoriteIds = finalValue
                editor.putString(favoritesNumbersKey, finalValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "WISHLIST")
                bundle.putString("item_name", "WISHLIST")
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.setValue(finalValue)
                }

                favoritesNumbers.element =
                    favoritesNumbers.element +
                            normalizeId(ArrayStore.recipes[moreRecipes[2]].number.toString()) + "*"

                showMessage(getText(StringIds.addedToFavorites) as String)
            }
        }

        private fun onSecondTipClick() {
            showTipDialog()
        }

        private fun onSecondNavigateClick() {
            // Opens suggestion slot 3 in place.
            loadRecipe(ArrayStore.recipes[moreRecipes[3]].numArray)
        }

        private fun likeActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_active), PorterDuff.Mode.SRC_ATOP)

        private fun likeInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, LayoutIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)

        /**
         * Same toggle for slot 3 on animation4, with the same storage and analytics as
         * onWishlistClick.
         */
        private fun onLikeClick(
            favoritesNumbers: Ref.ObjectRef<String>,
            bindMore: DashboardBinding
        ) {
            val editor = settings.edit()

            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.recipes[moreRecipes[3]].number.toString())
                )
            ) {

                bindMore.animation4.setSpeed(-4.0f)
                bindMore.animation4.playAnimation()

                bindMore.animation4.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_inactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val newValue = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.recipes[moreRecipes[3]].number.toString()) + "*",
                    ""
                )

                favoritesNumbers.element = newValue
                val cleanValue = newValue.replace("*", "")

                favoriteIds = cleanValue
                editor.putString(favoritesNumbersKey, cleanValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "dell_from_wishlist")
                bundle.putString("content_type", "recipe")
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.setValue(cleanValue)
                }

                showMessage(getText(StringIds.removedFromFavorites) as String)
            } else {

                bindMore.animation4.setSpeed(4.0f)
                bindMore.animation4.playAnimation()

                bindMore.animation4.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_active),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val cleanValue = favoritesNumbers.element.replace("*", "")
                val finalValue =
                    cleanValue + normalizeId(ArrayStore.recipes[moreRecipes[3]].number.toString())

                favoriteIds = finalValue
                editor.putString(favoritesNumbersKey, finalValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "WISHLIST")
                bundle.putString("item_name", "WISHLIST")
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.setValue(finalValue)
                }

                favoritesNumbers.element =
                    favoritesNumbers.element +
                            normalizeId(ArrayStore.recipes[moreRecipes[3]].number.toString()) + "*"

                showMessage(getText(StringIds.addedToFavorites) as String)
            }
        }

        /**
         * Открывает рецепт из списка «ещё рецепты» по позиции.
         * @param position позиция в moreRecipes
         */
        private fun loadRecipeAt(position: Int, view: View) {
            // In the phone layout, row n's first card uses slot n: row 0 opens slot 0 and row 1
            // opens slot 1.
            loadRecipe(ArrayStore.recipes[moreRecipes[position]].numArray)
        }

        /**
         * Открывает рецепт из списка «ещё рецепты» со смещением на 2.
         * @param offset позиция, к которой прибавляется 2
         */
        private fun loadRecipeAtOffset(offset: Int, view: View) {
            // Row n's second card uses slot n+2: row 0 opens slot 2 and row 1 opens slot 3.
            loadRecipe(ArrayStore.recipes[moreRecipes[offset + 2]].numArray)
        }

        /**
         * Добавляет рецепт moreRecipes[position] в избранное или убирает его оттуда,
         * проигрывая анимацию кнопки animation1.
         * @param favoritesNumbers строка номеров избранного, разделённых "*"
         * @param position позиция в moreRecipes
         */
        private fun onRecipeSelected1(
            favoritesNumbers: Ref.ObjectRef<String>,
            position: Int,
            bindMore: DashboardBinding,
            view: View
        ) {
            // favoritesNumbers is the footer's starred string shared by both phone rows, so a
            // toggle in one row affects the next contains test in the other.
            val editor = settings.edit()
            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.recipes[moreRecipes[position]].number.toString())
                )
            ) {
                // Рецепт уже в избранном — удаляем
                bindMore.animation1.setSpeed(-4f)
                bindMore.animation1.playAnimation()
                bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_inactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                // Cutting "id*" removes only whole entries; the stars are then stripped for the
                // stored copy.
                favoritesNumbers.element = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.recipes[moreRecipes[position]].number.toString()) + "*",
                    ""
                )
                val clean = favoritesNumbers.element.replace("*", "")
                favoriteIds = clean
                editor.putString(favoritesNumbersKey, clean)
                editor.apply()

                // Логируем «удаление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                }
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)
                favoritesRef?.setValue(clean)

                showMessage(getText(StringIds.removedFromFavorites) as String)
            } else {
                // Рецепта нет в избранном — добавляем
                bindMore.animation1.setSpeed(4f)
                bindMore.animation1.playAnimation()
                bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_active),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                // The stored value is the starless string plus the new id; the starred copy gets
                // "id*" appended after saving.
                val updated = favoritesNumbers.element.replace("*", "") +
                    normalizeId(ArrayStore.recipes[moreRecipes[position]].number.toString())
                favoriteIds = updated
                editor.putString(favoritesNumbersKey, updated)
                editor.apply()

                // Логируем «добавление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")
                }
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)
                favoritesRef?.setValue(updated)
                favoritesNumbers.element = favoritesNumbers.element +
                    normalizeId(ArrayStore.recipes[moreRecipes[position]].number.toString()) + "*"

                showMessage(getText(StringIds.addedToFavorites) as String)
            }
        }

        /**
         * Добавляет рецепт moreRecipes[position + 2] в избранное или убирает его оттуда,
         * проигрывая анимацию кнопки animation2.
         * @param favoritesNumbers строка номеров избранного, разделённых "*"
         * @param position позиция, к которой прибавляется 2
         */
        private fun onRecipeSelected2(
            favoritesNumbers: Ref.ObjectRef<String>,
            position: Int,
            bindMore: DashboardBinding,
            view: View
        ) {
            val editor = settings.edit()
            // Row n's second card toggles slot n+2, the same slot its card click opens.
            val index = position + 2
            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.recipes[moreRecipes[index]].number.toString())
                )
            ) {
                // Рецепт уже в избранном — удаляем
                bindMore.animation2.setSpeed(-4f)
                bindMore.animation2.playAnimation()
                bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_inactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                favoritesNumbers.element = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.recipes[moreRecipes[index]].number.toString()) + "*",
                    ""
                )
                val clean = favoritesNumbers.element.replace("*", "")
                favoriteIds = clean
                editor.putString(favoritesNumbersKey, clean)
                editor.apply()

                // Логируем «удаление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                }
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)
                favoritesRef?.setValue(clean)

                showMessage(getText(StringIds.removedFromFavorites) as String)
            } else {
                // Рецепта нет в избранном — добавляем
                bindMore.animation2.setSpeed(4f)
                bindMore.animation2.playAnimation()
                bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favorite_active),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                val updated = favoritesNumbers.element.replace("*", "") +
                    normalizeId(ArrayStore.recipes[moreRecipes[index]].number.toString())
                favoriteIds = updated
                editor.putString(favoritesNumbersKey, updated)
                editor.apply()

                // Логируем «добавление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")
                }
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)
                favoritesRef?.setValue(updated)
                favoritesNumbers.element = favoritesNumbers.element +
                    normalizeId(ArrayStore.recipes[moreRecipes[index]].number.toString()) + "*"

                showMessage(getText(StringIds.addedToFavorites) as String)
            }
        }

        private fun onCommentsClick(view: View) {
            // Comments button: opens the reviews screen, which needs a connection.
            openFeedbacks()
        }

        private fun onReplyClick(view: View) {
            // Reply button: opens the review form or registration.
            openWriteReview()
        }

        /**
         * Переключение состояния выбора ингредиента (чекбокс «в корзину»).
         * @param position индекс ингредиента
         * @param holder холдер строки ингредиента
         */
        private fun toggleShoppingItem(
            position: Int,
            holder: RecipeViewHolder,
            view: View
        ) {
            // Flips one ingredient, setting its icon directly rather than rebinding the row. It
            // then saves the whole list and rebinds the add-all row (itemCount - 2) so its label
            // matches.
            if (checkedMap[position]!!) {
                holder.labelImage!!.setImageResource(IconIds.ic_plan_white)
                checkedMap[position] = false
                showMessage(
                    getString(
                        StringIds.dellIngInshoppingCart
                    )
                )
                saveShoppingList()
                notifyItemChanged(itemCount - 2)
            } else {
                holder.labelImage!!.setImageResource(IconIds.ic_plan)
                checkedMap[position] = true
                showMessage(
                    getString(
                        StringIds.addIngInshoppingCart
                    )
                )
                saveShoppingList()
                notifyItemChanged(itemCount - 2)
            }
        }

        /**
         * Binds by position: header, footer, add-all row, otherwise the ingredient at position-1.
         * Header and footer clear and rebuild their added child views on every bind, so rebinding
         * does not duplicate them.
         */
        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            when {
                position == 0 -> {
                    holder.title.text = recipeTitle
                    loadRecipeImage(recipeNumber, holder.imageRecipe)

                    // Splits the recipe's kcal text on "/". With at least five parts, parts 0 to 3
                    // fill kcal, protein, carbs and fats at one decimal, and part 4 gives
                    // portions: 900 → 900·0.7/200 = 3.15 → 3, and any result under 1 shows 1. With
                    // fewer parts the rating block and portions are hidden.
                    val label = recipe[0].kcal.split("/")
                    val protRec: Int
                    val numRec: Float
                    if (label.size > 4) {
                        protRec = (label[4].toFloat() * 0.7 / 200).toInt()
                        if (protRec < 1) numRec = 1.00f
                        else numRec = protRec.toFloat()

                        holder.kcal.text = String.format(getString(StringIds.kcalValue, roundToScale(label[0].toFloat(), 1).toString()))
                        holder.prot.text = String.format(getString(StringIds.proteinValue, roundToScale(label[1].toFloat(), 1).toString()))
                        holder.carb.text = String.format(getString(StringIds.carbsValue, roundToScale(label[2].toFloat(), 1).toString()))
                        holder.fat.text = String.format(getString(StringIds.fatsValue, roundToScale(label[3].toFloat(), 1).toString()))
                        holder.portions.text = numRec.toInt().toString()
                    } else {
                        holder.rateView.visibility = View.GONE
                        holder.portionLayout.visibility = View.GONE
                    }

                    if(reviewsList.isNotEmpty()){
                        holder.reviewsLayout.setOnClickListener {
                            openFeedbacks()
                        }
                    }

                    if(reviewsList.isEmpty()){
                        holder.buttonRead.visibility = View.GONE
                    }else{
                        holder.buttonRead.visibility = View.VISIBLE
                        holder.buttonRead.setOnClickListener {
                            openFeedbacks()
                        }
                    }

                    holder.buttonWrite.setOnClickListener {
                        openWriteReview()
                    }

                    // The plain kcal_layout view is shown unless well-rated reviews replace it
                    // below.
                    holder.kcalLayout.removeAllViews()
                    var mealView = View.inflate(appContext, LayoutIds2.kcal_layout, null)
                    holder.kcalLayout.addView(mealView)

                    // Reset to zero first, so a header rebound with no reviews does not keep
                    // figures from an earlier recipe.
                    holder.rating.setStar(0.0f)
                    holder.mark.text = "0"
                    holder.kol.text = String.format(getString(StringIds.textMarksWithValue), 0)

                    if(reviewsList.size > 0) {

                        var markNumber = 0.0f
                        var higherRate = ArrayList<Int>()

                        for (i in 0 until reviewsList.size){
                            // RATING holds the starCount text, parsed with toLong; ratings 5, 4
                            // and 3 add up to 12 for an average of 4.0.
                            markNumber += reviewsList[i]["RATING"].toString().toLong().toFloat()

                            // A review qualifies for display with at least 4 stars and a body of
                            // three or more characters.
                            if(reviewsList[i]["RATING"].toString().toLong() >= 4
                                && reviewsList[i]["BODY"].toString().length>=3
                            ){
                                higherRate.add(i)
                            }
                        }

                        val lengthRate = reviewsList.size
                        holder.kolMarks.text = String.format(getString(StringIds.kolWithRounds), lengthRate)
                        val userCount = lengthRate
                        // The average is over all reviews, not only the qualifying ones: 12 over 3
                        // reviews gives 4.0, shown as "4.0".
                        val mark = markNumber / userCount
                        holder.rating.setStar(mark)
                        holder.mark.text = String.format(roundToScale(mark, 1).toString())
                        holder.kol.text = String.format(getString(StringIds.textMarksWithValue), userCount)

                        // Kept for openWriteReview, which sends them to the review form.
                        averageMark = mark
                        marksCount = userCount

                        if(higherRate.size > 0) {

                            holder.kcalLayout.removeAllViews()

                            // Show up to two random well-rated reviews with text
                            for (n in 0 until 2) {
                                if (higherRate.size > 0) {
                                    val mealViewNum =
                                        ConstraintImageTextBinding.inflate(layoutInflater)
                                    mealView = mealViewNum.root

                                    // The picked index is removed, so the two picks differ; with
                                    // one qualifying review only one card is shown.
                                    val randomIndex = (0 until higherRate.size).random()
                                    val index = higherRate[randomIndex]
                                    higherRate.removeAt(randomIndex)

                                    mealViewNum.firstText.text = reviewsList[index]["NAME"].toString()
                                    mealViewNum.thirdText.text = reviewsList[index]["BODY"].toString()
                                    mealViewNum.secondText.text = reviewsList[index]["RATING"].toString()

                                    // Without a network no review card is added, even though one
                                    // was picked.
                                    if (canUseNetwork(appContext)) {

                                        Glide.with(appContext)
                                            .load(reviewsList[index]["IMAGE"].toString())
                                            .apply(
                                                RequestOptions()
                                                    .placeholder(
                                                        ContextCompat.getDrawable(
                                                            appContext,
                                                            IconIds.ic_baseline_account_circle_inside
                                                        )
                                                    )
                                                    .circleCrop()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            ).into(mealViewNum.secondImage)

                                        holder.kcalLayout.addView(mealView)
                                    }
                                }
                            }
                        }
                    }

                    val group: ViewGroup
                    // A saved tip shows as text and an empty tip as an add button; both open the
                    // same dialog.
                    if(tipText.isNotEmpty()){
                        val newItemBinding = ConstraintTwoTextBinding.inflate(
                            layoutInflater
                        )
                        group = newItemBinding.root
                        newItemBinding.root.setOnClickListener {
                            showTipDialog()
                        }
                        newItemBinding.firstText.text = tipText
                    } else {
                        val newItemBinding = ContainerButtonBinding.inflate(layoutInflater)
                        group = newItemBinding.root
                        newItemBinding.button.setOnClickListener {
                            showTipDialog()
                        }
                    }
                    holder.cardTip.removeAllViews()
                    holder.cardTip.addView(group)

                    holder.calend.setOnClickListener {
                        requestCalendarPermission()
                    }

                    holder.made.setOnClickListener {
                        toggleMade(holder.made)
                    }

                    holder.favor.setOnClickListener {
                        toggleFavorite(holder.favor)
                    }

                    // Progress is set directly so rebinding does not replay the animation: the
                    // last frame (1.0) for a favourite, the first frame (0.0) otherwise.
                    holder.favor.setProgress(0.0f)

                    if(isFavorite
                    ) {
                        holder.favor.setProgress(1.0f)
                        holder.favor.addValueCallback(KeyPath("**"),
                            LottieProperty.COLOR_FILTER
                        ) { previousActiveFilter() }
                    }else{
                        holder.favor.addValueCallback(KeyPath("**"),
                            LottieProperty.COLOR_FILTER
                        ) { previousInactiveFilter() }
                    }

                    // The made label is shown as activated when isMade is true.
                    holder.made.isActivated = isMade

                    // The author row is hidden unless the recipe's uid is longer than two
                    // characters.
                    holder.authorLayout.visibility = View.GONE

                    if(recipe[0].uid.length>2) {

                        holder.authorLayout.visibility = View.VISIBLE
                        holder.authorName.text = recipe[0].author
                        holder.authorName.setOnClickListener {
                            openUserRecipes()
                        }

                        // The author's photo URL is read once from Users/<uid>/photoUrl and handed
                        // to TaskImageListener with this holder.
                        val photoRef: DatabaseReference = databaseRef.child("Users").child(recipe[0].uid)
                            .child("photoUrl")

                        photoRef.keepSynced(true)

                        photoRef
                            .addListenerForSingleValueEvent(TaskImageListener(this@RecipeActivity, holder))

                    }

                    // A category above 0 shows the meal card. Meal codes 100 to 103 pick the
                    // matching image and name strings; any other code sets neither.
                    if(recipe[0].category>0){
                        var category = ""
                        when (recipe[0].meal) {
                            100 -> {
                                category = getString(StringIds.imageBreakfast)
                                holder.nameCategory.text = getString(StringIds.textBreakfast)
                            }
                            101 -> {
                                category = getString(StringIds.imageSupper)
                                holder.nameCategory.text = getString(StringIds.textSupper)
                            }
                            102 -> {
                                category = getString(StringIds.imageLaunch)
                                holder.nameCategory.text = getString(StringIds.textLaunch)
                            }
                            103 -> {
                                category = getString(StringIds.imageDinner)
                                holder.nameCategory.text = getString(StringIds.textDinner)
                            }
                        }

                        Glide.with(appContext).load(category).into(holder.imageCategory)
                        holder.categoryLayout.setOnClickListener {
                            onMoreRecipeFirstClick(it)
                        }

                    }else{
                        holder.categoryLayout.visibility = View.GONE
                    }
                }
                // Footer: steps, the calendar button for ingredients, the suggestion cards and the
                // up button.
                position == itemCount - 1 -> {

                    holder.buttonPlanFooter.setOnClickListener { requestIngredientsPermission() }
                    holder.directionLayout.removeAllViews()
                    val numberDirections = directions.size
                    for (i in 0 until numberDirections) {

                        val bindDir = ConstraintTwoTextBinding.inflate(layoutInflater)

                        val mealView = bindDir.root

                        bindDir.firstText.text =
                            String.format(getString(StringIds.stepWithNumber), (i + 1).toString())
                        // The step text starts after the first ". ", so "1. Mix flour" shows "Mix
                        // flour". Without ". ", indexOf gives -1 and the text from the second
                        // character on is shown.
                        val h = directions[i].indexOf(". ")
                        bindDir.secondText.text =
                            String.format(
                                getString(StringIds.stepValue),
                                directions[i].substring(h + 2, directions[i].length)
                            )

                        holder.directionLayout.addView(mealView)

                        // Unless hideExtras is set, the kcal button goes after the second step, or
                        // after the single step when there is only one.
                        if(!resources.getBoolean(BoolIds.hideExtras) && (
                                directions.size<2 || i==1)){
                            val bindKcal = ButtonBarBinding.inflate(layoutInflater, null, false)
                            val mealViewNum = bindKcal.root
                            bindKcal.actionButton.setOnClickListener {
                                openKcalActivity()
                            }
                            holder.directionLayout.addView(mealViewNum)
                        }
                    }

                    holder.moreLayout.removeAllViews()

                    // Each 6-character entry of the favorites gets a trailing "*"
                    val favoriteKeys = Ref.ObjectRef<String>()
                    // The stars stop an id from matching across two neighbours: "000042000107"
                    // contains "042000", but "000042*000107*" does not.
                    favoriteKeys.element = ""
                    if (favoriteIds != null) {
                        val lengthKey = favoriteIds!!.length / 6 // number of 6-character entries
                        favoriteKeys.element = favoriteIds!!
                        for (i in lengthKey downTo 1) { // start from the end of the key
                            val star = "*"
                            val factor =
                                favoriteKeys.element.substring((i - 1) * 6, (i - 1) * 6 + 6) + star
                            // Working from the last entry backwards keeps earlier offsets valid:
                            // "000042000107" becomes "000042000107*", then "000042*000107*".
                            favoriteKeys.element = favoriteKeys.element.replaceRange((i - 1) * 6, (i - 1) * 6 + 6, factor)
                        }
                    }

                    // Tablets show all four slots in one dashboard; phones show two dashboards,
                    // each with slots n and n+2.
                    if (resources.getBoolean(BoolIds.isTablet)) {

                        val bindMore = DashboardBinding.inflateStandalone(layoutInflater)
                        val mealView = bindMore.root

                        // Slot 0: image, title, ingredient text or counts, favourite state, and
                        // the review count and rating from fetchRating.
                        val listNumber = moreRecipes[0]
                        val proteinUrl = normalizeId(ArrayStore.recipes[listNumber].number.toString())
                        loadRecipeImage(proteinUrl, bindMore.image1)

                        bindMore.label1.text = ArrayStore.recipes[listNumber].title
                        // Otherwise counts are shown: 5 ingredient lines and 3 steps give
                        // textIngredients + " 5\n" + textSteps + " 3".
                        if (fullIngredients) {
                            bindMore.label5.text = ArrayStore.recipes[listNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipes[listNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipes[listNumber].direction
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.label5.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.card1.setOnClickListener { onFirstMoreRecipeClick(it) }
                        // hideExtras hides the favourite animation on tablets.
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.animation1.visibility = View.GONE
                        }
                        bindMore.animation1.setProgress(0.0f)
                        if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[listNumber].number.toString()))) {
                            bindMore.animation1.setProgress(1.0f)
                            bindMore.animation1.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { previousActiveFilter() }
                        } else {
                            bindMore.animation1.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { previousInactiveFilter() }
                        }
                        bindMore.animation1.setOnClickListener { onFirstMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.label9.text = kolArray[0].toString()
                        // Whole ratings show no decimals and others show one: 5.0 → "5", 4.56 →
                        // "4.6".
                        if (floor(kolStarsArray[0]) == kolStarsArray[0]) {
                            bindMore.label13.text = String.format(roundToScale(kolStarsArray[0], 0).toString())
                        } else {
                            bindMore.label13.text = String.format(roundToScale(kolStarsArray[0], 1).toString())
                        }

                        // Slot 1 repeats the slot 0 binding on the second card.
                        val carbsNumber = moreRecipes[1]
                        val carbsUrl = normalizeId(ArrayStore.recipes[carbsNumber].number.toString())
                        loadRecipeImage(carbsUrl, bindMore.image2)
                        bindMore.label2.text = ArrayStore.recipes[carbsNumber].title
                        if (fullIngredients) {
                            bindMore.label6.text = ArrayStore.recipes[carbsNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipes[carbsNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipes[carbsNumber].direction
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.label6.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.card2.setOnClickListener { onSecondMoreRecipeClick(it) }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.animation2.visibility = View.GONE
                        }
                        bindMore.animation2.setProgress(0.0f)
                        if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[carbsNumber].number.toString()))) {
                            bindMore.animation2.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { wishlistActiveFilter() }
                            bindMore.animation2.setProgress(1.0f)
                        } else {
                            bindMore.animation2.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { wishlistInactiveFilter() }
                        }
                        bindMore.animation2.setOnClickListener { onSecondMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.label10.text = kolArray[1].toString()
                        if (floor(kolStarsArray[1]) == kolStarsArray[1]) {
                            bindMore.label14.text = String.format(roundToScale(kolStarsArray[1], 0).toString())
                        } else {
                            bindMore.label14.text = String.format(roundToScale(kolStarsArray[1], 1).toString())
                        }

                        // Slot 2, bound on the third card.
                        val lipidsNumber = moreRecipes[2]
                        val lipidsUrl = normalizeId(ArrayStore.recipes[lipidsNumber].number.toString())
                        loadRecipeImage(lipidsUrl, bindMore.image3!!)
                        bindMore.label3!!.text = ArrayStore.recipes[lipidsNumber].title
                        if (fullIngredients) {
                            bindMore.label7!!.text = ArrayStore.recipes[lipidsNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipes[lipidsNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipes[lipidsNumber].direction
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.label7!!.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.card3!!.setOnClickListener { onNavigateClick() }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.animation3!!.visibility = View.GONE
                        }
                        bindMore.animation3!!.setProgress(0.0f)
                        if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[lipidsNumber].number.toString()))) {
                            bindMore.animation3.setProgress(1.0f)
                            bindMore.animation3.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { likeActiveFilter() }
                        } else {
                            bindMore.animation3.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { likeInactiveFilter() }
                        }
                        bindMore.animation3.setOnClickListener { onWishlistClick(favoriteKeys, bindMore) }
                        bindMore.label11!!.text = kolArray[2].toString()
                        if (floor(kolStarsArray[2]) == kolStarsArray[2]) {
                            bindMore.label15!!.text = String.format(roundToScale(kolStarsArray[2], 0).toString())
                        } else {
                            bindMore.label15!!.text = String.format(roundToScale(kolStarsArray[2], 1).toString())
                        }

                        // Slot 3, bound on the fourth card.
                        val caloriesNumber = moreRecipes[3]
                        val caloriesUrl = normalizeId(ArrayStore.recipes[caloriesNumber].number.toString())
                        loadRecipeImage(caloriesUrl, bindMore.image4!!)
                        bindMore.label4!!.text = ArrayStore.recipes[caloriesNumber].title
                        if (fullIngredients) {
                            bindMore.label8!!.text = ArrayStore.recipes[caloriesNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipes[caloriesNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipes[caloriesNumber].direction
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.label8!!.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.card4!!.setOnClickListener { onSecondNavigateClick() }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.animation4!!.visibility = View.GONE
                        }
                        bindMore.animation4!!.setProgress(0.0f)
                        if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[caloriesNumber].number.toString()))) {
                            bindMore.animation4.setProgress(1.0f)
                            bindMore.animation4.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { likeActiveFilter() }
                        } else {
                            bindMore.animation4.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { likeInactiveFilter() }
                        }
                        bindMore.animation4.setOnClickListener { onLikeClick(favoriteKeys, bindMore) }
                        bindMore.label12!!.text = kolArray[3].toString()
                        if (floor(kolStarsArray[3]) == kolStarsArray[3]) {
                            bindMore.label16!!.text = String.format(roundToScale(kolStarsArray[3], 0).toString())
                        } else {
                            bindMore.label16!!.text = String.format(roundToScale(kolStarsArray[3], 1).toString())
                        }

                        holder.moreLayout.addView(mealView)

                    }else {
                        // Phone layout: row n binds slot n on its first card and slot n+2 on its
                        // second; hideExtras is not checked here.
                        for (n in 0 until 2) {
                            val bindMore =
                                DashboardBinding.inflateStandalone(layoutInflater)
                            val mealView = bindMore.root

                            val listNumber = moreRecipes[n]
                            val proteinUrl = normalizeId(ArrayStore.recipes[listNumber].number.toString())
                            loadRecipeImage(proteinUrl, bindMore.image1)
                            bindMore.label1.text = ArrayStore.recipes[listNumber].title
                            if (fullIngredients) {
                                bindMore.label5.text = ArrayStore.recipes[listNumber].ingredients.replace("\n", ", ")
                            } else {
                                val ingredientsText = getString(StringIds.textIngredients)
                                val ingredientsCount = ArrayStore.recipes[listNumber].ingredients
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                val stepsText = getString(StringIds.textSteps)
                                val stepsCount = ArrayStore.recipes[listNumber].direction
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                bindMore.label5.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                            }
                            bindMore.card1.setOnClickListener { loadRecipeAt(n, it) }
                            bindMore.animation1.setProgress(0.0f)
                            if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[listNumber].number.toString()))) {
                                bindMore.animation1.setProgress(1.0f)
                                bindMore.animation1.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { previousActiveFilter() }
                            } else {
                                bindMore.animation1.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { previousInactiveFilter() }
                            }
                            bindMore.animation1.setOnClickListener { onRecipeSelected1(favoriteKeys, n, bindMore, it) }
                            bindMore.label9.text = kolArray[n].toString()
                            if (floor(kolStarsArray[n]) == kolStarsArray[n]) {
                                bindMore.label13.text = String.format(roundToScale(kolStarsArray[n], 0).toString())
                            } else {
                                bindMore.label13.text = String.format(roundToScale(kolStarsArray[n], 1).toString())
                            }

                            // The second card of row n reads slot n+2, the same offset used by
                            // loadRecipeAtOffset and onRecipeSelected2.
                            val carbsNumber = moreRecipes[n + 2]
                            val carbsUrl = normalizeId(ArrayStore.recipes[carbsNumber].number.toString())
                            loadRecipeImage(carbsUrl, bindMore.image2)
                            bindMore.label2.text = ArrayStore.recipes[carbsNumber].title
                            if (fullIngredients) {
                                bindMore.label6.text = ArrayStore.recipes[carbsNumber].ingredients.replace("\n", ", ")
                            } else {
                                val ingredientsText = getString(StringIds.textIngredients)
                                val ingredientsCount = ArrayStore.recipes[carbsNumber].ingredients
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                val stepsText = getString(StringIds.textSteps)
                                val stepsCount = ArrayStore.recipes[carbsNumber].direction
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                bindMore.label6.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                            }
                            bindMore.card2.setOnClickListener { loadRecipeAtOffset(n, it) }
                            bindMore.animation2.setProgress(0.0f)
                            if (favoriteKeys.element.contains(normalizeId(ArrayStore.recipes[carbsNumber].number.toString()))) {
                                bindMore.animation2.setProgress(1.0f)
                                bindMore.animation2.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { wishlistActiveFilter() }
                            } else {
                                bindMore.animation2.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { wishlistInactiveFilter() }
                            }
                            bindMore.animation2.setOnClickListener { onRecipeSelected2(favoriteKeys, n, bindMore, it) }
                            bindMore.label10.text = kolArray[n + 2].toString()
                            if (floor(kolStarsArray[n + 2]) == kolStarsArray[n + 2]) {
                                bindMore.label14.text = String.format(roundToScale(kolStarsArray[n + 2], 0).toString())
                            } else {
                                bindMore.label14.text = String.format(roundToScale(kolStarsArray[n + 2], 1).toString())
                            }

                            holder.moreLayout.addView(mealView)
                        }
                    }

                    holder.buttonUp.setOnClickListener {
                        // The up button returns the list to the header.
                        scrollToTop()
                    }
                }
                // Add-all row: the label reads clearList when every ingredient is checked and
                // addTo otherwise; toggleShoppingCart rebinds it after each change.
                position == itemCount - 2 -> {

                    holder.buttonAll.setOnClickListener { toggleShoppingCart() }

                    if(allIngredientsChecked()){
                        holder.buttonAll.text = getText(StringIds.clearList)
                    }else{
                        holder.buttonAll.text = getText(StringIds.addTo)
                    }
                }
                else -> {
                    // Ingredient rows start at adapter position 1, so the item index is one less.
                    val itemPosition = position - 1
                    holder.label!!.text = items!![itemPosition]

                    // Needs checkedMap to hold this index; loadShoppingFile fills every index
                    // before the adapter is built.
                    val bool = checkedMap[itemPosition]!!
                    if (!bool) {
                        holder.labelImage!!.setImageResource(IconIds.ic_plan_white)
                    } else {
                        holder.labelImage!!.setImageResource(IconIds.ic_plan)
                    }

                    // The listener keeps this row's index and holder, and each bind replaces it.
                    holder.itemView.setOnClickListener {
                        toggleShoppingItem(itemPosition, holder, it)
                    }
                }
            }
        }

        /**
         * Looks up only the views of its own row type; the other lateinit fields stay unset and
         * throw if read, so each bind branch must use only its own type's fields.
         */
        inner class RecipeViewHolder : RecyclerView.ViewHolder {
            lateinit var buttonPlanFooter: TextView
            lateinit var directionLayout: LinearLayout
            lateinit var moreLayout: LinearLayout
            lateinit var buttonUp: Button
            lateinit var buttonAll: TextView

            // Only set for ingredient rows
            var label: TextView? = null
                private set

            lateinit var title: TextView
            lateinit var imageRecipe: ImageView
            lateinit var authorPhoto: ImageView
            lateinit var authorName: TextView
            lateinit var authorLayout: RelativeLayout
            lateinit var buttonRead: TextView
            lateinit var buttonWrite: Button
            lateinit var kolMarks: TextView
            lateinit var reviewsLayout: LinearLayout
            lateinit var imageCategory: ImageView
            lateinit var nameCategory: TextView

            lateinit var categoryLayout: CardView
            /**
             * Set only for ingredient rows, like label; toggleShoppingItem swaps its image between
             * ic_plan and ic_plan_white.
             */
            var labelImage: ImageView? = null
                private set

            lateinit var prot: TextView
            lateinit var fat: TextView
            lateinit var carb: TextView
            lateinit var kcal: TextView
            lateinit var kcalLayout: ConstraintLayout
            lateinit var mark: TextView
            lateinit var kol: TextView
            lateinit var rating: RatingBar
            lateinit var rateView: RelativeLayout
            lateinit var portions: TextView
            lateinit var portionLayout: ConstraintLayout
            lateinit var favor: LottieAnimationView
            lateinit var made: TextView
            lateinit var calend: TextView
            lateinit var cardTip: LinearLayout

            /**
             * itemType is the value onCreateViewHolder received, compared against the adapter's
             * header, footer and add-all types; anything else is an ingredient row.
             */
            constructor(itemView: View, itemType: Int) : super(itemView) {
                if (itemType == headerViewType) {
                    title = itemView.findViewById(IdIds.textTitle)

                    imageRecipe = itemView.findViewById(IdIds.imageRecipe)
                    prot = itemView.findViewById(IdIds.textProt)
                    fat = itemView.findViewById(IdIds.textFat)
                    carb = itemView.findViewById(IdIds.textCarb)
                    kcal = itemView.findViewById(IdIds.textKcal)
                    kcalLayout = itemView.findViewById(IdIds.kcalLayout)
                    portions = itemView.findViewById(IdIds.kolPortion)
                    portionLayout = itemView.findViewById(IdIds.portionLayout)
                    mark = itemView.findViewById(IdIds.textMark)
                    kol = itemView.findViewById(IdIds.textKol)
                    rating = itemView.findViewById(IdIds.ratingBar)
                    rateView = itemView.findViewById(IdIds.rateLayout)
                    calend = itemView.findViewById(IdIds.textCalendar)
                    made = itemView.findViewById(IdIds.textMade)
                    favor = itemView.findViewById(IdIds.buttonFavor)
                    authorPhoto = itemView.findViewById(IdIds.photoUser)
                    authorName = itemView.findViewById(IdIds.nameUser)
                    authorLayout = itemView.findViewById(IdIds.authorLayout)
                    buttonRead = itemView.findViewById(IdIds.buttonReadAll)
                    buttonWrite = itemView.findViewById(IdIds.addLayout)
                    kolMarks = itemView.findViewById(IdIds.textMarks)
                    reviewsLayout = itemView.findViewById(IdIds.reviewsLayout)
                    imageCategory = itemView.findViewById(IdIds.imageCategory)
                    nameCategory = itemView.findViewById(IdIds.nameCategory)

                    categoryLayout = itemView.findViewById(IdIds.categoryLayout)
                    cardTip = itemView.findViewById(IdIds.cardAddTip)
                } else if (itemType == footerViewType) {
                    buttonPlanFooter = itemView.findViewById(IdIds.buttonPlanFooter)
                    directionLayout = itemView.findViewById(IdIds.directionsLayout)
                    moreLayout = itemView.findViewById(IdIds.moreLayout)
                    buttonUp = itemView.findViewById(IdIds.buttonUp)

                } else if (itemType == categoryItemViewType) {
                    buttonAll = itemView.findViewById(IdIds.buttonAll)

                } else {

                    label = itemView.findViewById(IdIds.textIngredient)
                    labelImage = itemView.findViewById(IdIds.imageIngredient)
                }
            }
        }
    }
}
