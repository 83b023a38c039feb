/*
 * Lets the user search recipes held in ArrayStore and shows the matches in a RecyclerView, with an
 * ad banner below. onCreate loads recipes when ArrayStore is empty and fills searchResults with
 * every recipe. It then builds the adapter over that same list object. filterRecipes clears and
 * refills that list in place, and the adapter picks up the change on notifyDataSetChanged. The
 * menu opens the search view at once and wires the query listeners. Collapsing the search view
 * leaves the screen, and tapping a row opens RecipeActivity.
 */
package com.seltaria.pancakerecipes

import android.app.SearchManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.content.Intent
import app.recipes.RecipeDataLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.concurrent.TimeUnit

class FindActivity: AppCompatActivity() {

    /**
     * Reassigned to this in onCreate. The adapter uses it for the footer height and the click
     * listener uses it for the intent.
     */
    var context: Context = this
    private var recyclerView: RecyclerView? = null
    var adapter: RecipeAdapter? = null
    private var searchResults: ArrayList<HashMap<String, Any?>>? = null
    var adView: AdView? = null
    private var toolbar: Toolbar? = null

    private var prefs: SharedPreferences? = null
    /**
     * Map keys for each result row. NUMBER holds the recipe number as a string, which
     * ItemClickListener compares against.
     */
    private val TITLE = "TITLE"
    private val NUMBER = "NUMBER"
    private val PREFS_NAME = "premium"
    private val KEY_NUMBERS = "numbers"

