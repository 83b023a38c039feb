/*
 * Shows the recipes of one category or meal type, picked by the "numCategory" int extra. Values
 * below 100 match Recipe.category and values from 100 up match Recipe.meal. onCreate fills the
 * shared ArrayStore cache if it is empty, filters it into recipeItems, builds the parallel
 * recipeData rows and zeroed ratings and counts lists, then attaches RecipesAdapter and registers
 * one database listener per row. The adapter reads all four lists by the same position, so they
 * must stay index-aligned. Unless the user is premium or has an active reward, a banner ad loads,
 * and a footer row sized to it ends the list.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recipes.DatabaseListeners
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.hedgehog.ratingbar.RatingBar
import com.joooonho.SelectableRoundedImageView

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class RecipesListActivity : AppCompatActivity() {
    /**
     * Category or meal code from the intent, 0 when the extra is absent; setupToolbar maps 0–13
     * and 100–103 to titles.
     */
    private var categoryNumber = 0
    private var recipeData: ArrayList<HashMap<String, Any>>? = null
    private var numberKey = "NUMBER"
    private val titleKey = "TITLE"
    private var toolbar: Toolbar? = null
    private var analytics: FirebaseAnalytics? = null
    private var adView: AdView? = null
    private var screenWidth = 0
    var context: Context? = null
        private set
    private var language = ""
    private var database: DatabaseReference? = null
    private var postsRef: DatabaseReference? = null
    private val ratingListeners = DatabaseListeners()
    /**
     * Public and indexed like recipeData; fillRecipeData appends one zero per recipe, so the
     * adapter can bind before any rating arrives.
     */
    val ratings = ArrayList<Float>()
    val counts = ArrayList<Int>()
    /**
     * The "premium" preferences file counts the user as premium when it holds a non-empty string
     * under numbersKey; the "reward" file uses the same key for a millisecond timestamp.
     */
    private val prefsName = "premium"
    private val numbersKey = "numbers"
    private var preferences: SharedPreferences? = null
    private var adapter: RecipesAdapter? = null
    private val recipeItems = ArrayList<Recipe>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipes_list)
        val currentIntent = intent
        categoryNumber = if (currentIntent != null) {
            getIntent().getIntExtra("numCategory", 0)
        } else {
            0
        }
        val current = Locale.getDefault()
        language = current.language
        adView = findViewById(R.id.adView)
        setupAds()
        setupAnalytics()
        setupToolbar()
        // Set here because the data loader, the layout manager and the footer height calculation
        // all use this field.
        context = this
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        toolbar?.setNavigationOnClickListener(ToolbarBackClickListener(this))
        // ArrayStore keeps the loaded recipes between screens, so they are read from the loader
        // only while the store is empty.
        if (ArrayStore.recipes.isEmpty()) {
            val loader = RecipeDataLoader(context!!)
            ArrayStore.recipes = loader.load()
        }
        // For example, categoryNumber 3 keeps recipes whose category is 3, while 101 keeps recipes
        // whose meal is 101.
        if (categoryNumber < 100) {
            for (i in 0 until ArrayStore.recipes.size) {
                if (ArrayStore.recipes[i].category == categoryNumber) {
                    recipeItems.add(ArrayStore.recipes[i])
                }
            }
        } else {
            for (i in 0 until ArrayStore.recipes.size) {
                if (ArrayStore.recipes[i].meal == categoryNumber) {
                    recipeItems.add(ArrayStore.recipes[i])
                }
            }
        }
        // Order matters: recipeData must exist before the adapter is built, and loadRatings writes
        // into the counts and ratings slots that fillRecipeData creates.
        fillRecipeData()
        setupRecyclerView()
        loadRatings()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.setTitleTextAppearance(this, R.style.OpenSansTextAppearance)
        val titleID = when (categoryNumber) {
            0 -> R.string.textCategory1
            1 -> R.string.textCategory2
            2 -> R.string.textCategory3
            3 -> R.string.textCategory4
            4 -> R.string.textCategory5
            5 -> R.string.textCategory6
            6 -> R.string.textCategory7
            7 -> R.string.textCategory8
            8 -> R.string.textCategory9
            9 -> R.string.textCategory10
            10 -> R.string.textCategory11
            11 -> R.string.textCategory12
            12 -> R.string.textCategory13
            13 -> R.string.textCategory14
            100 -> R.string.textBreakfast
            101 -> R.string.textSupper
            102 -> R.string.textLunch
            103 -> R.string.textDinner
            else -> null
        }
        if (titleID != null) {
            toolbar!!.title = getString(titleID)
        }
        toolbar!!.setNavigationIcon(R.drawable.ic_arrow_left_black_24dp)
        toolbar!!.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Returns true when the stored reward timestamp is less than one day old. For example, with a
     * stored 1000 ms, a current time of 1000 + 86,399,999 gives true and 1000 + 86,400,000 gives
     * false. A missing value or one of fewer than two characters counts as inactive.
     */
    private fun isRewardActive(): Boolean {
        val timeCurrent = System.currentTimeMillis()
        var numbers = ""
        val prefsReward = getSharedPreferences("reward", Context.MODE_PRIVATE)
        numbers = if (prefsReward.contains(numbersKey)) {
            prefsReward.getString(numbersKey, "")!!
        } else {
            ""
        }
        return if (numbers.length > 1) {
            val timeNumbers = numbers.toLong()
            timeCurrent - timeNumbers < TimeUnit.DAYS.toMillis(1)
        } else {
            false
        }
    }

    private fun fillRecipeData() {
        // Builds one map per recipe, holding the title and the number as a string, in the same
        // order as recipeItems.
        recipeData = ArrayList()
        recipeData!!.clear()
        for (i in recipeItems.indices) {
            val item = HashMap<String, Any>()
            item[titleKey] = recipeItems[i].title
            item[numberKey] = recipeItems[i].number.toString()
            recipeData!!.add(item)
            counts.add(0)
            ratings.add(0f)
        }
    }

    private fun setupAds() {
        // A premium or rewarded user gets no ad request. The banner is only made INVISIBLE, so it
        // still takes up its layout space.
        if (!isPremium) {
            val adRequest = AdRequest.Builder()
                    .build()
            adView!!.loadAd(adRequest)
            adView!!.adListener = AdLoadFailureListener()
        } else {
            adView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Re-reads preferences on every access and also stores the "premium" preferences in the
     * preferences field. It is true for a non-empty premium value, or for an empty one when
     * isRewardActive holds.
     */
    private val isPremium: Boolean
        get() {
            val result: String
            preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            result = if (preferences!!.contains(numbersKey)) {
                preferences!!.getString(numbersKey, "")!!
            } else {
                ""
            }
            val res : String
            res = if(result.isEmpty()&&isRewardActive()){
                "1"
            } else{
                result
            }
            return res.isNotEmpty()
        }

    private fun setupAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this)
        var bundle = Bundle()
        bundle.putString("full_text", "list screen")
        analytics!!.logEvent("list_screen", bundle)
        // Stores the database root that loadRatings builds its paths from, so setupAnalytics must
        // run before loadRatings.
        database = FirebaseDatabase.getInstance().reference
    }

    private fun openFindScreen() {
        val findIntent = Intent(this, FindActivity::class.java)
        startActivity(findIntent)
    }

    private fun setupRecyclerView() {
        val recipesList = findViewById<RecyclerView>(R.id.recycleView)
        recipesList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        recipesList.layoutManager = layoutManager
        adapter = RecipesAdapter(recipeData)
        recipesList.adapter = adapter
    }

    /**
     * For each row it builds the path <database_url text>/user-posts/<six-digit number>, keeps it
     * synced and resets that row's count and rating. It then registers a RatingValueListener,
     * given this activity and the row index, in ratingListeners so onDestroy can remove them all.
     * postsRef is overwritten on each pass and ends up holding only the last row's reference.
     */
    private fun loadRatings() {
        val size = recipeData!!.size
        for (i in 0 until size) {
            var recipeNumber: String = recipeData!![i][numberKey] as String
            recipeNumber = padNumber(recipeNumber)
            postsRef = database!!.child(getText(R.string.database_url).toString()).child("user-posts").child(recipeNumber)
            postsRef!!.keepSynced(true)
            counts[i] = 0
            ratings[i] = 0f
            ratingListeners.add(postsRef!!, RatingValueListener(this, i))
        }
    }

    /**
     * Left-pads with zeros to six characters, adding at most five. For example, "42" becomes
     * "000042", and values of six or more characters are unchanged. An empty string becomes
     * "00000", only five characters long.
     */
    fun padNumber(value: String): String {
        var number = value
        if (number.length < 6) {
            number = "0$number"
        }
        if (number.length < 6) {
            number = "0$number"
        }
        if (number.length < 6) {
            number = "0$number"
        }
        if (number.length < 6) {
            number = "0$number"
        }
        if (number.length < 6) {
            number = "0$number"
        }
        return number
    }

    /**
     * Builds the BigDecimal from the float's string form, so 3.45f becomes exactly 3.45 and rounds
     * half up to 3.5 at one decimal.
     */
    fun roundRating(value: Float, decimal: Int): BigDecimal {
        return BigDecimal("" + value).setScale(decimal, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * The URL is url_for_recipes + path_to_database + "images/img" + padded number + ".jpg", so
     * number "7" ends in "images/img000007.jpg". Glide shows empty_image until the image loads,
     * center-crops it and caches it on disk.
     */
    fun loadRecipeImage(num: String, image: ImageView) {
        val number = padNumber(num)
        val imageUrl = getText(R.string.url_for_recipes).toString() + getText(R.string.path_to_database) +
                "images/" + "img" + number + ".jpg"
        val options = RequestOptions().placeholder(R.drawable.empty_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        options.override(256, 256)
        Glide.with(this)
                .load(imageUrl)
                .apply(options)
                .into(image)
    }

    /**
     * Shows one row per map in items plus one trailing footer. Row positions index items,
     * recipeItems, ratings and counts alike.
     */
    inner class RecipesAdapter(private val items: ArrayList<HashMap<String, Any>>?) : RecyclerView.Adapter<RecipesAdapter.RecipeViewHolder>() {
        private val footerType = 1
        /**
         * Footer rows use transparent_footer, whose height is set to the banner height so the last
         * recipe can scroll clear of the ad. All other rows use the recipe item layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val view: View
            if (viewType == footerType) {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.transparent_footer, parent, false)
                val linear = view.findViewById<LinearLayout>(R.id.layout)
                if (adView != null) {
                    // Footer height matches the banner so the last item is not hidden behind it
                    val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            adView!!.adSize.getHeightInPixels(context)
                    )
                    linear.layoutParams = lp
                }
            } else {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_for_recipes_list, parent, false)
            }
            return RecipeViewHolder(view, viewType)
        }

        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            // The footer position equals items.size and gets no binding, since its holder has no
            // views.
            if (position < items!!.size) {
                holder.ratingBar!!.setStar(ratings[position])
                holder.kolText!!.text = "(" + counts[position].toString() + ")"
                // Shows "0" while there are no votes, otherwise the rating rounded to one decimal.
                holder.markText!!.text = if (counts[position] > 0) roundRating(ratings[position], 1).toString() else "0"
                // Takes ingredients from recipeItems at the same position, which relies on
                // recipeData having been built from recipeItems in order. Line breaks become
                // spaces so the text stays on one line.
                var ingredients = getString(R.string.textIngr) + " " + recipeItems[position].ingredients.replace("\n", " ")
                holder.ingredientsText!!.text = ingredients
                val num = items[position][numberKey].toString()
                loadRecipeImage(num, holder.recipeImage!!)
                holder.titleText!!.text = items[position][titleKey] as String?
                holder.relativeLayout!!.setOnClickListener {
                    val recipeIntent = Intent(this@RecipesListActivity, RecipeActivity::class.java)
                    // The clicked recipe is passed as a one-element list under "numRecipe".
                    recipeIntent.putExtra("numRecipe", arrayListOf(recipeItems[position]))
                    startActivity(recipeIntent)
                }
            }
        }

        /**
         * A null list gives 0 rows, an empty list gives only the footer (1 row), and n recipes
         * give n + 1 rows. For example, 5 recipes give 6 rows, with the footer at position 5.
         */
        override fun getItemCount(): Int {
            if (items == null) {
                return 0
            }
            return if (items.size != 0) items.size + 1 else 1
        }

        /**
         * A position equal to items.size is the footer; other positions use the default view type
         * 0.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == items!!.size || position == items.size + 1) {
                footerType
            } else super.getItemViewType(position)
        }

        /**
         * Footer holders leave every view field null. Only holders of the recipe type look up
         * their views.
         */
        inner class RecipeViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            var ratingBar: RatingBar? = null
                private set
            var kolText: TextView? = null
                private set
            var markText: TextView? = null
                private set
            var recipeImage: SelectableRoundedImageView? = null
                private set
            var titleText: TextView? = null
                private set
            var ingredientsText: TextView? = null
                private set
            var relativeLayout: RelativeLayout? = null
                private set

            init {
                if (viewType != footerType) {
                    ratingBar = view.findViewById(R.id.ratingBar)
                    kolText = view.findViewById(R.id.textKol)
                    markText = view.findViewById(R.id.textMark)
                    recipeImage = view.findViewById(R.id.imageRecipe)
                    titleText = view.findViewById(R.id.textTitle)
                    ingredientsText = view.findViewById(R.id.textIngredients)
                    relativeLayout = view.findViewById(R.id.relative)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_list, menu)
        // The first menu item opens FindActivity through FindMenuItemClickListener, which receives
        // this activity.
        menu.getItem(0).setOnMenuItemClickListener(FindMenuItemClickListener(this))
        return true
    }

    /**
     * Removes every listener registered in loadRatings and destroys the banner before the activity
     * goes away.
     */
    override fun onDestroy() {
        recipeItems.clear()
        ratingListeners.removeAll()
        if (adView != null) {
            adView!!.destroy()
        }
        super.onDestroy()
    }

    /**
     * Pauses the banner while the screen is not in the foreground; onResume resumes it.
     */
    override fun onPause() {
        if (adView != null) {
            adView!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (adView != null) {
            adView!!.resume()
        }
    }

    /**
     * Static-style accessors that let helper classes reach this activity's private members by
     * passing the activity in.
     */
    companion object {
        fun startFindActivity(activity: RecipesListActivity) {
            activity.openFindScreen()
        }

        fun getAdView(activity: RecipesListActivity): AdView? {
            return activity.adView
        }

        fun getAdapter(activity: RecipesListActivity): RecipesAdapter? {
            return activity.adapter
        }

        fun getRecipeData(activity: RecipesListActivity): ArrayList<HashMap<String, Any>>? {
            return activity.recipeData
        }

        fun getRecipeItems(activity: RecipesListActivity): ArrayList<Recipe> {
            return activity.recipeItems
        }
    }
}
