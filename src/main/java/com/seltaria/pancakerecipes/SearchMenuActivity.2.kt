/*
 * Lets the user browse or search recipes and place one into a given day and time slot of a saved
 * meal menu, or open its detail screen. onCreate reads the day and slot from the intent, loads the
 * menu JSON and the hidden recipe numbers, then fills recipeList on a background thread before
 * handing control back to the main thread. recipeList is one list object shared with
 * RecipeListAdapter: searchRecipes and the sort methods clear and refill it in place, then notify
 * the adapter. The add button writes the chosen recipe into menuArray, saves it to a file and
 * closes the screen; users who are not premium also get a banner ad.
 */
package com.seltaria.pancakerecipes

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import app.recipes.DimenIds
import app.recipes.DrawableIds
import app.recipes.DatabaseListeners
import app.recipes.HidesJsonLoader
import app.recipes.IdIds
import app.recipes.ImageLoader
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import app.recipes.MenuIds
import app.recipes.MenuJsonLoader
import app.recipes.MenuRes
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import app.recipes.StringIds
import app.recipes.ViewIds
import app.ui.binding.RecyclerScreenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.TimeUnit

class SearchMenuActivity : AppCompatActivity() {
    /**
     * Selects the order searchRecipes applies: 0 number ascending, 1 number descending, 2 title
     * ascending, 3 title descending.
     */
    internal var sortMode = 0
    private var numberKey = "NUMBER"
    private val titleKey = "TITLE"
    private val numArrayKey = "NUMARRAY"

    private val prefsName = "premium"
    private val numbersKey = "numbers"

    /**
     * Day and time slot from the launching intent, both -1 when absent; onAddClick uses numDay - 1
     * and timeSlot as indexes into menuArray.
     */
    private var numDay = -1
    private var timeSlot = -1

    /**
     * Current query; saved across recreation and put back into the SearchView when the menu is
     * built.
     */
    private var findText = ""

    private lateinit var mDatabase: DatabaseReference
    /**
     * Each row is a map under titleKey, numberKey and numArrayKey; the NUMARRAY value is used as
     * an index into ArrayStore.recipes.
     */
    private var recipeList: ArrayList<HashMap<String, Any>>? = null
    /**
     * Recipe numbers padded to six digits by padNumber, so they compare equal to padNumber output
     * when recipes are filtered.
     */
    private val hiddenIds = ArrayList<String>()
    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null
    private var prefs: SharedPreferences? = null
    private var searchView: SearchView? = null
    var adapter: RecipeListAdapter? = null
        private set
    var context: Context? = null
        private set
    internal lateinit var binding: RecyclerScreenBinding
    private var menuArray = JSONArray()