    /**
     * Returns true when the "premium" preferences hold a non-empty "numbers" value. Otherwise it
     * falls back to isRewardActive, where "1" is only a non-empty marker. It also stores those
     * preferences in prefs.
     */
    private fun isPremium(): Boolean {
        var numbers = ""
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs!!.contains(KEY_NUMBERS)){
            numbers = prefs!!.getString(KEY_NUMBERS,"")!!
        }
        if (numbers.isEmpty() && isRewardActive()){
            numbers = "1"
        }
        return numbers.isNotEmpty()
    }

    /**
     * Reads the "reward" preferences' "numbers" value as an epoch-millisecond timestamp. It counts
     * as active when longer than one character and less than 86,400,000 ms old, so a value set an
     * hour ago is active. An absent key leaves "" and gives false.
     */
    private fun isRewardActive(): Boolean{
        //--- проверка условия, отключено ли рекламу до конца суток
        var rewards = ""
        val currentTime = System.currentTimeMillis()
        val rewardsPrefs = getSharedPreferences("reward", Context.MODE_PRIVATE)
        if (rewardsPrefs.contains(KEY_NUMBERS)){
            rewards = rewardsPrefs.getString(KEY_NUMBERS,"")!!
        }
        val rewardTimeMillis = TimeUnit.DAYS.toMillis(1)
        return rewards.length > 1 && currentTime - rewards.toLong() < rewardTimeMillis
    }

    /**
     * Premium makes the banner INVISIBLE, which still keeps its layout space.
     */
    private fun loadAd() {
        if (isPremium()){
            adView!!.visibility = View.INVISIBLE
        } else {
            //--- показ рекламного баннера, если нет отключения
            val adRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)
            adView!!.adListener = AdLoadFailureListener()
        }
    }

    /**
     * Must run after searchResults is created, because the adapter keeps that exact list
     * reference.
     */
    private fun setupRecycler(){
        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FindActivity)
            this@FindActivity.adapter = RecipeAdapter(searchResults)
            setAdapter(this@FindActivity.adapter)}
    }

    private fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar!!.title = ""
    }

    /**
     * Prepends one zero per check, up to five, until the length reaches six. "7" becomes "000007",
     * "123456" is unchanged, and "" becomes "00000".
     */
    fun padNumber(number: String): String {
        var recipeNumber: String = number
        if (recipeNumber.length < 6) {
            recipeNumber = "0$recipeNumber"
        }
        if (recipeNumber.length < 6) {
            recipeNumber = "0$recipeNumber"
        }
        if (recipeNumber.length < 6) {
            recipeNumber = "0$recipeNumber"
        }
        if (recipeNumber.length < 6) {
            recipeNumber = "0$recipeNumber"
        }
        if (recipeNumber.length < 6) {
            recipeNumber = "0$recipeNumber"
        }
        return recipeNumber
    }

    /**
     * Builds the URL from two string resources plus "images/img", the padded number and ".jpg", so
     * number 42 gives …images/img000042.jpg. Glide shows a placeholder while loading and caches
     * the image. It crops the image to center at a 256×256 target size.
     */
    fun loadImage(number: String, imageView: ImageView) {
        val recipeNumber = padNumber(number)
        val imageUrl = getText(R.string.url_for_recipes).toString() + getText(R.string.path_to_database) + "images/img" + recipeNumber + ".jpg"
        Glide.with(this)
            .load(imageUrl)
            .apply(RequestOptions()
                .placeholder(R.drawable.empty_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(256, 256))
            .into(imageView)
    }

    /**
     * Title and direction are joined with no separator, so a match can span the end of the title
     * and the start of the direction. An empty query matches every recipe.
     */
    fun filterRecipes(findText: String) {
        searchResults!!.clear()
        for (i in 0 until ArrayStore.recipes.size){
            if (ArrayStore.recipes[i].title.lowercase()
                    .plus(ArrayStore.recipes[i].direction.lowercase())
                    .contains(findText.lowercase())){
                val item = HashMap<String, Any?>()
                item[TITLE] = ArrayStore.recipes[i].title
                item[NUMBER] = "${ArrayStore.recipes[i].number}"
                searchResults!!.add(item)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds one footer row after the results.
     */
    inner class RecipeAdapter(private val items: ArrayList<HashMap<String, Any?>>?) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {
        private val footerType = 1

        inner class RecipeViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
            var titleView: TextView? = null
            var imageView: CircleImageView? = null

            init {
                // Footer holders leave both views null. onBindViewHolder never touches them,
                // because the footer's position equals the list size.
                if (viewType != footerType) {
                    titleView = itemView.findViewById(R.id.recipeTitle)
                    imageView = itemView.findViewById(R.id.recipeImage)
                }
            }
        }

        /**
         * With 3 results there are 4 rows: positions 0–2 are recipes and 3 is the footer. With no
         * results, only the footer row is shown. A null list shows nothing.
         */
        override fun getItemCount(): Int {
            return if (items == null) {
                0
            } else if (items.size != 0) {
                items.size + 1
            } else {
                1
            }
        }

        public override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            if (position < items!!.size) {
                loadImage("${items[position][NUMBER]}", holder.imageView!!)
                holder.titleView!!.text = items[position][TITLE] as CharSequence?
                holder.itemView.setOnClickListener(ItemClickListener(position))
            }
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val view: View = if (viewType == footerType) {
                val footer: View = LayoutInflater.from(parent.context).inflate(R.layout.transparent_footer, parent, false)
                // The footer is made as tall as the ad banner in pixels. Without an adView, the
                // layout's own height stays.
                if (adView != null) {
                    val footerHeight = adView!!.adSize.getHeightInPixels(context)
                    footer.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        footerHeight
                    )
                }
                footer
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.item_for_search, parent, false)
            }
            return RecipeViewHolder(view, viewType)
        }

        override fun getItemViewType(position: Int): Int {
            // Non-footer rows get the default type 0, which differs from footerType 1.
            return if (position == items!!.size) footerType else super.getItemViewType(position)
        }
    }

    private inner class ItemClickListener internal constructor(var position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // Matches on the string form because NUMBER holds a string. It passes a one-element
            // list of the recipe under "numRecipe".
            val recipe = ArrayStore.recipes.first { "${it.number}" == searchResults!![position][NUMBER] }
            startActivity(Intent(context, RecipeActivity::class.java).putExtra("numRecipe", arrayListOf(recipe)))
        }
    }

    inner class SearchQueryListener: SearchView.OnQueryTextListener {
        /**
         * Submitting and typing both rerun the filter, so results update on each keystroke.
         * Returning false leaves SearchView's default handling in place.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            filterRecipes(query.lowercase())
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            filterRecipes(newText.lowercase())
            return false
        }
    }


    inner class SearchExpandListener: MenuItem.OnActionExpandListener {
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            return true
        }

        /**
         * Closing the search field also leaves this activity.
         */
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            onBackPressed()
            return true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_find)

        adView = findViewById(R.id.adView)
        context = this

        loadAd()

        recyclerView = findViewById(R.id.recipeListFind)

        setupToolbar()

        searchResults = ArrayList()

        // Reuses recipes already in ArrayStore and loads from RecipeDataLoader only when it is
        // empty.
        if (ArrayStore.recipes.isEmpty()) {
            val recipeLoader = RecipeDataLoader(context)
            ArrayStore.recipes = recipeLoader.load()
        }

        // Before any query, every recipe is listed.
        for (i in 0 until ArrayStore.recipes.size){
            val item = HashMap<String, Any?>()
            item[TITLE] = ArrayStore.recipes[i].title
            item[NUMBER] = "${ArrayStore.recipes[i].number}"
            searchResults!!.add(item)
        }

        setupRecycler()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.for_kcal, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        var searchView: SearchView? = null
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchView = searchItem.actionView as SearchView
            searchView.setBackgroundColor(Color.WHITE)
            // Styles the inner text field of the search view, which is looked up by the appcompat
            // view id.
            val searchEditText = searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
            searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text30))
            searchEditText.setTextColor(ContextCompat.getColor(context, R.color.text87))
            searchEditText.textSize = 14f
            searchEditText.typeface = ResourcesCompat.getFont(context, R.font.open_sans)

            searchView.queryHint = getText(R.string.findText)
            // Expanded immediately so the search field is open when the screen appears. maxWidth
            // lets it span the toolbar.
            searchItem.expandActionView()
            searchView.maxWidth = Int.MAX_VALUE

            val searchPlate = searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
            searchPlate.setBackgroundColor(Color.WHITE)

            searchItem.setOnActionExpandListener(SearchExpandListener())
            searchView.setOnQueryTextListener(SearchQueryListener())
        }

        // Searchable info is set only when the search item exists, since searchView otherwise
        // stays null.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Ad lifecycle follows the activity: destroy and pause run before the super call, and resume
     * runs after it.
     */
    override fun onDestroy() {
        if (adView != null) {
            adView!!.destroy()
        }
        super.onDestroy()
    }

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

}
