/*
 * Shows a grid of recipes for one category number taken from the launching intent, with sort
 * options, live review counts and average marks from the realtime database, a favorite toggle on
 * each card and a bottom banner. onCreate builds the screen and starts the banner and Firebase,
 * then loads and filters the recipes on an IO coroutine and hands them to setupSpinner on the main
 * thread, which sorts them and builds the RecyclerView. recipeNameList is the shared row list: the
 * sort functions reorder it in place, loadRatings writes FEEDS and MARK back into its maps, and
 * the adapter reads that same list. The favorites string is reread from preferences on each resume
 * and rewritten by the card toggle, which also copies it to the signed-in user's Favorites node.
 * Tapping a card opens the detail screen for a result, and that result may remove the card from
 * the list.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.recipes.DatabaseListeners
import app.recipes.HidesJsonLoader
import app.recipes.ImageLoader
import app.recipes.RecipeDataLoader
import app.recipes.ViewIds
import databinding.CategoryBinding
import app.ui.binding.LottieCardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import org.json.JSONException

class CategoryActivity : AppCompatActivity()  {

    /**
     * Root of the realtime database, set in initFirebase; loadRatings and onBindViewHolder both
     * build their user-posts paths from it, so initFirebase must run before the list is built.
     */
    private lateinit var mDatabase: DatabaseReference
    /**
     * Reassigned for every row inside loadRatings, so it only ever holds the path of the last row
     * that was processed.
     */
    private lateinit var myRef: DatabaseReference
    /**
     * Holds the activity-level rating listeners made by loadRatings; it is cleared before each new
     * pass and again in onDestroy.
     */
    private val ratingListeners = DatabaseListeners()
    /**
     * Saved scroll state from a previous instance, kept until setupRecycler can apply it to a
     * fresh layout manager and then cleared so a later re-sort starts from the top.
     */
    private var recycleState: Parcelable? = null

    private lateinit var mAdapter: RecipeAdapter
    /**
     * Adapter position of the card last opened, or -1 when none; onActivityResult and onResume
     * read it and reset it to -1 afterwards.
     */
    private var selectedPosition = -1
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Category number from the intent: 9999 lists hidden recipes, 1000 lists new recipes, values
     * below 100 match a recipe's category field and the rest match its meal field.
     */
    private var category = 0

    internal lateinit var binding : CategoryBinding

    private lateinit var con: Context

    private lateinit var mAuth : FirebaseAuth

    private val requestCode = 1
    /**
     * Favorite recipe numbers kept as six-digit blocks, each followed by "*" in memory, for
     * example "000012*000345*"; the stored copy has no separators.
     */
    private var wishlist: String? = ""
    private lateinit var mSettings: SharedPreferences
    /**
     * Stays null when no user is signed in, and then favorite changes are saved only to local
     * preferences.
     */
    private var mFavoritesRef: DatabaseReference? = null

    private var screenWidth = 0

    private var adView: AdView? = null

    internal var maxAdView: MaxAdView? = null

    /**
     * Read from remote config in onCreate; when true a card shows its ingredient list instead of
     * the counts of ingredients and directions.
     */
    private var showIngredients = false

    /**
     * Rows are string-keyed maps: TITLE, NUMBER, NUMING and NUMDIR counts, INGRS text, FEEDS
     * (review count), MARK (average mark) and INDEX (position in ArrayStore.recipes).
     */
    private var recipeNameList: ArrayList<HashMap<String, Any>> = ArrayList()

    private val APP_PREFERENCES = "myfavoritesnew"
    private val settingsKey = "numbers"

    /**
     * Orders rows by review count, highest first; the sorted copy is poured back into
     * recipeNameList so the adapter and the rating listeners keep working on the same list object.
     */
    private fun filterByFeeds() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareByDescending<HashMap<String, Any>> { it["FEEDS"].toString().toInt() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        // A new adapter is built on each sort, and loadRatings then refreshes FEEDS and MARK for
        // the reordered rows.
        setupRecycler(recipeNameList)
        loadRatings()
    }

    /**
     * Orders rows by average mark, highest first; MARK starts as the Int 0 and later becomes a
     * String such as "4.5", so going through toString() before toFloat() handles both.
     */
    private fun filterByMarks() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareByDescending<HashMap<String, Any>> { it["MARK"].toString().toFloat() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        setupRecycler(recipeNameList)
        loadRatings()
    }

    /**
     * Orders by average mark, then by review count, then by title A to Z; for two rows with mark
     * 4.0 and 12 versus 3 reviews, the one with 12 reviews comes first.
     */
    private fun filterByRating() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareByDescending<HashMap<String, Any>> { it["MARK"].toString().toFloat() }
                .thenByDescending { it["FEEDS"].toString().toInt() }
                .thenBy { it["TITLE"].toString() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        setupRecycler(recipeNameList)
        loadRatings()
    }
    /**
     * Orders by fewest ingredients, then fewest direction steps, then title, so the shortest
     * recipes come first.
     */
    private fun filterByIngredients() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareBy<HashMap<String, Any>> { it["NUMING"].toString().toInt() }
                .thenBy { it["NUMDIR"].toString().toInt() }
                .thenBy { it["TITLE"].toString() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        setupRecycler(recipeNameList)
        loadRatings()
    }

    /**
     * Orders by recipe number, highest first, which puts the largest numbers at the top.
     */
    private fun filterByNumbers() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareByDescending<HashMap<String, Any>> { it["NUMBER"].toString().toInt() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        setupRecycler(recipeNameList)
        loadRatings()
    }

    /**
     * Restores ascending recipe-number order, the default shown when the screen opens and when the
     * first dropdown entry is picked.
     */
    private fun showAll() {
        val filteredList = ArrayList<HashMap<String, Any>>()
        filteredList.addAll(recipeNameList.sortedWith(
            compareBy<HashMap<String, Any>> { it["NUMBER"].toString().toInt() }
        ))
        recipeNameList.clear()
        recipeNameList.addAll(filteredList)
        setupRecycler(recipeNameList)
        loadRatings()
    }

    /**
     * A reward counts as active for one day after the millisecond timestamp stored under "numbers"
     * in the "reward" preferences; for example, a stamp written 23 hours ago gives true and one
     * written 25 hours ago gives false.
     */
    private fun isRewardActive(): Boolean {

        val now = System.currentTimeMillis()

        val sharedPref1 = getSharedPreferences("reward", Context.MODE_PRIVATE)

        var str = ""
        if (sharedPref1.contains("numbers")) {
            str = sharedPref1.getString("numbers", "")!!
        }

        // The length check rejects an absent or one-character value before toLong() is attempted.
        return str.length > 1 && (now - str.toLong() < TimeUnit.DAYS.toMillis(1))

    }

    /**
     * Runs on the main thread once loadRecipeData has filled recipeNameList; it first shows the
     * list in default order and then wires the sort dropdown.
     */
    internal fun setupSpinner() {

        showAll()

        // The order of these labels must match the position numbers handled in the click listener
        // below.
        val cats = arrayOf(
                getString(R.string.cat1),
                getString(R.string.cat2),
                getString(R.string.cat3),
                getString(R.string.cat4),
                getString(R.string.cat5),
                getString(R.string.cat6)
        )

// Setting up a dropdown view.
        binding.filterSpinner.setDropDownBackgroundResource(R.color.dropdown_background)

        // The new-recipes list (category 1000) hides the sort control entirely, so it always stays
        // in ascending number order.
        if (category == 1000) {
            binding.filterContainer.visibility = View.GONE
        } else {

            binding.filterSpinner.setText(R.string.cat1)

            val arrayFilterAdapter = ArrayAdapter(
                    con, R.layout.spinner_selected, cats
            )

            binding.filterSpinner.setAdapter(arrayFilterAdapter)

// Set item click listener
            binding.filterSpinner.setOnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> showAll()
                    1 -> filterByNumbers()
                    2 -> filterByRating()
                    3 -> filterByIngredients()
                    4 -> filterByFeeds()
                    5 -> filterByMarks()
                    else -> {
                        print("11")
                    }
                }
            }
        }
    }

    /**
     * The banner width in density-independent pixels is the screen width divided by density; for
     * example, 1080 px at density 2.625 gives 411.
     */
    private fun adSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = this.resources.displayMetrics

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            (display.widthPixels / display.density).toInt()
        )
    }

    /**
     * Shows the first banner only for users who are not premium; if it fails to load, it is
     * replaced by a banner from the mediation SDK in the same bottom-anchored spot.
     */
    private fun setupAd () {

        if (!isPremium()) {
            adView = AdView(this)
            // The view is added before its layout params are cast, because addView gives it
            // ConstraintLayout params that the cast below depends on.
            binding.categoryLayout.addView(adView)
            (adView!!.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = R.id.category_layout
                endToEnd = R.id.category_layout
                bottomToBottom = R.id.category_layout
            }

            // The banner needs its own id so the ConstraintSet in onAdLoaded can attach the list's
            // bottom edge to it.
            adView!!.id = ViewCompat.generateViewId()

            adView!!.adUnitId = getString(R.string.ads)

            adView!!.setAdSize(adSize())

            val adRequest = AdRequest.Builder()
                .build()

            adView!!.loadAd(adRequest)

            // The listener is attached after loadAd is called; the callbacks run later on the main
            // thread.
            adView!!.adListener = object: AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {

                    // The failed banner is taken out of the layout and the field is cleared, so
                    // onPause, onResume and onDestroy then act only on the replacement banner.
                    binding.categoryLayout.removeView(adView)

                    adView = null

                    maxAdView = MaxAdView(
                        getString(R.string.max_id), con
                    )
                    maxAdView!!.id = ViewIds.generateId()
                    binding.categoryLayout.addView(maxAdView)

                    // Unlike the first banner, this one gets a fixed height from resources and
                    // spans the full width.
                    val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)

                    val layoutParams = maxAdView!!.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.apply {
                        startToStart = R.id.category_layout
                        endToEnd = R.id.category_layout
                        bottomToBottom = R.id.category_layout
                        height = heightPx
                        width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    }

                    maxAdView!!.layoutParams = layoutParams

                    maxAdView!!.loadAd()

                    // The listener is set after loadAd; MaxBannerListener reacts only to a
                    // successful load.
                    maxAdView!!.setListener(MaxBannerListener())

                    super.onAdFailedToLoad(adError)

                }

                // Attaches the list's bottom edge to the banner's top so the last cards are not
                // covered; until then the list keeps the bottom constraint it has in the layout
                // file.
                override fun onAdLoaded() {

                    val cs = ConstraintSet()
                    cs.clone(binding.categoryLayout)
                    cs.connect(binding.recipesRecycler.id, ConstraintSet.BOTTOM, adView!!.id, ConstraintSet.TOP)
                    cs.applyTo(binding.categoryLayout)
                }
            }

        }

    }

    /**
     * Only onAdLoaded does anything here, doing the same constraint change for the replacement
     * banner; the other callbacks are left empty on purpose.
     */
    inner class MaxBannerListener : MaxAdViewAdListener {
        override fun onAdExpanded(ad: MaxAd) {

        }

        override fun onAdCollapsed(ad: MaxAd) {

        }

        override fun onAdLoaded(ad: MaxAd) {

            val cs = ConstraintSet()
            cs.clone(binding.categoryLayout)
            cs.connect(binding.recipesRecycler.id, ConstraintSet.BOTTOM, maxAdView!!.id, ConstraintSet.TOP)
            cs.applyTo(binding.categoryLayout)


        }

        override fun onAdDisplayed(ad: MaxAd) {

        }

        override fun onAdHidden(ad: MaxAd) {

        }

        override fun onAdClicked(ad: MaxAd) {

        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        }

    }

    /**
     * Runs on an IO coroutine and replaces recipeNameList with the rows for the current category;
     * setupSpinner must run afterwards on the main thread to show them.
     */
    private fun loadRecipeData() {

        // The shared recipe store is filled only once and reused by later screens and by the card
        // click handler.
        if (ArrayStore.recipes.isEmpty()) {
            ArrayStore.recipes = RecipeDataLoader(con).load()
        }

        // Builds the hidden-recipe set from the first key of each object in the "hides" array; on
        // malformed JSON the set keeps whatever was read before the error.
        val obj = HidesJsonLoader(con).load()

        val recipesHide: MutableList<String> = ArrayList()

        try {
            val array = obj.getJSONArray("hides")

            for (i in 0 until array.length()) {

                recipesHide.add(array.getJSONObject(i).keys().next())

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        recipeNameList = ArrayList()

        // The hidden set works both ways: the 9999 list shows only hidden recipes, while every
        // category or meal list leaves them out.
        when (category) {
            9999 -> {
                for (i in ArrayStore.recipes.indices) {
                    if (padRecipeNumber((ArrayStore.recipes[i]).number
                            .toString()) in recipesHide
                    ) {
                        val recipe: HashMap<String, Any> = HashMap()
                        recipe["TITLE"] = (ArrayStore.recipes[i]).title
                        recipe["NUMBER"] = (ArrayStore.recipes[i]).number.toString()
                        // Counts non-empty lines after dropping trailing empty ones; for example,
                        // "eggs\nmilk\n" splits into three parts, the trailing empty one is
                        // dropped, and the count is 2.
                        recipe["NUMING"] = (ArrayStore.recipes[i]).ingredients.split("\n".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                        recipe["NUMDIR"] = (ArrayStore.recipes[i]).direction.split("\n".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                        recipe["INGRS"] = (ArrayStore.recipes[i]).ingredients
                        // FEEDS and MARK start at 0 and are overwritten by loadRatings once
                        // reviews arrive from the database.
                        recipe["FEEDS"] = 0 // number of the reviews
                        recipe["MARK"] = 0 // average mark
                        // INDEX is the recipe's position in ArrayStore.recipes, which the card
                        // click handler uses to pass the full recipe to the detail screen.
                        recipe["INDEX"] = (ArrayStore.recipes[i]).numArray.toString()

                        recipeNameList.add(recipe)
                    }
                }
            }

            1000 -> {

                // Only the last 50 entries of the store are checked, and of those only recipes
                // marked isNew == 1 are kept; with fewer than 50 recipes the start index is
                // clamped to 0.
                val recentCount = 50

                val start = (ArrayStore.recipes.size - recentCount).coerceAtLeast(0)
                for (i in start until ArrayStore.recipes.size) {

                    if ((ArrayStore.recipes[i]).isNew == 1) {
                        val recipe: HashMap<String, Any> = HashMap()
                        recipe["TITLE"] = (ArrayStore.recipes[i]).title
                        recipe["NUMBER"] = (ArrayStore.recipes[i]).number.toString()
                        recipe["NUMING"] = (ArrayStore.recipes[i]).ingredients.split("\n".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                        recipe["NUMDIR"] = (ArrayStore.recipes[i]).direction.split("\n".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                        recipe["INGRS"] = (ArrayStore.recipes[i]).ingredients
                        recipe["FEEDS"] = 0 // number of the reviews
                        recipe["MARK"] = 0 // average mark
                        recipe["INDEX"] = (ArrayStore.recipes[i]).numArray.toString()

                        recipeNameList.add(recipe)
                    }
                }

            }
            else -> {

                // Category numbers below 100 filter on the recipe's category field, and 100 or
                // above filter on its meal field.
                if (category < 100) {
                    for (i in ArrayStore.recipes.indices) {
                        if (
                            (ArrayStore.recipes[i]).category == category
                            && padRecipeNumber((ArrayStore.recipes[i]).number.toString()) !in recipesHide
                        ) {
                            val recipe: HashMap<String, Any> = HashMap()
                            recipe["TITLE"] = (ArrayStore.recipes[i]).title
                            recipe["NUMBER"] = (ArrayStore.recipes[i]).number.toString()
                            recipe["NUMING"] =
                                (ArrayStore.recipes[i]).ingredients.split("\n".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                            recipe["NUMDIR"] = (ArrayStore.recipes[i]).direction.split("\n".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                            recipe["INGRS"] = (ArrayStore.recipes[i]).ingredients
                            recipe["FEEDS"] = 0 // number of the reviews
                            recipe["MARK"] = 0 // average mark
                            recipe["INDEX"] = (ArrayStore.recipes[i]).numArray.toString()

                            recipeNameList.add(recipe)
                        }
                    }

                } else {
                    for (i in ArrayStore.recipes.indices) {
                        if (
                            (ArrayStore.recipes[i]).meal == category
                            && padRecipeNumber((ArrayStore.recipes[i]).number.toString()) !in recipesHide
                        ) {
                            val recipe: HashMap<String, Any> = HashMap()
                            recipe["TITLE"] = (ArrayStore.recipes[i]).title
                            recipe["NUMBER"] = (ArrayStore.recipes[i]).number.toString()
                            recipe["NUMING"] =
                                (ArrayStore.recipes[i]).ingredients.split("\n".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                            recipe["NUMDIR"] = (ArrayStore.recipes[i]).direction.split("\n".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray().size.toString()
                            recipe["INGRS"] = (ArrayStore.recipes[i]).ingredients
                            recipe["FEEDS"] = 0 // number of the reviews
                            recipe["MARK"] = 0 // average mark
                            recipe["INDEX"] = (ArrayStore.recipes[i]).numArray.toString()

                            recipeNameList.add(recipe)
                        }
                    }

                }
            }
        }
    }

    /**
     * Called again by every sort, each time with a new adapter and layout manager on the same
     * RecyclerView; a 4-column grid is used on tablets and 2 columns elsewhere.
     */
    private fun setupRecycler(data: ArrayList<HashMap<String, Any>>) {

        val sizeProvider = FixedPreloadSizeProvider<String>(256, 256)
        val modelProvider = ImageUrlProvider()
        // Preloads small images for the next 10 positions while scrolling, at the same 256x256
        // size the preload request builder asks for.
        val preloader = RecyclerViewPreloader<String>(this, modelProvider, sizeProvider, 10)

        binding.recipesRecycler.setHasFixedSize(true)

        binding.recipesRecycler.addOnScrollListener(preloader)

        val gridLayoutManager =
            if (resources.getBoolean(R.bool.isTablet))
                GridLayoutManager(con, 4)
            else
                GridLayoutManager(con, 2)

        binding.recipesRecycler.layoutManager = gridLayoutManager
        // Saved scroll state is applied once to the first layout manager built after recreation
        // and then dropped, so later sorts are not scrolled to an old position.
        recycleState?.let { gridLayoutManager.onRestoreInstanceState(it) }
        recycleState = null

        mAdapter = RecipeAdapter(data)

        binding.recipesRecycler.adapter = mAdapter
    }

    /**
     * Premium means a non-empty "numbers" value in the "premium" preferences or, failing that, an
     * active one-day reward.
     */
    private fun isPremium(): Boolean {
        val sharedPref1 = getSharedPreferences("premium", Context.MODE_PRIVATE)

        var str = ""
        if (sharedPref1.contains("numbers")) {
            str = sharedPref1.getString("numbers", "")!!
        }

        if (str.isEmpty()) {
            str = if (isRewardActive()) { "1" } else ""
        }

        return str.isNotEmpty()
    }

    /**
     * Rereads the favorites string on every resume and puts "*" after each six-digit block,
     * looping from the end so earlier insert offsets do not shift; "000012000345" becomes
     * "000012000345*" and then "000012*000345*".
     */
    private fun loadSettings() {

        // Get the SharedPreferences object
        mSettings = getSharedPreferences(
            APP_PREFERENCES,  // Name of the SharedPreferences
            Context.MODE_PRIVATE
        )

        if (mSettings.contains(settingsKey)) {
            wishlist = mSettings.getString(settingsKey, "")
        }

        // Separate the stored six-digit recipe numbers with "*"
        if (wishlist != null) {
            for (i in wishlist!!.length / 6 downTo 1) {
                wishlist = StringBuilder(wishlist!!).insert(i * 6, "*").toString()
            }
        }
    }

    /**
     * Attaches one database listener per row and writes the review count and average mark back
     * into that row's map; the adapter is not notified, so these values only affect the next sort.
     */
    private fun loadRatings() {
        ratingListeners.removeAll()

        for (i in recipeNameList.indices) {

            val row = recipeNameList[i]
            // Database keys use the six-digit padded form, so recipe 42 is read from
            // user-posts/000042.
            val recipeNum = padRecipeNumber(row["NUMBER"].toString())
            myRef = mDatabase.child(getText(R.string.database_url).toString()).child("user-posts").child(recipeNum)
            myRef.keepSynced(true)

            val postListener = object : ValueEventListener {

                override fun onCancelled(databaseError: DatabaseError) {
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    // Skips updates that arrive when the list is empty.
                    if (recipeNameList.isEmpty()) {return}

                    val ratingCount = dataSnapshot.childrenCount.toInt()

                    if (dataSnapshot.exists()) {

                        // Each child of the post node is one review; the average divides by every
                        // child, including reviews without a starCount, so marks 5 and 4 plus one
                        // review without a mark give 9 / 3 = 3.0.
                        val reviewsById = dataSnapshot.value as Map<*, *>
                        val reviews = reviewsById.values.toTypedArray()

                        var sum = 0f
                        for (k in 0 until ratingCount) {
                            if  ((reviews[k] as HashMap<*, *>)["starCount"] != null) {

                                sum += ((reviews[k] as HashMap<*, *>)["starCount"] as Long).toFloat()

                            }
                        }
                        // The index check stops a write past the end when the list has shrunk, but
                        // the write goes to the captured row map itself, which stays right after a
                        // re-sort.
                        if (i < recipeNameList.size) {
                            row["FEEDS"] = ratingCount  // number of the reviews
                            row["MARK"] = (sum/ratingCount).toString()  // average mark
                        }
                    }
                }

            }

            ratingListeners.add(myRef, postListener)
        }
    }

    /**
     * Must run after mAuth is set and before the recipe list is built, since the rating paths and
     * the favorites mirror both start from mDatabase.
     */
    private fun initFirebase() {

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con)

        val bundle = Bundle()
        bundle.putString("full_text", "list screen")
        // Log event
        mFirebaseAnalytics.logEvent("list_screen", bundle)
        // Get database Ref
        mDatabase = FirebaseDatabase.getInstance().reference

        if (mAuth.currentUser != null) {
            // The favorites mirror lives under Favorites/<uid> and is set only when a user is
            // signed in at this moment.
            mFavoritesRef = mDatabase
                .child("Favorites")
                .child(mAuth.currentUser!!.uid)
        }
    }

    /**
     * Binds each card and gives it its own rating listener, so the card's review count and mark
     * update live while the card is on screen.
     */
    inner class RecipeAdapter(private val recipes: ArrayList<HashMap<String, Any>>?) :
        RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

        override fun getItemCount(): Int {
            return recipes?.size ?: 0
        }

        inner class RecipeViewHolder(bindRec: LottieCardBinding) : RecyclerView.ViewHolder(bindRec.root) {
            val bindingRecycle: LottieCardBinding = bindRec
            /**
             * Per-card listener holder, cleared on recycle and before each new bind so a reused
             * card never shows another recipe's ratings.
             */
            val ratingListeners = DatabaseListeners()
        }

        // A row that leaves the screen stops hearing its recipe's ratings
        override fun onViewRecycled(holder: RecipeViewHolder) = holder.ratingListeners.removeAll()

        override fun onBindViewHolder(holder: RecipeViewHolder, i: Int) {

            val number = padRecipeNumber((recipes!![i]["NUMBER"]).toString())

            val postRef =
                mDatabase
                    .child(getText(R.string.database_url).toString())
                    .child("user-posts")
                    .child(number)

            postRef.keepSynced(true)

            // Counters are reset before the listener fires, because a recycled card would
            // otherwise show the previous recipe's numbers until data arrives.
            holder.bindingRecycle.detailText.text = "0"
            holder.bindingRecycle.subtitleText.text = "0"

            val postListener = object : ValueEventListener {

                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    val ratingCount = dataSnapshot.childrenCount.toInt()

                    if (dataSnapshot.exists()) {

                        val reviewsById = dataSnapshot.value as Map<*, *>
                        val reviews = reviewsById.values.toTypedArray()

                        var sum = 0f
                        for (k in 0 until ratingCount) {
                            if  ((reviews[k] as HashMap<*, *>)["starCount"] != null) {

                                sum += ((reviews[k] as HashMap<*, *>)["starCount"] as Long).toFloat()

                            }
                        }

                        holder.bindingRecycle.subtitleText.text = ratingCount.toString()
                        // The average is rounded half-up to one decimal, so 13 / 3 = 4.3333335
                        // shows as 4.3 and 4.25 shows as 4.3.
                        holder.bindingRecycle.detailText.text = roundToDigits(sum / ratingCount, 1).toString()

                    }

                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            }
            // Earlier listeners for this holder are cleared before the new one is added, which
            // matters when a card is rebound without being recycled.
            holder.ratingListeners.removeAll()
            holder.ratingListeners.add(postRef, postListener)

            if (showIngredients) {
                holder.bindingRecycle.titleText.text = recipes[i]["INGRS"].toString().replace("\n", ", ")
            } else {
                holder.bindingRecycle.titleText.text = String.format(
                    getString(R.string.ingred, recipes[i]["NUMING"], recipes[i]["NUMDIR"])
                )
            }

            ImageLoader().loadSmallImage(number, holder.bindingRecycle.imageRecipe, con)

            holder.bindingRecycle.footerText.text = recipes[i]["TITLE"].toString()

            // The favorite toggle is hidden on the hidden-recipes list and in simple mode, but its
            // progress and click handler are still set below.
            if (category == 9999
                || resources.getBoolean(R.bool.simpleMode)) {
                holder.bindingRecycle.animationView.visibility = View.GONE
            }
            holder.bindingRecycle.animationView.progress = 0f

            // Because every number in the in-memory string ends with "*", a six-digit search
            // cannot match digits taken from two neighboring entries.
            if (wishlist!!.contains(number)) {

                holder.bindingRecycle.animationView.progress = 1f
                // A favorite is drawn at the end frame in the highlight color, and a non-favorite
                // at frame 0 in the plain color; the callback recolors every layer through the
                // "**" key path.
                holder.bindingRecycle.animationView.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(con, R.color.primary_dark_ui5), PorterDuff.Mode.SRC_ATOP
                    )
                }
            } else {
                holder.bindingRecycle.animationView.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(con, R.color.primary_dark_ui), PorterDuff.Mode.SRC_ATOP
                    )
                }

            }

            // The click handler rereads wishlist each time, so it always acts on the current
            // string rather than the one captured at bind time.
            holder.bindingRecycle.animationView.setOnClickListener {

                val editor = mSettings.edit()

                if (wishlist!!.contains(number)) {

                    // Removing plays the animation backwards at 4x speed and switches back to the
                    // plain color.
                    holder.bindingRecycle.animationView.speed = -4f
                    holder.bindingRecycle.animationView.playAnimation()
                    holder.bindingRecycle.animationView.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                    ) {
                        PorterDuffColorFilter(
                            ContextCompat.getColor(con, R.color.primary_dark_ui), PorterDuff.Mode.SRC_ATOP
                        )
                    }

                    // Drops the number together with its trailing "*"; the saved copy then has all
                    // separators removed, matching the format loadSettings expects to read back.
                    wishlist = wishlist!!.replace(number + "*", "")
                    val saved = wishlist!!.replace("*", "")
                    editor.putString(settingsKey, saved)
                    editor.apply()

                    val bundleRemove = Bundle()
                    bundleRemove.putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                    bundleRemove.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                    mFirebaseAnalytics.logEvent("dell_from_wishlist", bundleRemove)

                    if (mFavoritesRef != null) {
                        // Overwrites the user's remote Favorites value with the same
                        // separator-free string that was stored locally.
                        mFavoritesRef!!.setValue(saved)
                    }

                    showSnackbar(getText(R.string.removed_wishlist) as String)

                } else {

                    // Adding plays the animation forwards at 4x speed and switches to the
                    // highlight color.
                    holder.bindingRecycle.animationView.speed = 4f
                    holder.bindingRecycle.animationView.playAnimation()
                    holder.bindingRecycle.animationView.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                    ) {
                        PorterDuffColorFilter(
                            ContextCompat.getColor(con, R.color.primary_dark_ui5), PorterDuff.Mode.SRC_ATOP
                        )
                    }

                    // The saved form is built from the old string without separators plus the new
                    // number, before the in-memory string is extended below.
                    val saved = wishlist!!.replace("*", "") + number
                    editor.putString(settingsKey, saved)
                    editor.apply()

                    val bundleAdd = Bundle()
                    bundleAdd.putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                    bundleAdd.putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")
                    mFirebaseAnalytics.logEvent("add_to_wishlist", bundleAdd)

                    if (mFavoritesRef != null) {
                        mFavoritesRef!!.setValue(saved)
                    }

                    // The in-memory string keeps its "*" separators so later contains checks stay
                    // aligned on six-digit blocks.
                    wishlist = wishlist + number + "*"

                    showSnackbar(getText(R.string.save_wishlist) as String)
                }

            }

            holder.itemView.setOnClickListener {

                // The bound index is checked against the current list size, but the recipe opened
                // is the one at the holder's current layout position.
                if (i < recipes.size) {

                    // Reloads the shared store if it has been emptied since the list was built,
                    // because INDEX points into it.
                    if (ArrayStore.recipes.isEmpty()) {
                        ArrayStore.recipes = RecipeDataLoader(con).load()
                    }
                    // Stores the tapped position so onActivityResult can remove the card and
                    // onResume can redraw it.
                    selectedPosition = holder.layoutPosition
                    val intent = Intent(this@CategoryActivity, RecipeActivity::class.java)
                    val selectedRecipes: ArrayList<Any?> =
                        ArrayList()

                    selectedRecipes.add(
                        (ArrayStore.recipes
                            [recipes[selectedPosition]["INDEX"].toString().toInt()])
                    )

                    // The detail screen receives a one-element list holding the full recipe
                    // object.
                    intent.putExtra("numRecipe", selectedRecipes)
                    startActivityForResult(intent, requestCode) //just open the detail screen
                }

           }

        }

        /**
         * Cards are inflated without being attached to the parent; the RecyclerView attaches them
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val binding = LottieCardBinding.inflate(inflater, parent, false)

            return RecipeViewHolder(binding)
        }

    }

    /**
     * Gives Glide the image URL for each list position ahead of scrolling; the URL joins two
     * string resources, the small-image path and the padded recipe number.
     */
    inner class ImageUrlProvider : ListPreloader.PreloadModelProvider<String> {

        override fun getPreloadItems(position: Int): List<String> {

            return listOf(

                ("" + con.getText(R.string.preview) + con.getText(R.string.res)
                        + "imagesSmall/img"
                        + padRecipeNumber(recipeNameList[position]["NUMBER"].toString())
                        + ".webp")

            )
        }

        override fun getPreloadRequestBuilder(item: String): RequestBuilder<Drawable> {

            return Glide.with(con)
                .load(item)
                .override(256,256)

        }

    }

    /**
     * Adds zeros on the left until the text is six characters long, at most five of them: "42"
     * becomes "000042", and text already six or more characters long is returned unchanged.
     */
    fun padRecipeNumber(value: String): String {
        var padded: String = value
        if (padded.length < 6) {
            padded = "0$padded"
        }
        if (padded.length < 6) {
            padded = "0$padded"
        }
        if (padded.length < 6) {
            padded = "0$padded"
        }
        if (padded.length < 6) {
            padded = "0$padded"
        }
        return if (padded.length < 6) "0$padded" else padded
    }

    /**
     * Builds the BigDecimal from the float's string form, so 4.25f rounds to 4.3 with HALF_UP
     * instead of carrying binary rounding error.
     */
    fun roundToDigits(value: Float, digits: Int): BigDecimal {
        return BigDecimal("" + value).setScale(digits, RoundingMode.HALF_UP)
    }

    fun showSnackbar(text: String) {
        Snackbar.make(binding.categoryLayout, text, Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Chooses the toolbar title from the category number; an unknown number keeps whatever title
     * the layout already has.
     */
    private fun setupToolbar(categoryNumber: Int) {
        val titleId = when(categoryNumber){
            1000 -> R.string.fav
            9999 -> R.string.couch
            0 -> R.string.cat_cat
            1 -> R.string.ccat
            2 -> R.string.cccat
            3 -> R.string.ecat
            4 -> R.string.fcat
            5 -> R.string.gcat
            6 -> R.string.hcat
            7 -> R.string.hhcat
            8 -> R.string.iicat
            9 -> R.string.ecat1
            10 -> R.string.ecat2
            11 -> R.string.ecat3
            12 -> R.string.ecat4
            13 -> R.string.ecat5
            100 -> R.string.cat
            101 -> R.string.beverages
            102 -> R.string.special
            103 -> R.string.sides
            else -> null
        }

        titleId?.let { binding.toolbar.title = getString(it) }

        binding.toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

    }

    /**
     * After the detail screen returns OK, the opened card may be removed: on the hidden list when
     * the recipe is no longer hidden, and on any other list when it has just been hidden.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                val isHide = data.getBooleanExtra("isHide", false)

                if (category == 9999) {
                    if (!isHide && selectedPosition > -1) {
                        recipeNameList.removeAt(selectedPosition)
                        mAdapter.notifyItemRemoved(selectedPosition)
                        // Rebinds every card after the removed one so their stored click indexes
                        // line up with the shorter list again.
                        mAdapter.notifyItemRangeChanged(selectedPosition, mAdapter.itemCount - selectedPosition)
                        selectedPosition = -1
                    }
                } else {

                    if (isHide) {
                        if (selectedPosition > -1) {
                            recipeNameList.removeAt(selectedPosition)
                            mAdapter.notifyItemRemoved(selectedPosition)
                            mAdapter.notifyItemRangeChanged(selectedPosition, mAdapter.itemCount - selectedPosition)
                            selectedPosition = -1
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait, while tablets may rotate and rely on the saved scroll
        // state below.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = CategoryBinding.inflate(layoutInflater)

        val view = binding.root

        setContentView(view)

        // Get the Intent that started this activity and extract the category number
        category = intent.getIntExtra("num", 100)

        setupToolbar(category)

        mAuth = FirebaseAuth.getInstance()

        // con is set before initFirebase and the loading coroutine, both of which use it.
        con = this

        screenWidth = this.resources.displayMetrics.widthPixels

        if (!resources.getBoolean(R.bool.simpleMode)) {
            setupAd()
        }

        initFirebase()

        showIngredients = Firebase.remoteConfig.getBoolean("isShowIngredients")

        // The recipe list is built off the main thread, and setupSpinner switches back to Main to
        // sort it and create the adapter.
        GlobalScope.launch(Dispatchers.IO) {
            loadRecipeData()
            withContext(Dispatchers.Main) {
                setupSpinner()
            }
        }
        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("recycleState")) {
                // The list's layout manager is set once the recipes have loaded, which restores this
                recycleState = savedInstanceState.getParcelable("recycleState")
                if (binding.recipesRecycler.layoutManager != null) {
                    binding.recipesRecycler.layoutManager!!.onRestoreInstanceState(
                        savedInstanceState.getParcelable<Parcelable>("recycleState")
                    )

                }
            }
        }
    }

    /**
     * Destroys whichever banner exists, detaches the preload scroll listeners and the activity's
     * rating listeners, and drops the adapter before the view is torn down.
     */
    public override fun onDestroy() {

        if (adView != null) {
            adView!!.destroy()
        }

        if (maxAdView != null) {
            maxAdView!!.destroy()
        }

        if (binding.recipesRecycler != null) {
            binding.recipesRecycler.clearOnScrollListeners()
        }
        ratingListeners.removeAll()
        binding.recipesRecycler.adapter = null

        super.onDestroy()
    }

    /**
     * Pauses banner refresh and Glide image requests while the screen is hidden; onResume restarts
     * both.
     */
    override fun onPause() {

        if (adView != null) {
            adView!!.pause()
        }

        if (maxAdView != null) {
            maxAdView!!.stopAutoRefresh()
        }

        Glide.with(con).pauseRequests()

        super.onPause()
    }

    override  fun onResume() {

        super.onResume()

        Glide.with(con).resumeRequests()

        // Rereading favorites here lets changes made on the detail screen show up on the cards.
        loadSettings()

        // Redraws the card that was opened so its favorite state matches the reloaded string; it
        // is skipped when onActivityResult has already removed that card.
        if (selectedPosition != -1) {

            mAdapter.notifyItemChanged(selectedPosition)

            selectedPosition = -1
        }

        if (adView != null) {
            adView!!.resume()
        }

        if (maxAdView != null) {
            maxAdView!!.startAutoRefresh()
        }

    }

    /**
     * Saves the grid's scroll position under the key that onCreate looks for.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (binding.recipesRecycler.layoutManager != null) {

            outState.putParcelable("recycleState", binding.recipesRecycler.layoutManager!!.onSaveInstanceState())

        }
    }
}
