/*
 * Shows a two-column grid of the recipes whose uid matches the "userUid" intent extra, with the
 * author's name and photo above it, a live average star rating for each recipe from Firebase, and
 * a favorite toggle on each card. onCreate builds the screen in a fixed order: banner ad unless
 * premium, Firebase handles, the shared recipe store, the filtered list, the header, the grid,
 * then one rating listener per recipe. Favorites are stored as concatenated six-digit numbers; in
 * memory each number is followed by "*". onResume reloads favorites and redraws, and onDestroy
 * detaches database listeners and ads.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recipes.DatabaseListeners
import app.recipes.ImageLoader
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import app.recipes.ViewIds

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

import kotlin.math.floor

import com.airbnb.lottie.model.KeyPath

class UserRecipesListActivity : AppCompatActivity() {
    /**
     * Holds the activity so inner classes and listeners can pass it as a Context.
     */
    private var self = this
    private var toolbar: Toolbar? = null
    private lateinit var mDatabase: DatabaseReference
    /**
     * Stays null when no user is signed in, so favorite toggles then skip the remote write through
     * the safe calls.
     */
    private var userFavoritesRef: DatabaseReference? = null
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private lateinit var mSettings: SharedPreferences
    private lateinit var favoritesSettings: SharedPreferences
    private val preferencesName = "premium"
    private val numbersKey = "numbers"
    private val favoritesPreferencesName = "myfavoritesnew"
    private val favoritesKey = "numbers"
    private var userUid = ""
    /**
     * In-memory form such as "000012*000034*", built by loadFavorites; the stored form has no
     * separators.
     */
    private var favorites: String? = ""
    private val recipes = ArrayList<Recipe>()
    /**
     * myRef and recipeListener end up holding only the last recipe's reference and listener from
     * loadRecipeRatings.
     */
    private lateinit var myRef: DatabaseReference
    private lateinit var recipeListener: ValueEventListener
    private val listeners = DatabaseListeners()
    private lateinit var mAdapter: RecipeAdapter
    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null

    /**
     * The reward is a millisecond timestamp saved as a string; it counts only if longer than one
     * character and under a day old, e.g. stored one hour ago gives 3,600,000 < 86,400,000, so
     * true.
     */
    private fun isRewardValid(): Boolean {
        val rewardPreferences = getSharedPreferences("reward", Context.MODE_PRIVATE)
        val rewardKey = "numbers"
        val currentTimestamp = System.currentTimeMillis()
        var rewardTimestamp: String? = ""
        if (rewardPreferences.contains(rewardKey)) {
            rewardTimestamp = rewardPreferences.getString(rewardKey, "")
        }
        return rewardTimestamp!!.length > 1 && currentTimestamp - rewardTimestamp.toLong() < TimeUnit.DAYS.toMillis(1)
    }

    private fun getBannerAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics
        // Adaptive banners take a width in dp, e.g. 1080 px at density 3.0 gives 360.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Any non-null context that is not an Activity is treated as alive.
     */
    private fun isActivityAlive(context: Context?): Boolean {
        return when (context) {
            null -> false
            is Activity -> !(context.isDestroyed || context.isFinishing)
            else -> true
        }
    }

    /**
     * The banner gets a generated id so the ConstraintSet in BannerAdListener can pin it and the
     * list to each other; nothing is added if the root layout is missing.
     */
    private fun loadAdBanner() {
        if (!isPremium()) {
            val rootView = findViewById<ConstraintLayout>(R.id.root_layout)
            adView = AdView(this)
            adView!!.id = ViewIds.generateId()
            if (rootView != null) {
                rootView.addView(adView)
                adView!!.adUnitId = getString(R.string.BANNER_1)
                adView!!.setAdSize(getBannerAdSize())
                val adRequest = AdRequest.Builder().build()
                adView!!.loadAd(adRequest)
                adView!!.adListener = BannerAdListener(rootView, this)
            }
        }
    }

    /**
     * Must run before loadRecipeRatings and onResume, which both call mAdapter; the adapter gets
     * the same list object as recipes, so rating updates show without copying.
     */
    private fun setupRecyclerView(list: ArrayList<Recipe>) {
        val recyclerView = findViewById<RecyclerView>(R.id.recipe_list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(self, 2)
        mAdapter = RecipeAdapter(list)
        recyclerView.adapter = mAdapter
    }

    /**
     * Premium if the "premium" preferences hold a non-empty "numbers" value, or otherwise if a
     * reward is still valid; this also assigns mSettings.
     */
    private fun isPremium(): Boolean {
        mSettings = getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        var premium: String? = ""
        if (mSettings.contains(numbersKey)) {
            premium = mSettings.getString(numbersKey, "")
        }
        if (premium!!.isEmpty() && isRewardValid()){
            premium = "1"
        }
        return premium.isNotEmpty()
    }

    /**
     * Rebuilds the in-memory form by inserting "*" after every six characters, working from the
     * end so earlier insert positions stay valid: "000012000034" has length 12, so i=2 inserts at
     * 12 and i=1 at 6, giving "000012*000034*". If the key is absent the previous value is kept.
     */
    private fun loadFavorites() {
        favoritesSettings = getSharedPreferences(favoritesPreferencesName, Context.MODE_PRIVATE)
        if (favoritesSettings.contains(favoritesKey)) {
            favorites = favoritesSettings.getString(favoritesKey,"")
        }
        if (favorites != null) {
            for ( i in favorites!!.length/6 downTo 1){
                val sb = StringBuilder(favorites!!)
                sb.insert(i*6, "*")
                favorites = sb.toString()
            }
        }
    }

    /**
     * For each recipe, resets feeds and mark, then listens on the recipe's padded number under the
     * database_url child and "user-posts"; each change recomputes that recipe's numbers and
     * redraws position i, which matches because the adapter shows this same list.
     */
    private fun loadRecipeRatings() {
        recipes.indices.forEach { i ->
            val recipeNum = padRecipeNumber(recipes[i].number.toString())
            myRef = mDatabase.child(getText(R.string.database_url).toString()).child("user-posts").child(recipeNum)
            myRef.keepSynced(true)
            recipes[i].feeds = 0
            recipes[i].mark = "0"
            recipeListener = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // After onDestroy clears recipes, late callbacks do nothing.
                    if (recipes.isNotEmpty()) {
                        val dataCount = dataSnapshot.childrenCount.toInt()
                        if (dataCount > 0) {
                            // Children are read in the map's value order and the loop assumes the
                            // map has childrenCount entries.
                            val data = dataSnapshot.value as MutableMap<*, *>
                            val innerData = data.values.toTypedArray()
                            var mark = 0f
                            for (j in 0 until dataCount) {
                                if ((innerData[j] as HashMap<*, *>)["starCount"] != null) {
                                    val star = (innerData[j] as HashMap<*, *>)["starCount"] as Long
                                    mark += star
                                }
                            }
                            // Children without starCount still count in the divisor: stars 5, 4
                            // and one missing give 9 / 3 = 3.0 with feeds 3.
                            mark /= dataCount
                            recipes[i].feeds = dataCount
                            recipes[i].mark = mark.toString()
                        }
                        mAdapter.notifyItemChanged(i)
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            }
            listeners.add(myRef, recipeListener)
        }
    }

    /**
     * Logs a "list_screen" event, and points userFavoritesRef at Favorites/<uid> only when someone
     * is signed in.
     */
    private fun initFirebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        params.putString("full_text", "list screen")
        mFirebaseAnalytics.logEvent("list_screen", params)
        mDatabase = FirebaseDatabase.getInstance().reference
        val mAuth = FirebaseAuth.getInstance()
        if (mAuth.currentUser != null) {
            val user = mAuth.currentUser
            userFavoritesRef = mDatabase.child("Favorites").child(user!!.uid)
        }
    }

    private fun setupToolbar(){
        toolbar = findViewById<View>(R.id.my_toolbar) as Toolbar
        toolbar!!.setTitleTextAppearance(this, R.style.ToolbarTitleStyle)
        toolbar!!.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Left-pads with zeros to six characters, adding at most five; "12" becomes "000012" and
     * values of six or more characters come back unchanged.
     */
    fun padRecipeNumber(value: String): String {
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

    private fun showSnackbar(message: String) {
        val layout = findViewById<ConstraintLayout>(R.id.root_layout)
        Snackbar.make(layout, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * num is an index into the shared ArrayStore.recipes, not into this screen's filtered list;
     * the chosen recipe is sent as a one-element list under "numRecipe".
     */
    fun openRecipe(num: Int){
        val intent = Intent(self, RecipeActivity::class.java)
        val selectedRecipes = ArrayList<Recipe>()
        selectedRecipes.add(ArrayStore.recipes[num])
        intent.putExtra("numRecipe", selectedRecipes)
        startActivity(intent)
    }

    /**
     * Going through the float's string keeps its short decimal form before HALF_UP rounding, e.g.
     * 3.25f becomes "3.25" and then 3.3 at one digit.
     */
    fun roundUp(value: Float, digits: Int): BigDecimal {
        return BigDecimal("$value").setScale(digits, RoundingMode.HALF_UP)
    }

    inner class RecipeAdapter(private val mDataset: ArrayList<Recipe>?) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {
        override fun getItemCount(): Int = if (mDataset == null) 0 else if (mDataset.size != 0) mDataset.size else 0
        /**
         * Every position gets the same view type, the list size, so all rows share one holder
         * pool.
         */
        override fun getItemViewType(position: Int) = mDataset?.size ?: 0
        override fun onBindViewHolder(holder: RecipeViewHolder, num: Int) {
            ImageLoader().loadAdaptiveImage(mDataset!![num].number.toString(), holder.imageView, self)
            // Counts lines of ingredients and directions after dropping trailing empty entries,
            // e.g. "a\nb\n" splits to three parts and counts as 2.
            holder.ingredientsView.text = java.lang.String.format(getString(R.string.ingredients_steps, mDataset[num].ingredients.split("\n".toRegex()).dropLastWhile{ it.isEmpty() }.size.toString(), mDataset[num].direction.split("\n".toRegex()).dropLastWhile{ it.isEmpty() }.size.toString()))
            holder.titleView.text = mDataset[num].title
            holder.countView!!.text = mDataset[num].feeds.toString()
            // Whole marks show with no decimal and others with one: 4.0 gives "4", 3.666 gives
            // "3.7".
            if (floor(mDataset[num].mark.toFloat().toDouble()).toFloat() == mDataset[num].mark.toFloat()){
                holder.ratingView!!.text = java.lang.String.format(roundUp(mDataset[num].mark.toFloat(),0).toString())
            }
            else{
                holder.ratingView!!.text = java.lang.String.format(roundUp(mDataset[num].mark.toFloat(),1).toString())
            }
            holder.itemView.setOnClickListener {
                // num is captured at bind time, so the bound is checked again on click.
                if (num < mDataset.size) {
                    openRecipe(mDataset[num].numArray)
                }
            }
            // On tablets the icon is hidden but its state and listener are still set below.
            if (resources.getBoolean(R.bool.isTablet)){
                holder.favoriteIcon!!.visibility = View.GONE
            }

            // Holders are reused, so the progress and tint are reset on every bind before the
            // favorite state is applied.
            holder.favoriteIcon!!.progress = 0f
            // Membership is a substring test of the padded number against the star-joined
            // favorites string.
            if (favorites!!.contains(padRecipeNumber(mDataset[num].number.toString()))){
                holder.favoriteIcon!!.progress = 1f
                holder.favoriteIcon!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(self, R.color.favorite_lottie_list_color_active ), PorterDuff.Mode.SRC_ATOP)
                }
            }
            else{
                holder.favoriteIcon!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(self, R.color.favorite_lottie_list_color_normal ), PorterDuff.Mode.SRC_ATOP)
                }
            }
            // Each toggle keeps the two forms in step: the in-memory string gains or loses
            // "number*", while preferences and, when signed in, Firebase get the same list without
            // separators.
            holder.favoriteIcon!!.setOnClickListener {
                val editor = favoritesSettings.edit()
                if (favorites!!.contains(padRecipeNumber(mDataset[num].number.toString()))) {
                    // Negative speed plays the heart animation backwards to its empty state.
                    holder.favoriteIcon!!.setSpeed(-4f)
                    holder.favoriteIcon!!.playAnimation()
                    holder.favoriteIcon!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                        PorterDuffColorFilter(ContextCompat.getColor(self, R.color.favorite_lottie_list_color_normal ), PorterDuff.Mode.SRC_ATOP)
                    }
                    favorites = favorites!!.replace(padRecipeNumber(mDataset[num].number.toString()) + "*", "")
                    val favoritesReplaced = favorites!!.replace("*","")
                    editor.putString(favoritesKey, favoritesReplaced)
                    editor.apply()
                    userFavoritesRef?.setValue(favoritesReplaced)
                    showSnackbar(getText(R.string.remove_favorites) as String)
                } else {
                    holder.favoriteIcon!!.setSpeed(4f)
                    holder.favoriteIcon!!.playAnimation()
                    holder.favoriteIcon!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                        PorterDuffColorFilter(ContextCompat.getColor(self, R.color.favorite_lottie_list_color_active ), PorterDuff.Mode.SRC_ATOP)
                    }
                    // The new number is appended to the separator-free copy before saving, and the
                    // in-memory string gets it with "*" only afterwards.
                    var favoritesReplaced = favorites!!.replace("*","")
                    favoritesReplaced += padRecipeNumber(mDataset[num].number.toString())
                    editor.putString(favoritesKey, favoritesReplaced)
                    editor.apply()
                    userFavoritesRef?.setValue(favoritesReplaced)
                    favorites += padRecipeNumber(mDataset[num].number.toString()) + "*"
                    showSnackbar(getText(R.string.remember_favorites) as String)
                }

            }

            // Margins alternate by column: even positions, the left column, get 3sdp outside and
            // 7sdp toward the centre, odd ones the mirror, so the outer edges are 3sdp and the
            // centre gap is 14sdp.
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            if ((num%2) != 0) {
                params.setMargins(resources.getDimension(R.dimen._7sdp).toInt(), resources.getDimension(R.dimen._7sdp).toInt(), resources.getDimension(R.dimen._3sdp).toInt(), resources.getDimension(R.dimen._7sdp).toInt())
            } else {
                params.setMargins(resources.getDimension(R.dimen._3sdp).toInt(), resources.getDimension(R.dimen._7sdp).toInt(), resources.getDimension(R.dimen._7sdp).toInt(), resources.getDimension(R.dimen._7sdp).toInt())
            }
            holder.itemView.layoutParams = params
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            return RecipeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes_list, parent, false))
        }

        /**
         * count, rating and favorite views may be missing from the layout, while the thumbnail is
         * asserted present.
         */
        inner class RecipeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val countView: TextView? = view.findViewById(R.id.count)
            val ratingView: TextView? = view.findViewById(R.id.rating)
            val imageView: ImageView = view.findViewById(R.id.thumbnail)!!
            val titleView: TextView = view.findViewById(R.id.textTitle)
            val ingredientsView: TextView = view.findViewById(R.id.textIngredients)
            val favoriteIcon: LottieAnimationView? = view.findViewById(R.id.favorite_icon)
        }
    }

    // Keeps the recipe list above the AdMob banner once one loads
    private class BannerAdListener(private val rootView: ConstraintLayout, private val activity: UserRecipesListActivity) : AdListener() {
        /**
         * Cloning first keeps the layout's other constraints; only the banner's bottom and the
         * list's bottom are changed, so the list ends where the banner begins.
         */
        override fun onAdLoaded() {
            val set = ConstraintSet()
            set.clone(rootView)
            set.connect(activity.adView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(R.id.recipe_list, ConstraintSet.BOTTOM, activity.adView!!.id, ConstraintSet.TOP)
            set.applyTo(rootView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is locked to portrait unless the hasNotch resource is true.
        if (!resources.getBoolean(R.bool.hasNotch)){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The layout must be set before loadAdBanner looks up the root layout, and initFirebase
        // must run before mDatabase is used below.
        setContentView(R.layout.activity_recipes_user_list)

        if (intent.getStringExtra("userUid") != null) {
            userUid = intent.getStringExtra("userUid")!!
        }


        loadAdBanner()
        initFirebase()
        // The shared store is loaded only once and reused by later screens.
        if (ArrayStore.recipes.isEmpty()) {
            ArrayStore.recipes = RecipeDataLoader(self).load()
        }
        for (i in ArrayStore.recipes.indices) {
            if (ArrayStore.recipes[i].uid == userUid) {
                recipes.add(ArrayStore.recipes[i])
            }
        }
        // The header takes the last match's author and the first match's uid, so at least one
        // recipe must match userUid.
        findViewById<TextView>(R.id.authorUserName).text = recipes[recipes.size-1].author
        val photoUrlRef = mDatabase.child("Users")
            .child(recipes[0].uid)
            .child("photoUrl")
        photoUrlRef.keepSynced(true)
        listeners.add(photoUrlRef, object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Glide rejects a destroyed activity, so late snapshots are ignored once the
                // screen is closing.
                if (isActivityAlive(self)) {
                    Glide.with(this@UserRecipesListActivity)
                        .load(snapshot.value)
                        .apply(
                            RequestOptions()
                                .placeholder(ContextCompat.getDrawable(self, R.drawable.no_user_ico))
                                .dontAnimate()
                                .centerCrop()
                                .circleCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        )
                        .into(findViewById<ImageView>(R.id.authorUserIcon))
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        })


        setupToolbar()
        setupRecyclerView(recipes)
        loadRecipeRatings()
    }

    override fun onDestroy() {
        // Clearing recipes first makes any callback still arriving skip its update.
        recipes.clear()
        // Removes the last rating listener directly; all listeners registered through listeners
        // are handed to removeAll.
        myRef.removeEventListener(recipeListener)
        listeners.removeAll()
        adView?.destroy()
        maxAdView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        maxAdView?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up favorites changed on other screens, and the redraw shows them.
        loadFavorites()
        mAdapter.notifyDataSetChanged()
        adView?.resume()
        maxAdView?.startAutoRefresh()
    }
}