    /**
     * Reads the "numbers" entry of the "reward" preferences as a time in milliseconds and reports
     * whether it is under one day old. Strings of one character or less count as never checked.
     * Example: stored 1000 and now 3601000 gives a gap of one hour, so the result is true.
     */
    private fun isRecentlyChecked(): Boolean {
        val currentTime = System.currentTimeMillis()
        val sp = getSharedPreferences("reward", Context.MODE_PRIVATE)
        val lastCheckedString =
            if (sp.contains("numbers")) sp.getString("numbers", "") else ""
        val lastCheckedTime = if (lastCheckedString!!.length > 1) lastCheckedString.toLong() else 0L
        val oneDayInMillis = TimeUnit.DAYS.toMillis(1)
        return lastCheckedString.length > 1 && currentTime - lastCheckedTime < oneDayInMillis
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner, e.g. 1080 px at density
     * 2.75 gives 392.7, truncated to 392.
     */
    private val adSize: AdSize
        get() {
            val displayMetrics = resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels
            val density = displayMetrics.density
            val width = (widthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width)
        }

    /**
     * The banner gets a generated id because ConstraintSet.connect needs a view id to pin it to
     * the bottom edge of contentLayout.
     */
    private fun setupAdBanner() {
        if (!isPremiumUser) {
            adView = AdView(this)
            adView!!.setId(ViewIds.generateId())
            binding.contentLayout.addView(adView)
            adView!!.setAdUnitId(getString(StringIds.banner_ad_unit))
            adView!!.setAdSize(adSize)
            val adRequest =
                AdRequest.Builder().build()
            adView!!.loadAd(adRequest)
            adView!!.setAdListener(object : AdListener() {
                // Replaces the failed banner with a fixed-height MaxAdView pinned to the bottom,
                // left and right of the parent; the view is added before the constraint set is
                // cloned so its id is known to the set.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Fall back to the AppLovin banner
                    binding.contentLayout.removeView(adView)
                    adView = null
                    maxAdView = MaxAdView(
                        getString(StringIds.max_banner_ad_unit),
                        context
                    )
                    maxAdView!!.setId(ViewIds.generateId())
                    val height = resources.getDimensionPixelSize(DimenIds.banner_height)

                    // Set the height of the banner ad
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    maxAdView?.layoutParams = params
                    maxAdView!!.setBackgroundColor(
                        ContextCompat.getColor(
                            context!!,
                            LayoutIds.search_background
                        )
                    )
                    binding.contentLayout.addView(maxAdView)
                    val set = ConstraintSet()
                    set.clone(binding.contentLayout)
                    set.connect(
                        maxAdView!!.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    set.connect(
                        maxAdView!!.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    set.connect(
                        maxAdView!!.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        0
                    )
                    set.applyTo(binding.contentLayout)
                    maxAdView!!.loadAd()
                    super.onAdFailedToLoad(loadAdError)
                }

                // Pins the loaded banner to the parent's bottom, left and right edges.
                override fun onAdLoaded() {
                    val set = ConstraintSet()
                    set.clone(binding.contentLayout)
                    set.connect(
                        adView!!.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    set.connect(
                        adView!!.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    set.connect(
                        adView!!.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        0
                    )
                    set.applyTo(binding.contentLayout)
                }
            })
        }
    }

    /**
     * With no query, the list is built once (later calls keep it because it is no longer null)
     * from the first 50 recipes at most, skipping hidden numbers. With a query, a new list is made
     * and searchRecipes fills and sorts it. Either way the recipes are loaded into ArrayStore
     * first if it is empty.
     */
    private fun populateRecipeList() {
        if (findText.isEmpty()) {
            if (recipeList == null) {
                recipeList = ArrayList()
                if (ArrayStore.recipes
                        .isEmpty()
                ) {
                    ArrayStore.recipes = RecipeDataLoader(context!!).load()
                }
                for (i in 0 until minOf(50, ArrayStore.recipes.size)) {
                    if (!hiddenIds.contains(
                            padNumber(
                                ArrayStore.recipes[i]
                                    .number.toString()
                            )
                        )
                    ) {
                        val item = HashMap<String, Any>()
                        item[titleKey] = ArrayStore.recipes[i].title
                        item[numberKey] = ArrayStore.recipes[i]
                            .number.toString()
                        item[numArrayKey] = ArrayStore.recipes[i].numArray
                        recipeList!!.add(item)
                    }
                }
            }
        } else {
            recipeList = ArrayList()
            if (ArrayStore.recipes
                    .isEmpty()
            ) {
                ArrayStore.recipes = RecipeDataLoader(context!!).load()
            }
            searchRecipes(findText)
        }
    }

    /**
     * Tablets in landscape get a two-column grid, everything else a single column. The adapter
     * receives the recipeList object itself, which is why later filtering and sorting must change
     * that list in place rather than replace it.
     */
    internal fun setupRecycler() {
        binding.recyclerView.setHasFixedSize(true)

        val isTablet = resources.getBoolean(DrawableIds.isTablet)
        val orientation = resources.configuration.orientation

        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val tabLayoutManager = GridLayoutManager(context, 2)
            binding.recyclerView.layoutManager = tabLayoutManager
        } else {
            val layoutManager = LinearLayoutManager(context)
            binding.recyclerView.layoutManager = layoutManager
        }
        if (findText.isNotEmpty()) searchRecipes(findText)
        adapter = RecipeListAdapter(recipeList)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Premium when the "numbers" entry of the "premium" preferences is non-empty, or when it is
     * empty but isRecentlyChecked holds. Also stores the opened preferences in prefs as a side
     * effect.
     */
    private val isPremiumUser: Boolean
        get() {
            prefs = getSharedPreferences(prefsName, MODE_PRIVATE)
            val countNumberString =
                (if (prefs!!.contains(numbersKey)) prefs!!.getString(
                    numbersKey,
                    ""
                ) else "")
            val effectiveCountNumberString =
                if (countNumberString!!.isEmpty() && isRecentlyChecked()) "1" else countNumberString
            return effectiveCountNumberString.isNotEmpty()
        }

    /**
     * Shows one row per item plus a trailing footer row at position items.size.
     */
    inner class RecipeListAdapter(private val items: ArrayList<HashMap<String, Any>>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val footerViewType = 1

        /**
         * Position equal to the item count is the footer; every other position uses the default
         * view type, which differs from footerViewType.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == items!!.size) {
                footerViewType
            } else {
                super.getItemViewType(position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecipeViewHolder {
            val inflatedLayout = if (viewType == this.footerViewType) {
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.item_footer, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.menu_search_item, parent, false)
            }
            return RecipeViewHolder(inflatedLayout, viewType)
        }

        /**
         * The footer row has nothing to bind, so only positions below the item count are filled.
         */
        override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val holder = viewHolder as RecipeViewHolder
            if (position < items!!.size) {
                val loader = ImageLoader()
                val number = items[position][numberKey].toString()
                loader.loadSmallImageWithRadius(
                    number,
                    holder.recipeImage, context!!, resources.getDimension(
                        DimenIds.imageCornerRadius
                    ).toInt()
                )
                holder.titleText!!.text = items[position][titleKey] as CharSequence?

                holder.itemView.setOnClickListener { v: View? -> onRecipeClick(position, this@SearchMenuActivity, v) }

                // Votes live at <database_url string>/marks/<six-digit number>; keepSynced keeps
                // that node cached locally while the row listens.
                val databaseRoot = mDatabase.child(this@SearchMenuActivity.getText(
                    StringIds.database_url).toString())
                val recipeVotesRef =
                    databaseRoot.child("marks")
                        .child(padNumber(items[position][numberKey].toString()))
                recipeVotesRef.keepSynced(true)

                // Counts are reset before the listener is attached so a recycled row never shows
                // the previous recipe's values.
                holder.textKol.text = "0"
                holder.textMark.text = "0"
                // Drops listeners from the recipe this holder showed before, so each holder
                // listens to one recipe at a time.
                holder.markListeners.removeAll()
                holder.markListeners.add(recipeVotesRef, SearchMenuRatingListener(holder, this@SearchMenuActivity))

                val addToMenu: (View?) -> Unit = { v: View? -> onAddClick(this@SearchMenuActivity, position, v) }
                holder.addButton.setOnClickListener(addToMenu)
            }
        }

        /**
         * Example: null gives 0 rows, an empty list gives 1 (footer only), and 3 items give 4 rows
         * with the footer at position 3.
         */
        override fun getItemCount(): Int {
            // One extra row for the footer
            return if (items == null) {
                0
            } else if (items.size == 0) {
                1
            } else {
                items.size + 1
            }
        }

        // A row that leaves the screen stops hearing its recipe's marks
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) = (holder as RecipeViewHolder).markListeners.removeAll()

        /**
         * For the footer type none of the lateinit views are assigned, so code must not touch them
         * on footer holders; onBindViewHolder avoids this by its position check.
         */
        inner class RecipeViewHolder(itemView: View, viewType: Int) :
            RecyclerView.ViewHolder(itemView) {
            lateinit var recipeImage: ImageView
            var titleText: TextView? = null
                private set
            lateinit var textKol: TextView
            lateinit var textMark: TextView
            lateinit var addButton: Button
            val markListeners = DatabaseListeners()

            init {
                if (viewType != this@RecipeListAdapter.footerViewType) {
                    titleText = itemView.findViewById(IdIds.recipeTitle)
                    recipeImage = itemView.findViewById(IdIds.recipeImage)
                    textKol = itemView.findViewById(IdIds.recipe_reviews)
                    textMark = itemView.findViewById(IdIds.recipe_mark)
                    addButton = itemView.findViewById(IdIds.addButton)
                }
            }
        }

        /**
         * Passes the selected recipe to RecipeActivity as a one-element list under "numRecipe",
         * looked up through the row's NUMARRAY index. Focus is cleared from the search field
         * before the new screen starts.
         */
        private fun onRecipeClick(position: Int, activity: SearchMenuActivity, v: View?) {
            if (position < activity.recipeList!!.size) {
                val intent =
                    Intent(activity, RecipeActivity::class.java)
                val arrayList = ArrayList<Recipe>()
                if (ArrayStore.recipes
                        .isEmpty()
                ) {
                    ArrayStore.recipes = RecipeDataLoader(activity.context!!).load()
                    arrayList.add(
                        ArrayStore.recipes[activity.recipeList!![position]
                            .get("NUMARRAY") as Int]
                    )
                } else {
                    arrayList.add(
                        ArrayStore.recipes[activity.recipeList!![position]
                            .get("NUMARRAY") as Int]
                    )
                }
                intent.putExtra("numRecipe", arrayList)
                activity.searchView?.clearFocus()
                activity.startActivity(intent)
            }
        }

        /**
         * menuArray holds one array per day at index numDay - 1; each day holds, at index
         * timeSlot, an object mapping the slot number to the recipe's index. Example: numDay 3,
         * timeSlot 1, index 42 stores {"1":42} at menuArray[2][1]. A missing day starts as a new
         * array, and JSONArray.put(index, value) pads with nulls up to the index. The menu is
         * saved before the screen finishes.
         */
        private fun onAddClick(activity: SearchMenuActivity, position: Int, v: View?) {
            val slot = JSONObject()
            val day = activity.menuArray.optJSONArray(activity.numDay - 1) ?: JSONArray()
            slot.put(
                activity.timeSlot.toString(),
                items!![position][numArrayKey]
            )
            day.put(activity.timeSlot, slot)
            activity.menuArray.put(activity.numDay - 1, day)
            activity.saveMenuToFile()
            activity.finish()
        }
    }

    /**
     * If the loaded object has no "menu" array the exception is logged and menuArray stays empty.
     */
    private fun loadMenuData() {
        menuArray = JSONArray()
        val menuObject = MenuJsonLoader(context!!).load()

        try {
            menuArray = menuObject.getJSONArray("menu")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun restoreFindText(savedInstanceState: Bundle) {
        findText = savedInstanceState.getString("findText", "")!!
    }

    /**
     * Writes {"menu": menuArray} to <menu_file>.json under the package's data path, deleting the
     * old file first; any failure is only logged.
     */
    private fun saveMenuToFile() {
        val packagename = packageName
        val root = JSONObject()
        root.put("menu", menuArray)
        try {
            val filePath =
                "data/data/" + packagename + "/" + getString(StringIds.menu_file) + ".json"
            val menuFile = File(filePath)
            menuFile.delete()

            val fos = FileOutputStream(menuFile)

            val writer = OutputStreamWriter(fos)
            writer.write(root.toString())
            writer.close()
        } catch (e: Throwable) {
            Log.e("MenuFile", e.message.toString())
        }
    }

    private fun prepareState() {
    }

    /**
     * Expands the search action at once so the field is ready to type in, and styles its field,
     * hint, plate and font.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu to add items to action bar if it is present.
        menuInflater.inflate(MenuRes.search_toolbar, menu)

        // Associate searchable configuration with the SearchView
        val searchManager =
            getSystemService(SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(IdIds.action_search)
        if (searchItem != null) {
            searchItem.expandActionView()
            searchView = searchItem.actionView as SearchView
            searchView!!.setIconifiedByDefault(true)
            searchView!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    LayoutIds.search_background
                )
            )
            val searchText =
                searchView!!.findViewById<View>(androidx.appcompat.R.id.search_src_text) as SearchView.SearchAutoComplete
            searchText.setHintTextColor(
                ContextCompat.getColor(
                    context!!,
                    LayoutIds.search_hint
                )
            )
            searchText.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    LayoutIds.search_text
                )
            )
            searchText.setTextSize(16f)
            searchView!!.setQueryHint(this.getText(StringIds.searchQueryHint))

            val searchPlate =
                searchView!!.findViewById<View>(androidx.appcompat.R.id.search_plate)
            searchPlate.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    LayoutIds.search_background
                )
            )

            searchView!!.maxWidth = Int.MAX_VALUE

            searchText.setTypeface(ResourcesCompat.getFont(context!!, MenuIds.open_sans))
            // Puts a restored query back into the field without submitting it.
            if (findText.isNotEmpty()) searchView!!.setQuery(findText, false)

            searchItem.setOnActionExpandListener(
                object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                        return false
                    }

                    // Collapsing the search action leaves the screen through the back handler.
                    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                        onBackPressed()
                        return false
                    }
                })

            val queryTextListener = object : SearchView.OnQueryTextListener {
                // Each keystroke stores the text, refilters recipeList in place and redraws the
                // list; returning false leaves default handling to the SearchView.
                override fun onQueryTextChange(newText: String): Boolean {
                    findText = newText
                    // Until the recipes have loaded, the list that they fill filters by the text itself
                    if (adapter == null) return false
                    searchRecipes(newText)
                    adapter!!.notifyDataSetChanged()
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            }
            searchView!!.setOnQueryTextListener(queryTextListener)
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The four sort methods share one pattern: sort into a copy, then clear and refill the same
     * list so the adapter's reference sees the new order.
     */
    internal fun sortByTitleAsc() {
        val sortedList = ArrayList<HashMap<String, Any>>()
        val sorted = recipeList!!.sortedWith(TitleAscComparator())
        sortedList.addAll(sorted)
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByTitleDesc() {
        val sortedList = ArrayList<HashMap<String, Any>>()
        val sorted = recipeList!!.sortedWith(TitleDescComparator())
        sortedList.addAll(sorted)
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByNumberDesc() {
        val sortedList = ArrayList<HashMap<String, Any>>()
        val sorted = recipeList!!.sortedWith(NumberComparator())
        sortedList.addAll(sorted)
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    internal fun sortByNumberAsc() {
        val sortedList = ArrayList<HashMap<String, Any>>()
        val sorted = recipeList!!.sortedWith(NumberAscComparator())
        sortedList.addAll(sorted)
        recipeList!!.clear()
        recipeList!!.addAll(sortedList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Ads are destroyed and the adapter is detached so the RecyclerView releases its rows, which
     * lets onViewRecycled remove their database listeners.
     */
    override fun onDestroy() {
        adView?.destroy()
        maxAdView?.destroy()
        binding.recyclerView.adapter = null

        super.onDestroy()
    }

    /**
     * A search intent delivered to this running screen replaces the query text without submitting;
     * the text change listener then refilters.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (searchView != null) {
                searchView!!.setQuery(query, false)
            }
        }
    }

    /**
     * Ads and Glide image requests are paused while the screen is hidden and resumed in onResume.
     */
    override fun onPause() {
        adView?.pause()
        maxAdView?.stopAutoRefresh()
        Glide.with(context!!).pauseRequests()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        adView?.resume()
        maxAdView?.startAutoRefresh()
        Glide.with(context!!).resumeRequests()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("findText", findText)
    }

    /**
     * Left-pads with zeros up to six characters, adding at most five, e.g. "42" becomes "000042";
     * values already six or more characters long are returned unchanged.
     */
    fun padNumber(value: String): String {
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
        if (value.length < 6) {
            value = "0$value"
        }
        return value
    }

    /**
     * Matches the lowercased query against the title and ingredients joined with no separator, so
     * a match can span both, e.g. title "Apple" and ingredients "milk" match "lemi". Hidden
     * recipes are skipped and the result is then sorted by sortMode.
     */
    fun searchRecipes(findText: String) {
        recipeList!!.clear()
        var i = 0
        val recipesCount =
            ArrayStore.recipes.size
        while (i < recipesCount) {
            if ((ArrayStore.recipes[i].title
                    .lowercase(
                        Locale.ROOT
                    ) +
                        ArrayStore.recipes[i].ingredients
                            .lowercase(
                                Locale.ROOT
                            )).contains(
                    findText.lowercase(
                        Locale.ROOT
                    )
                )
            ) {
                if (!hiddenIds.contains(
                        padNumber(
                            ArrayStore.recipes[i]
                                .number.toString()
                        )
                    )
                ) {
                    val item = HashMap<String, Any>()
                    item[titleKey] = ArrayStore.recipes[i].title
                    item[numberKey] = ArrayStore.recipes[i]
                        .number.toString()
                    item[numArrayKey] = ArrayStore.recipes[i].numArray
                    recipeList!!.add(item)
                }
            }
            i++
        }
        when (sortMode) {
            0 -> sortByNumberAsc()
            1 -> sortByNumberDesc()
            2 -> sortByTitleAsc()
            3 -> sortByTitleDesc()
            else -> print("11")
        }
    }

    /**
     * Builds the BigDecimal from the float's decimal text rather than its binary value, so 4.25f
     * at scale 1 rounds half up to 4.3.
     */
    fun roundToScale(value: Float, scale: Int): BigDecimal {
        val bigDecimal = BigDecimal("" + value)
        return bigDecimal.setScale(scale, RoundingMode.HALF_UP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets may rotate, which setupRecycler uses to choose a
        // grid.
        if (!resources.getBoolean(DrawableIds.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = RecyclerScreenBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // the search sits in the options menu, which the inner toolbar shows
        setSupportActionBar(binding.toolbar)

        numDay = intent.getIntExtra("numDay", -1)
        timeSlot = intent.getIntExtra("time", -1)

        if (savedInstanceState != null) {
            restoreFindText(savedInstanceState)
        }
        setupAdBanner()
        context = this
        loadMenuData()
        prepareState()

        // Each entry of "hides" is an object whose first key is taken as a hidden recipe number; a
        // missing or malformed array stops reading and is logged.
        val root = HidesJsonLoader(context!!).load()
        try {
            val hidesArray = root.getJSONArray("hides")
            for (i in 0 until hidesArray.length()) {
                val jsonObject = hidesArray.getJSONObject(i)
                val iterator = jsonObject.keys()
                hiddenIds.add(iterator.next())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mDatabase = FirebaseDatabase.getInstance().reference

        // hiddenIds and menuArray are ready before this starts, so the background fill already
        // skips hidden recipes; the work after it then runs on the main thread through
        // MenuSortSpinnerSetup.
        GlobalScope.launch(Dispatchers.IO) {
            populateRecipeList()
            withContext(Dispatchers.Main, MenuSortSpinnerSetup(this@SearchMenuActivity))
        }
    }
}
