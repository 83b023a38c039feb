/*
 * Shows the recipe list for search, optionally limited to one category, filtered by a typed query
 * and kept in one of four sort orders, with banner and in-list native ads for users without
 * premium or an active reward. onCreate reads the category extra and any saved query, sets up the
 * title, the search field and the hidden-recipe set, then builds the row list on an IO coroutine
 * from the shared ArrayStore. Rows live in recipeList as maps keyed TITLE, NUMBER and NUMARRAY.
 * That same list object is handed to RecipeAdapter, so filtering and sorting refill it in place
 * and then notify the adapter. The adapter puts a native ad slot every 13 positions and a footer
 * last, and each recipe row listens to its rating node in Firebase until it is recycled.
 */
package com.seltaria.pancakerecipes

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.Firebase
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.remoteConfig
import app.recipes.DatabaseListeners
import app.recipes.HidesJsonLoader
import app.recipes.ImageLoader
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import app.recipes.ViewIds
import app.ui.binding.RecyclerScreenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class SearchActivity : AppCompatActivity() {

    /**
     * Rows shown by the adapter, each a map with TITLE, NUMBER and NUMARRAY entries. It is null
     * until loadRecipes first runs. RecipeAdapter keeps a reference to this same list, so sorting
     * clears and refills it in place and the adapter keeps seeing the current rows.
     */
    internal var recipeList: ArrayList<Map<String, *>>? = null
    private var prefs: SharedPreferences? = null
    private var adapter: RecipeAdapter? = null

    private var context: Context? = null
    internal var searchView: SearchView? = null
    internal var adView: AdView? = null
    internal var maxAdView: MaxAdView? = null
    /**
     * Root database reference, assigned in onCreate; recipe rows build their rating paths from it.
     */
    internal lateinit var mDatabase: DatabaseReference

    /**
     * Read once from remote config in onCreate. When false, native ad slots stay collapsed to zero
     * height.
     */
    internal var nativeAdsEnabled = false
    /**
     * Selects the order filterRecipes applies: 0 runs sortByNumberAsc, 1 sortByNumberDesc, 2
     * sortByTitleAsc and 3 sortByTitleDesc. Any other value leaves rows in store order.
     */
    internal var sortMode = 0

    internal lateinit var binding: RecyclerScreenBinding

    /**
     * These key values must match the literal "NUMBER", "TITLE" and "NUMARRAY" strings that
     * RecipeAdapter and openRecipe read back.
     */
    private var numberKey = "NUMBER"
    private val titleKey = "TITLE"
    private val arrayIndexKey = "NUMARRAY"

    /**
     * Preference file and key holding the premium marker; hasPremiumPrefs counts any non-empty
     * value as premium.
     */
    private val prefsName = "premium"
    private val numbersKey = "numbers"

    /**
     * Category code from the launching intent. It is compared as a string with a recipe's
     * category, or with its meal when that meal is 99 or more. Empty means no category filter.
     */
    private var numCategory = ""
    /**
     * Current query text, updated on every keystroke and saved across recreation. When it is
     * non-empty, loading and recycler setup go through filterRecipes.
     */
    internal var findText = ""
    /**
     * Recipe numbers to leave out, taken as keys from the hides JSON. They are matched against
     * padNumber output, so a key hides a recipe only in its six-character zero-padded form.
     */
    private val hiddenIds = ArrayList<String?>()

    /**
     * Treats a reward as active for one day after the time stored under "numbers" in the "reward"
     * preferences. The value is read as epoch milliseconds. A missing or one-character value
     * counts as inactive.
     */
    private fun isRewardActive(): Boolean {
        val currentTime = System.currentTimeMillis()
        val sharedPreferences = getSharedPreferences("reward", Context.MODE_PRIVATE)
        val storedTime = if (sharedPreferences.contains("numbers")) sharedPreferences.getString("numbers", "")!! else ""

        // Example: stored 1000000 and now 4600000 give 3600000 ms elapsed. That is under the
        // 86400000 ms of one day, so the reward is active.
        return storedTime.length > 1 && (currentTime - storedTime.toLong()) < TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Builds the toolbar SearchView: colors, font, hint and any restored query, plus listeners
     * that re-filter on each text change and leave the screen when search collapses. It
     * dereferences context, so it runs only after onCreate assigns it. It does nothing when the
     * menu has no search item.
     */
    private fun setupSearchView() {
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchItem = binding.toolbar.menu.findItem(R.id.action_search)

        if (searchItem != null) {
            // The item is expanded before the expand listener is attached, so that listener's
            // false return does not block this first expansion.
            searchItem.expandActionView()
            searchView = searchItem.actionView as SearchView
            searchView!!.setIconifiedByDefault(true)
            searchView!!.setBackgroundColor(
                ContextCompat.getColor(
                    this@SearchActivity,
                    R.color.searchBackground
                )
            )

            // The inner text field is reached through the AppCompat view id so its hint and text
            // colors can be styled.
            val searchEditText =
                searchView!!.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
            searchEditText.setHintTextColor(ContextCompat.getColor(context!!, R.color.searchHint))
            searchEditText.setTextColor(ContextCompat.getColor(context!!, R.color.searchText))
            searchEditText.setTextSize(16f)
            searchView!!.setQueryHint(getText(R.string.searchQueryHint))

            searchView!!.findViewById<View>(androidx.appcompat.R.id.search_plate)
                .setBackgroundColor(ContextCompat.getColor(this@SearchActivity, R.color.searchBackground))
            // Int.MAX_VALUE lifts SearchView's width limit so the field can fill the toolbar.
            searchView!!.setMaxWidth(Int.MAX_VALUE)

            // Set the font for the search EditText
            setupSearchViewFont(searchEditText)

            // Set existing search text if available
            if (findText.isNotEmpty()) {
                // The text listener is attached only further down, so restoring the query here
                // triggers no filtering. loadRecipes and setupRecycler filter by findText instead.
                searchView!!.setQuery(findText, false)
            }

            // Configure search item listener
            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                // Returning false refuses later expand requests; the item is already expanded at
                // this point.
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return false
                }

                // Collapsing the search leaves the screen through onBackPressed. Returning false
                // keeps the action view from collapsing while that happens.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    onBackPressed()
                    return false
                }
            })

            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit handling to SearchView and the searchable info set
                // below; filtering has already happened on each keystroke.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // An empty text matches every recipe, because any string contains the empty
                // string. Clearing the field therefore restores the full list for the category.
                override fun onQueryTextChange(newText: String): Boolean {
                    findText = newText // Update findText when the text changes
                    // Until the recipes have loaded, the list that they fill filters by the text itself
                    if (getAdapter() == null) return false
                    // filterRecipes refills and re-sorts the shared list. The notify then makes
                    // the adapter redraw all rows and recompute ad and footer positions from the
                    // new size.
                    filterRecipes(newText)
                    getAdapter()!!.notifyDataSetChanged()
                    return false
                }
            })

            // Links the field to this activity's searchable configuration, so submitted queries
            // can come back as ACTION_SEARCH intents handled in handleIntent.
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }
    }

    private fun setupSearchViewFont(searchEditText: SearchView.SearchAutoComplete) {
        val typeface = ResourcesCompat.getFont(context!!, R.font.searchFont)
        searchEditText.setTypeface(typeface)
    }

    /**
     * Converts the screen width to density-independent pixels for the adaptive banner. For
     * example, 1080 px at density 2.75 gives 392 dp, with the fraction dropped by toInt.
     */
    private fun getAdSize(): AdSize {
        val display = resources.displayMetrics
        val adWidth = (display.widthPixels / display.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Fills recipeList from ArrayStore, first loading the store through RecipeDataLoader when it
     * is empty. With no query, it builds the list only once: it keeps category matches when
     * numCategory is set and skips hidden numbers, and leaves a list that already exists
     * untouched. With a query, it starts a fresh list and lets filterRecipes fill and sort it.
     */
    internal fun loadRecipes() {
        if(findText.isEmpty()) {
            if (recipeList == null) {
                recipeList = ArrayList()
                val arrayStore = ArrayStore
                if (arrayStore.recipes.isEmpty()) {
                    arrayStore.recipes = RecipeDataLoader(context!!).load()
                }
                val recipeCount = arrayStore.recipes.size
                for (i in 0..<recipeCount) {
                    if (numCategory.isNotEmpty()) {
                        // A recipe matches when numCategory equals its category, or equals its
                        // meal when that meal is 99 or more. Example: numCategory "100" keeps a
                        // recipe with meal 100 whatever its category. numCategory "5" never
                        // matches a meal of 5 and keeps only category 5.
                        if ((((arrayStore.recipes[i].meal >= 99 && arrayStore.recipes[i].meal.toString() == numCategory) || arrayStore.recipes[i].category.toString() == numCategory) && !hiddenIds.contains(padNumber(arrayStore.recipes[i].number.toString())))) {
                                // Each row copies the title, the number as a string and numArray,
                                // the index openRecipe later uses to fetch the full Recipe from
                                // ArrayStore.
                                val hm = HashMap<String, Any>()
                                hm[titleKey] = arrayStore.recipes[i].title
                                hm[numberKey] = arrayStore.recipes[i].number.toString()
                                hm[arrayIndexKey] = arrayStore.recipes[i].numArray
                                recipeList!!.add(hm)
                        }
                    } else {
                        if (!hiddenIds.contains(padNumber(arrayStore.recipes[i].number.toString()))) {
                            val hm = HashMap<String, Any>()
                            hm[titleKey] = arrayStore.recipes[i].title
                            hm[numberKey] = arrayStore.recipes[i].number.toString()
                            hm[arrayIndexKey] = arrayStore.recipes[i].numArray
                            recipeList!!.add(hm)
                        }
                    }
                }
            }
        } else {
            // A new list is assigned before filterRecipes because that method clears recipeList
            // through a non-null assertion.
            recipeList = ArrayList()
            val arrayStore = ArrayStore
            if (arrayStore.recipes.isEmpty()) {
                arrayStore.recipes = RecipeDataLoader(context!!).load()
            }
            filterRecipes(findText)
        }
    }

    /**
     * Attaches the layout manager and a RecipeAdapter over recipeList. recipeList must be non-null
     * before the adapter is first asked for its item count.
     */
    internal fun setupRecycler() {
        binding.recyclerView.setHasFixedSize(true)

        // Only a tablet in landscape gets two columns; any device without the tablet flag always
        // uses the single list.
        if (resources.getBoolean(R.bool.isTablet) &&
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
        }

        // Re-applies the current query so the rows match the text in the field before the adapter
        // is created.
        if (findText.isNotEmpty()) filterRecipes(findText)
        // The adapter holds this same list object, which is why filtering and sorting change it in
        // place.
        adapter = RecipeAdapter(recipeList)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Returns true when the premium preference holds any text, or when it is empty but
     * isRewardActive reports a running reward. Banners are skipped and native slots collapsed
     * whenever this is true. It also stores the premium preferences in prefs.
     */
    internal fun hasPremiumPrefs(): Boolean {
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE)
        var numbers = if (prefs!!.contains(numbersKey)) prefs!!.getString(numbersKey, "")!! else ""

        if (numbers.isEmpty() && isRewardActive()) {
            numbers = "1"
        }
        return numbers.length > 0
    }

    /**
     * Only the query survives recreation. The category comes back from the intent and the list is
     * rebuilt.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        findText = savedInstanceState.getString("findText", "")
    }

    /**
     * Shows "search by" with the category name for the known codes 0 to 13 and 100 to 103. Any
     * other value, including an empty numCategory, gets the plain search title.
     */
    private fun updateTitle() {
        val mTopToolbar = binding.topToolbar
        val categoryTitleId = when (numCategory) {
            "0" -> R.string.category0
            "1" -> R.string.category1
            "2" -> R.string.category2
            "3" -> R.string.category3
            "4" -> R.string.category4
            "5" -> R.string.category5
            "6" -> R.string.category6
            "7" -> R.string.category7
            "8" -> R.string.category8
            "9" -> R.string.category9
            "10" -> R.string.category10
            "11" -> R.string.category11
            "12" -> R.string.category12
            "13" -> R.string.category13
            "100" -> R.string.category100
            "101" -> R.string.category101
            "102" -> R.string.category102
            "103" -> R.string.category103
            else -> null
        }

        if (categoryTitleId != null) {
            mTopToolbar.title = String.format(getString(R.string.textSearchBy), getString(categoryTitleId))
        } else {
            binding.topToolbar.title = getString(R.string.searchTitle)
        }
        binding.topToolbar.setTitleTextAppearance(context, R.style.ToolbarTitleText)
    }

    /**
     * sortedWith returns a new list. Copying it back into recipeList keeps the object the adapter
     * holds. With no adapter yet, only the list order changes.
     */
    internal fun sortByTitleAsc() {
        val sortedList = ArrayList(recipeList!!.sortedWith(TitleAscComparator()))
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByTitleDesc() {
        val sortedList = ArrayList(recipeList!!.sortedWith(TitleDescComparator()))
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByNumberDesc() {
        val sortedList = ArrayList(recipeList!!.sortedWith(NumberComparator()))
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByNumberAsc() {
        val sortedList = ArrayList(recipeList!!.sortedWith(NumberAscComparator()))
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Left-pads with zeros to six characters, adding at most five. "42" becomes "000042", "7"
     * becomes "000007", and "1234567" stays as it is. The hidden-id lookups and the Firebase post
     * key both use it, so they see the same form of a recipe number.
     */
    fun padNumber(value: String): String {
        var paddedNumber = value
        if (paddedNumber.length < 6) {
            paddedNumber = "0" + paddedNumber
        }
        if (paddedNumber.length < 6) {
            paddedNumber = "0" + paddedNumber
        }
        if (paddedNumber.length < 6) {
            paddedNumber = "0" + paddedNumber
        }
        if (paddedNumber.length < 6) {
            paddedNumber = "0" + paddedNumber
        }
        return if (paddedNumber.length < 6) "0" + paddedNumber else paddedNumber
    }

    /**
     * Rebuilds recipeList from all of ArrayStore. It keeps recipes whose lowercased title plus
     * ingredients contain the lowercased query and applies the same category and hidden rules as
     * loadRecipes, then sorts by sortMode. It needs recipeList non-null; an empty store leaves the
     * list empty.
     */
    fun filterRecipes(findText: String) {
        recipeList!!.clear()

        val arrayStore = ArrayStore
        val recipesCount = arrayStore.recipes.size

        for (i in 0 until recipesCount) {
            // Matching ignores case: "Banana" finds a recipe titled "banana pancakes".
            val searchQuery = findText.lowercase()
            val recipeTitle = arrayStore.recipes[i].title.lowercase()
            val recipeIngredients = arrayStore.recipes[i].ingredients.lowercase()
            val combinedText = recipeTitle + recipeIngredients

            if (numCategory.isNotEmpty()) {

                if (combinedText.contains(searchQuery)
                    && ((arrayStore.recipes[i].meal >= 99
                            && arrayStore.recipes[i].meal.toString() == numCategory)
                            || arrayStore.recipes[i].category.toString() == numCategory)
                    && !hiddenIds.contains(padNumber(arrayStore.recipes[i].number.toString()))
                ) {

                    val hm = HashMap<String, Any>()
                    hm[titleKey] = arrayStore.recipes[i].title
                    hm[numberKey] = arrayStore.recipes[i].number.toString()
                    hm[arrayIndexKey] = arrayStore.recipes[i].numArray
                    recipeList!!.add(hm)
                }
            } else {
                if (combinedText.contains(searchQuery)) {
                    if (!hiddenIds.contains(padNumber(arrayStore.recipes[i].number.toString()))) {

                    val hm = HashMap<String, Any>()
                    hm[titleKey] = arrayStore.recipes[i].title
                    hm[numberKey] = arrayStore.recipes[i].number.toString()
                    hm[arrayIndexKey] = arrayStore.recipes[i].numArray
                    recipeList!!.add(hm)
                    }
                }
            }
        }

        // Apply sorting based on the current sort mode
        when (sortMode) {
            // Rows are collected in store order, so the list is re-sorted after every rebuild to
            // keep the chosen order.
            0 -> sortByNumberAsc()
            1 -> sortByNumberDesc()
            2 -> sortByTitleAsc()
            3 -> sortByTitleDesc()
            else -> print("11")
        }
    }

    fun getAppContext(): Context? {
        return context
    }

    fun getAdapter(): RecipeAdapter? {
        return adapter
    }

    /**
     * The float goes through its string form so the decimal digits shown are the ones rounded. For
     * example, 2.345f gives "2.345", which rounds HALF_UP at scale 2 to 2.35.
     */
    fun roundToScale(value: Float, scale: Int): BigDecimal {
        return BigDecimal("" + value).setScale(scale, RoundingMode.HALF_UP)
    }

    /**
     * Order matters here. numCategory and the saved query are read before the title, search view
     * and list are set up. context is assigned before the first code that dereferences it. Recipes
     * load off the main thread, and SortSpinnerSetup then runs on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)

        // Phones are held in portrait. Tablets may rotate and then get the two-column grid in
        // setupRecycler.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = RecyclerScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        if (intent != null) {
            if (intent.getStringExtra("numCategory") != null) {
                numCategory = intent.getStringExtra("numCategory")!!
            }
        }

        // Restored before setupSearchView and loadRecipes, so both see the saved query.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }

        // Read once here, so a changed remote value takes effect only the next time the activity
        // is created.
        nativeAdsEnabled = Firebase.remoteConfig
            .getBoolean("nativeAdsInSearch")

        // A resource flag can turn the banner off entirely. Otherwise setupAdView still skips it
        // for premium or rewarded users.
        if (!resources.getBoolean(R.bool.disableBanner)) {
            setupAdView()
        }

        // Set before updateTitle and setupSearchView, which dereference context with !!.
        context = this

        updateTitle()

        setupSearchView()

        // Each element of the hides array is an object whose first key is the recipe number to
        // hide. For example, {"hides":[{"000042":true}]} hides recipe 42.
        val root: JSONObject = HidesJsonLoader(context!!).load()
        try {
            val jsonArray = root.getJSONArray("hides")

            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Only the first key of each object counts; any other keys in the same object are
                // ignored.
                val key = jsonObject.keys().next()
                hiddenIds.add(key)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mDatabase = FirebaseDatabase.getInstance().reference

        // loadRecipes runs on the IO dispatcher because it can load the whole store through
        // RecipeDataLoader. The view work after it is switched back to the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            loadRecipes()

            withContext(Dispatchers.Main, SortSpinnerSetup(this@SearchActivity))
        }
    }


    /**
     * Adds an AdMob adaptive banner for users without premium or reward, and swaps in a MAX banner
     * when AdMob fails. Either view is kept in a field so onPause, onResume and onDestroy can
     * pause, resume and destroy it.
     */
    private fun setupAdView() {
        if (!hasPremiumPrefs()) {
            adView = AdView(this)
            // ConstraintSet addresses views by id, so the banner needs a generated id before it
            // can be constrained.
            adView!!.id = ViewIds.generateId()
            binding.contentLayout.addView(adView)
            adView!!.adUnitId = getString(R.string.bannerAdUnitId)
            adView!!.setAdSize(getAdSize())

            val adRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)

            adView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Pins the loaded banner to the bottom, left and right of the content layout.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.contentLayout)
                    constraintSet.connect(
                        adView!!.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.connect(
                        adView!!.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    constraintSet.connect(
                        adView!!.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        0
                    )
                    constraintSet.applyTo(binding.contentLayout)
                    adView!!.setBackgroundColor(ContextCompat.getColor(getAppContext()!!, R.color.searchBackground))
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The failed AdMob view is removed and cleared, so from then on the lifecycle
                    // methods act only on the MAX banner.
                    binding.contentLayout.removeView(adView)
                    adView = null

                    maxAdView = MaxAdView(getString(R.string.maxBannerAdUnitId), getAppContext())
                    maxAdView!!.id = ViewIds.generateId()

                    // The MAX banner gets a fixed height from a dimension resource and the full
                    // parent width.
                    val heightPx = resources.getDimensionPixelSize(R.dimen.maxBannerHeight)
                    maxAdView?.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        heightPx
                    )

                    maxAdView!!.setBackgroundColor(
                        ContextCompat.getColor(
                            getAppContext()!!,
                            R.color.searchBackground
                        )
                    )
                    binding.contentLayout.addView(maxAdView)

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.contentLayout)
                    constraintSet.connect(
                        maxAdView!!.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.connect(
                        maxAdView!!.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    constraintSet.connect(
                        maxAdView!!.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        0
                    )
                    constraintSet.applyTo(binding.contentLayout)

                    // Loading starts only after the view is attached and constrained, so the ad
                    // appears at the bottom when it arrives.
                    maxAdView!!.loadAd()

                    super.onAdFailedToLoad(adError)
                }
            }
        }
    }


    /**
     * Maps adapter positions onto recipes, native ad slots and one trailing footer. Example with
     * 26 recipes: 29 items, ads at 13 and 26, the footer at 28, and position 27 showing recipe 25.
     */
    inner class RecipeAdapter(private val recipes: ArrayList<Map<String, *>>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val recipeViewType = 0
        private val footerViewType = 1
        private val nativeAdViewType = 2

        override fun getItemViewType(position: Int): Int {
            // The footer test comes first, so the last position is always the footer, even when it
            // is a multiple of 13.
            return if (position >= itemCount - 1) {
                footerViewType
            } else if (isAdPosition(position)) {
                nativeAdViewType
            } else {
                recipeViewType
            }
        }

        private fun isAdPosition(position: Int): Boolean {
            // Position 0 is excluded because 0 % 13 is 0, and the list must start with a recipe.
            return position != 0 && position % 13 == 0
        }

        // Ad slots stand at positions 13, 26, ...: before the 14th recipe, then after every 12 more
        private fun getAdCount(): Int {
            // Examples: 13 recipes give (13 - 2) / 12 = 0 slots, 14 give 1 and 26 give 2. With 0
            // or 1 recipes, -2 / 12 and -1 / 12 truncate to 0, so only the footer remains.
            return (recipes!!.size - 2) / 12
        }

        override fun getItemCount(): Int {
            // Recipes plus ad slots plus the footer; recipes must be non-null by the time
            // RecyclerView asks.
            return recipes!!.size + this.getAdCount() + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                recipeViewType -> {
                    val itemView =
                        LayoutInflater.from(parent.context).inflate(R.layout.item_recipe, parent, false)
                    return RecipeViewHolder(itemView)
                }

                nativeAdViewType -> {
                    val adView =
                        LayoutInflater.from(parent.context).inflate(R.layout.item_native_ad, parent, false)
                    return NativeAdViewHolder(adView)
                }

                footerViewType -> {
                    val emptyView =
                        LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
                    return EmptyViewHolder(emptyView)
                }
            }
            // Reached only for a view type that getItemViewType never returns.
            throw IllegalArgumentException("Invalid view type")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Computed for every holder but used only by recipe rows; it has no meaning for an ad
            // slot or the footer.
            val recipePosition = toRecipeIndex(position)

            if (holder is RecipeViewHolder) {
                ImageLoader()
                    .loadSmallImageWithRadius(
                        recipes!![recipePosition]["NUMBER"].toString(),
                        holder.imageView,
                        getAppContext()!!,
                        resources.getDimension(R.dimen.imageCornerRadius).toInt()
                    )

                // recipePosition is captured at bind time. notifyDataSetChanged after filtering or
                // sorting rebinds rows, so the captured index follows the new list.
                holder.titleView.text = recipes[recipePosition]["TITLE"] as CharSequence?

                holder.itemView.setOnClickListener { view ->
                    openRecipe(recipePosition, this@SearchActivity, view)
                }

                val postReference: DatabaseReference
                val databaseRoot = getText(R.string.databaseRoot).toString()

                // Ratings live under databaseRoot/user-posts/ followed by the six-digit number, so
                // recipe 42 reads .../user-posts/000042.
                postReference =
                    mDatabase.child(databaseRoot)
                        .child("user-posts")
                        .child(padNumber(recipes[recipePosition]["NUMBER"].toString()))

                // Sync local cache with db regularly
                postReference.keepSynced(true)

                // Counts start at "0" so a reused row never shows the previous recipe's figures
                // before the listener reports.
                holder.kolView.text = "0"
                holder.markView.text = "0"

                // Add value event listener to the post
                holder.ratingListeners.removeAll()
                // Old listeners are removed first because the holder may have been bound to
                // another recipe. Without that, its views would receive updates from several
                // posts.
                holder.ratingListeners.add(postReference, SearchRatingListener(holder, this@SearchActivity))
            } else if (holder is NativeAdViewHolder) {
                // Premium or rewarded users, tablets and a disabled remote flag all get a
                // collapsed, invisible slot instead of an ad. populateNativeAd is the only place
                // that restores the height.
                if (hasPremiumPrefs() || resources.getBoolean(R.bool.isTablet) || !nativeAdsEnabled) {
                    holder.itemView.layoutParams.height = 0
                    holder.itemView.visibility = View.INVISIBLE
                } else {
                    // A reused slot may still show an earlier ad, so its fields are blanked and
                    // the ad label hidden while the new request loads.
                    if (holder.nativeAdView.findViewById<View>(R.id.adImage) != null) {
                        // Обновляем заголовок, описание и т.д.
                        holder.nativeAdView.findViewById<ImageView>(R.id.adImage).visibility =
                            View.GONE
                        holder.nativeAdView.findViewById<ImageView>(R.id.imageStar).visibility = View.GONE
                        holder.nativeAdView.findViewById<TextView>(R.id.textMark).visibility = View.GONE

                        val headlineView = holder.nativeAdView.findViewById<TextView>(R.id.recipeTitle)
                        headlineView.text = ""
                        val bodyView = holder.nativeAdView.findViewById<TextView>(R.id.adBody)
                        bodyView.text = ""
                        val callToActionView = holder.nativeAdView.findViewById<TextView>(R.id.textKol)
                        callToActionView.text = ""

                        val iconView = holder.nativeAdView.findViewById<ImageView>(R.id.recipeImage)
                        iconView.setImageURI(Uri.parse(""))

                        val adLabel = holder.nativeAdView.findViewById<TextView>(R.id.adLabel)
                        adLabel.visibility = View.INVISIBLE
                    }

                    val videoOptions =
                        VideoOptions.Builder().setStartMuted(true).build()

                    val adOptions =
                        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()


                    // A new native ad request is made on every bind of a shown slot, so a slot
                    // scrolled back into view loads a fresh ad. Load failures go to
                    // AdLoadFailureListener.
                    val adLoader = AdLoader.Builder(
                        getAppContext()!!,
                        getString(R.string.nativeAdUnitId)
                    )
                        .forNativeAd { ad: NativeAd ->
                            // Populate the ad into the view
                            populateNativeAd(holder, this@SearchActivity, ad)
                        }
                        .withAdListener(AdLoadFailureListener())
                        .withNativeAdOptions(adOptions)
                        .build()

                    adLoader.loadAd(AdRequest.Builder().build())
                }
            }

            // For EmptyViewHolder, nothing needs to be bound
        }

        /**
         * Opens RecipeActivity with a one-element list holding the full Recipe for the tapped row,
         * reloading ArrayStore first if it is empty. The position is checked against the
         * activity's current list, so an index past its end does nothing.
         */
        private fun openRecipe(position: Int, activity: SearchActivity, view: View) {
            if (position < activity.recipeList!!.size) {
                val intent = Intent(activity, RecipeActivity::class.java)
                val selectedRecipes = ArrayList<Recipe>()
                val arrayStore = ArrayStore
                if (arrayStore.recipes.isEmpty()) {
                    arrayStore.recipes = RecipeDataLoader(activity.getAppContext()!!).load()
                }
                // NUMARRAY is read back as an Int, matching the numArray value stored when the row
                // was built.
                selectedRecipes.add(arrayStore.recipes[activity.recipeList!![position]["NUMARRAY"] as Int])
                intent.putExtra("numRecipe", selectedRecipes)
                activity.searchView!!.clearFocus()
                activity.startActivity(intent)
            }
        }

        /**
         * Fills an ad slot once its native ad arrives, and the holder takes ownership of that ad.
         * It acts only when the slot layout has an ad label.
         */
        private fun populateNativeAd(holder: RecyclerView.ViewHolder, activity: SearchActivity, ad: NativeAd) {
            val nativeHolder = holder as NativeAdViewHolder
            if (nativeHolder.nativeAdView.findViewById<View>(R.id.adLabel) != null) {
                nativeHolder.nativeAdView.findViewById<TextView>(R.id.adLabel).visibility = View.VISIBLE
                // The holder's previous ad is destroyed before the new one replaces it, so each
                // slot holds at most one live ad.
                nativeHolder.nativeAd?.destroy()
                nativeHolder.nativeAd = ad
                activity.bindNativeAdView(ad, nativeHolder.nativeAdView)
                // The load can finish after the activity is gone. In that case the ad is destroyed
                // and the slot is not made visible.
                if (activity.isDestroyed) {
                    ad.destroy()
                    return
                }
                // Undoes any zero height and invisibility set while the slot was suppressed.
                holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.visibility = View.VISIBLE
            }
        }

        /**
         * Subtracts the ad slots at or before this position. Position 14 gives 14 - 1 = 13, the
         * 14th recipe, and position 27 gives 27 - 2 = 25.
         */
        private fun toRecipeIndex(position: Int): Int {
            val adPosition = position / 13
            return position - adPosition
        }

        inner class RecipeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.recipeTitle)
            val imageView: ImageView = itemView.findViewById(R.id.recipeImage)
            val kolView: TextView = itemView.findViewById(R.id.textKol)
            val markView: TextView = itemView.findViewById(R.id.textMark)
            /**
             * Holds the Firebase listeners attached for the bound recipe; they are cleared on
             * rebind and when the row is recycled.
             */
            val ratingListeners = DatabaseListeners()
        }

        // A row that leaves the screen stops hearing its recipe's ratings
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as? RecipeViewHolder)?.ratingListeners?.removeAll()
        }

        inner class NativeAdViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val nativeAdView: NativeAdView = itemView.findViewById(R.id.adView)
            /**
             * The ad currently shown in this slot, kept so it can be destroyed when a newer ad
             * replaces it.
             */
            var nativeAd: NativeAd? = null
        }

        /**
         * Footer row; nothing is bound to it.
         */
        inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Copies the native ad's assets into the slot's views and registers each one as the matching
     * asset view. The icon falls back to the first ad image. The call-to-action is placed after
     * the star rating when one is shown, and aligned with the body otherwise.
     */
    internal fun bindNativeAdView(nativeAd: NativeAd, nativeAdView: NativeAdView) {
        val headlineView = nativeAdView.findViewById<TextView>(R.id.recipeTitle)
        headlineView.text = nativeAd.headline
        nativeAdView.headlineView = headlineView

        val bodyView = nativeAdView.findViewById<TextView>(R.id.adBody)
        bodyView.text = nativeAd.body
        nativeAdView.bodyView = bodyView

        // ИКОНКА
        if (nativeAd.icon != null) {
            val iconView = nativeAdView.findViewById<ImageView>(R.id.recipeImage)
            iconView.setImageDrawable(nativeAd.icon!!.drawable)
            nativeAdView.iconView = iconView
        } else {
            // With neither an icon nor any image, no icon view is registered for this ad.
            if (nativeAd.images.size > 0)
            {
                val iconView = nativeAdView.findViewById<ImageView>(R.id.recipeImage)
                iconView.setImageDrawable(nativeAd.images[0].getDrawable())
                nativeAdView.iconView = iconView

                }
            }

        // CTA КНОПКА
        val callToActionView = nativeAdView.findViewById<TextView>(R.id.textKol)
        callToActionView.text = nativeAd.callToAction
        nativeAdView.callToActionView = callToActionView

        // РЕЙТИНГ
        if ((nativeAd.starRating != null) && (nativeAd.starRating!! > 0.0)) {
            nativeAdView.findViewById<ImageView>(R.id.imageStar).visibility = View.VISIBLE

            val starRatingView = nativeAdView.findViewById<TextView>(R.id.textMark)
            starRatingView.visibility = View.VISIBLE
            starRatingView.text = nativeAd.starRating.toString()
            nativeAdView.starRatingView = starRatingView

            // Настраиваем позиции с margin
            val density = resources.displayMetrics.density
            // 8 dp converted to pixels; for example, density 3 gives 24 px.
            val margin = (8 * density).toInt()

            val constraintLayout = nativeAdView.findViewById<ConstraintLayout>(R.id.adLayout)
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            // Позиционируем CTA относительно рейтинга
            constraintSet.connect(callToActionView.id, ConstraintSet.START, starRatingView.id, ConstraintSet.END, margin)
            // The set is cloned from the layout first, so only the call-to-action's start edge
            // changes and the other constraints stay.
            constraintSet.applyTo(constraintLayout)

        } else {
            nativeAdView.findViewById<ImageView>(R.id.imageStar).visibility = View.GONE
            nativeAdView.findViewById<TextView>(R.id.textMark).visibility = View.GONE

            val constraintLayout = nativeAdView.findViewById<ConstraintLayout>(R.id.adLayout)
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            // CTA кнопка прижата к краю
            constraintSet.connect(callToActionView.id, ConstraintSet.START, bodyView.id, ConstraintSet.START, 0)
            // Without a rating, the call-to-action lines up with the start of the body text.
            constraintSet.applyTo(constraintLayout)
        }

        // Set last, after every asset view is assigned, so the ad is registered with the complete
        // set of views.
        nativeAdView.nativeAd = nativeAd
    }

    /**
     * Destroys whichever banner exists and detaches the adapter. Detaching recycles the rows,
     * which runs onViewRecycled and removes their rating listeners.
     */
    public override fun onDestroy() {
        if (adView != null) {
            adView!!.destroy()
        }
        if (maxAdView != null) {
            maxAdView!!.destroy()
        }
        binding.recyclerView.adapter = null
        super.onDestroy()
    }

    /**
     * A new search intent reaching this activity is routed into the existing search field.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // Setting the text without submitting fires the text listener, which filters the list
            // as typing does. Nothing happens before setupSearchView has created the view.
            searchView?.setQuery(query, false)
        }
    }

    /**
     * Stops banner refresh and Glide image requests while the screen is not in front; onResume
     * restarts both.
     */
    public override fun onPause() {
        if (adView != null) {
            adView!!.pause()
        }
        if (maxAdView != null) {
            maxAdView!!.stopAutoRefresh()
        }

        Glide.with(context!!).pauseRequests()

        super.onPause()
    }

    public override fun onResume() {
        super.onResume()

        if (adView != null) {
            adView!!.resume()
        }
        if (maxAdView != null) {
            maxAdView!!.startAutoRefresh()
        }
        Glide.with(context!!).resumeRequests()
    }

    /**
     * Only the query is saved; restoreState reads it back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("findText", findText)
    }
}
