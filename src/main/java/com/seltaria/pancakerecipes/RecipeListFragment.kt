/*
 * Shows the signed-in user's own recipes as a grid under a profile header, with a favorite heart
 * and an average star rating on each card. Each resume reloads the user's recipes from the shared
 * ArrayStore into a list of string-keyed maps. That same list backs the adapter, so rating
 * listeners can write counts and marks into it and then refresh single rows. Favorites are kept as
 * a string of six-character recipe numbers. That string lives in memory with '*' after each
 * number, and is written to SharedPreferences and to Favorites/<uid> in Firebase without the
 * stars. A header click opens the account, and a card click opens the recipe through HomeActivity.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recipes.DatabaseListeners
import app.recipes.DimenIds
import app.recipes.DrawableIds
import app.recipes.IconIds
import app.recipes.IdIds
import app.recipes.ImageLoader
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import app.recipes.RecipeDataLoader
import app.recipes.StringIds

import app.ui.binding.ExtendedFabListBinding

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.math.BigDecimal
import java.math.RoundingMode

class RecipeListFragment : Fragment() {

    private var _binding: ExtendedFabListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Rebuilt by every setupRecyclerView call, so it always wraps the current recipeNameList
     * object that loadRatings writes into.
     */
    private lateinit var mAdapter: RecyclerView.Adapter<*>
    private val tempNameList = arrayListOf<Any?>()
    private val tempMarkList = arrayListOf<Any?>()
    private val prefsName = "myfavoritesnew"
    private val prefKey = "numbers"
    /**
     * In memory each favorite is six characters followed by '*', e.g. "000012*500034*".
     * restoreSelection builds this form and onMarkClick keeps it.
     */
    private var savedNumbers: String? = ""
    /**
     * Stays null when nobody was signed in at creation; favorite changes are then saved only
     * locally.
     */
    private var mDatabase: DatabaseReference? = null
    /**
     * Listeners from loadRatings are registered here, and removeAll clears them in loadRatings and
     * onPause.
     */
    private val ratingListeners = DatabaseListeners()
    private lateinit var mSettings: SharedPreferences
    /**
     * Each map is one card. Some code reads the keys below as string literals ("NUMARRAY",
     * "TITLE", "KOL"), so renaming a key needs both places changed.
     */
    private lateinit var recipeNameList: ArrayList<HashMap<String, Any?>>
    private var currentUser: FirebaseUser? = null
    private val keyTitle = "TITLE"
    private val keyIngredients = "INGREDIENTS"
    private val keyDirections = "DIRECTIONS"
    private val keyNumber = "NUMBER"
    private val keyNumArray = "NUMARRAY"
    private val keyMark = "MARK"
    /**
     * Holds the number of rating posts; keyMark holds their average star count.
     */
    private val keyCount = "KOL"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nobody may be signed in any more when the fragment is made again: onResume then leaves the list
        currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null)
            // Favorites are stored per user under Favorites/<uid>, and onMarkClick overwrites that
            // node with the whole favorites string.
            mDatabase = FirebaseDatabase.getInstance().reference.child("Favorites")
                .child(currentUser!!.uid)

        mSettings = requireActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ExtendedFabListBinding.inflate(inflater, container, false)
        val root: View = binding.root


        // Also builds the adapter, which onResume relies on when it calls
        // mAdapter.notifyDataSetChanged.
        loadRecipes()
        binding.extendedFab.setOnClickListener { view -> onAddClick(view) }
        binding.extendedFab.extend()

        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Creates a new list rather than reusing the old one, so an adapter built earlier keeps its
     * own stale list. Recipes are loaded from disk only while the shared store is empty, and only
     * entries whose uid matches the signed-in user are kept. The count is set to 0 and the mark to
     * 0f until loadRatings fills them in.
     */
    private fun loadRecipes() {
        tempMarkList.clear()
        tempNameList.clear()
        recipeNameList = arrayListOf()
        recipeNameList.clear()

        val store = ArrayStore
        if (store.recipes.isEmpty()) {
            val loader = RecipeDataLoader(requireContext())
            store.recipes = loader.load()
        }
        if (currentUser != null) {

            val size = store.recipes.size
            for (index in 0 until size) {
                val item = store.recipes[index]
                if (item.uid == currentUser!!.uid) {
                    val names = HashMap<String, Any?>()
                    names[keyTitle] = item.title
                    names[keyNumber] = item.number.toString()
                    names[keyIngredients] = item.ingredients
                    names[keyDirections] = item.direction
                    names[keyNumArray] = item.numArray
                    names[keyCount] = 0
                    names[keyMark] = 0f
                    recipeNameList.add(names)
                }
            }
        }
        setupRecyclerView()
    }

    private fun onAddClick(view: View) {
        // Sending a recipe needs a signed-in user; otherwise only a prompt is shown.
        if (currentUser != null) (activity as HomeActivity).sendNewRecipe() else {
            showSnackbar(getString(StringIds.signInToSend))
        }
    }

    private fun setupRecyclerView() {
        // With no recipes the list holds just the header and two spacers, so nested scrolling is
        // turned off.
        if (recipeNameList.size == 0) binding.fabList.setNestedScrollingEnabled(false)
        binding.fabList.setHasFixedSize(true)
        mAdapter = RecipeAdapter(recipeNameList)
        val grid = 2
        val isLargeLayout = resources.getBoolean(DrawableIds.isTablet)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Four columns for a tablet in landscape, two otherwise; the same count goes to the span
        // lookup so both agree.
        val mLayoutManager = GridLayoutManager(context, if (isLargeLayout && isLandscape) grid * 2 else grid)
        mLayoutManager.setSpanSizeLookup(HeaderSpanSizeLookup(if (isLargeLayout && isLandscape) grid * 2 else grid))
        binding.fabList.setLayoutManager(mLayoutManager)
        binding.fabList.setAdapter(mAdapter)
    }

    inner class RecipeAdapter(private val recipes: ArrayList<HashMap<String, Any?>>) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

        private fun openMenu(view: View) {
            val host = activity as HomeActivity
            host.openAccount()
        }

        /**
         * The guard covers a click listener whose captured index outlasts a shorter list. NUMARRAY
         * is cast to Int and passed to the host unchanged.
         */
        private fun onRecipeClick(recipeIndex: Int, view: View) {
            if (recipeIndex < recipes.size) {
                val host = activity as HomeActivity
                val numArray = recipes[recipeIndex]["NUMARRAY"] as Int
                host.openRecipe(numArray)
            }
        }

        override fun getItemCount(): Int {
            // header plus two trailing items
            return if (recipes.size != 0) 3 + recipes.size else 3
        }

        // Differentiate between the header view and the recipe view
        override fun getItemViewType(position: Int): Int {
            // Recipe rows use type 3, distinct from the header (1) and spacer (2) constants below.
            return if (position == 0) {
                viewTypeHeader
            } else if (position >= recipes.size + 1) {
                viewTypeSpacer
            } else 3
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val v: View
            v = if (viewType == viewTypeSpacer) {
                LayoutInflater.from(parent.context)
                        .inflate(LayoutIds2.list_spacer, parent, false)
            } else if (viewType == viewTypeHeader) {
                LayoutInflater.from(parent.context)
                        .inflate(LayoutIds2.my_recipes_header, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                        .inflate(LayoutIds2.my_recipe_item, parent, false)
            }
            return RecipeViewHolder(v, viewType)
        }

        /**
         * Position 0 fills the header and positions 1..size fill recipe index position-1. Spacer
         * positions match neither branch, so their holder fields are never touched.
         */
        fun bindRecipe(holder: RecipeViewHolder, position: Int) {
            if (position == 0) {
                // Fill in header
                holder.headerText!!.setText(currentUser!!.displayName)
                val photoUri: Any? = currentUser!!.photoUrl
                // Neither memory nor disk cache is used, so every header bind fetches the photo
                // again; the profile icon shows until it arrives.
                Glide.with(context!!).load(photoUri.toString()).apply(RequestOptions()
                        .placeholder(ContextCompat.getDrawable(context!!, IconIds.ic_profile))
                        .centerCrop()
                        .circleCrop()
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.headerImage!!)

                // No recipes yet: show an extra view in the header
                if (recipes.size == 0) {
                    // Added on each header bind while the list is empty.
                    val emptyView = View.inflate(context!!, LayoutIds2.my_recipes_empty, null)
                    holder.headerLayout!!.addView(emptyView)
                }
                holder.headerButton!!.setOnClickListener { view -> openMenu(view) }
            } else if (position < recipes.size + 1) {
                val pos = position - 1
                val imageLoader = ImageLoader()
                imageLoader.loadSmallImage(recipes[pos][keyNumber].toString(), holder.imageView!!, requireActivity())
                // Trailing empty lines are dropped, so a final newline does not count as an extra
                // ingredient or step.
                val ingredients = recipes[pos][keyIngredients].toString().split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val directions = recipes[pos]["DIRECTIONS"].toString().split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                holder.subtitleView!!.text = String.format(getString(StringIds.ingredientsSteps, ingredients.size.toString(), directions.size.toString()))
                holder.titleView!!.text = recipes[pos]["TITLE"] as CharSequence?
                holder.reviewsView!!.text = recipes[pos]["KOL"].toString()
                // With no reviews the mark shows "0". Otherwise a whole mark such as 4.0 shows as
                // "4", and a fractional one rounds to one place, e.g. 4.25 to "4.3".
                if (recipes[pos]["KOL"].toString().toInt() > 0) {
                    if (Math.floor((recipes[pos]["MARK"] as Float).toDouble()).toFloat() == recipes[pos]["MARK"] as Float) {
                        holder.markView!!.text = String.format(roundUp(recipes[pos]["MARK"] as Float, 0).toString())
                    } else {
                        holder.markView!!.text = String.format(roundUp(recipes[pos]["MARK"] as Float, 1).toString())
                    }
                } else {
                    holder.markView!!.text = "0"
                }

                holder.itemView.setOnClickListener { view -> onRecipeClick(pos, view) }
                val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams

                // Set margins for Adapter items in the RecyclerView
                if (resources.getBoolean(DrawableIds.large_layout)
                        && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Column is taken from the recipe index, not the adapter position. Index 0
                    // gets the edge margin on the left and index 3 on the right. Indexes 1 and 2
                    // get the gap plus 8dp on both sides.
                    val metrics = resources.displayMetrics
                    // Calculate left and right margins for 4 columns
                    when (pos % 4) {
                        0 -> layoutParams.setMargins(resources.getDimension(DimenIds.list_edge_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt())
                        1, 2 -> layoutParams.setMargins(resources.getDimension(DimenIds.list_gap_margin).toInt() + (8 * metrics.density).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(),
                                resources.getDimension(DimenIds.list_gap_margin).toInt() + (8 * metrics.density).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt())
                        else -> layoutParams.setMargins(resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_edge_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt())
                    }
                } else {
                    // Calculate left and right margins for 2 columns
                    if (pos % 2 != 0) {
                        layoutParams.setMargins(resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(),
                                resources.getDimension(DimenIds.list_edge_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt())
                    } else {
                        layoutParams.setMargins(resources.getDimension(DimenIds.list_edge_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt(),
                                resources.getDimension(DimenIds.list_gap_margin).toInt(), resources.getDimension(DimenIds.list_gap_margin).toInt())
                    }
                }
                holder.itemView.setLayoutParams(layoutParams)
                // Reset first because holders are recycled and may still show the previous card's
                // heart state.
                holder.animationView!!.progress = 0f
                // Matching is a substring test of the padded number against the starred string.
                if (savedNumbers!!.contains(formatRecipeNumber(recipes[pos]["NUMBER"].toString()))) {
                    holder.animationView!!.progress = 1f
                    // "**" matches every layer, so the whole heart takes the tint.
                    holder.animationView!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER
                    ) { selectedColorFilter() }
                } else holder.animationView!!.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER
                ) { unselectedColorFilter() }
                // The index is captured now; onMarkClick indexes recipes with it later.
                holder.animationView!!.setOnClickListener { view -> onMarkClick(pos, holder, view) }
            }
        }

        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            bindRecipe(holder, position)
        }

        inner class RecipeViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            // header
            var headerLayout: LinearLayout? = null
            var headerText: TextView? = null
            var headerImage: ImageView? = null
            var headerButton: Button? = null

            // recipe items
            var reviewsView: TextView? = null
            var markView: TextView? = null
            var imageView: ImageView? = null
            var titleView: TextView? = null
            var subtitleView: TextView? = null
            var animationView: LottieAnimationView? = null

            init {
                // Spacer rows look up no views, so all holder fields stay null for them.
                if (viewType == viewTypeHeader || viewType == viewTypeSpacer) {
                    if (viewType == viewTypeHeader) {
                        // Binding header views
                        headerLayout = view.findViewById(IdIds.header_layout)
                        headerText = view.findViewById(IdIds.user_name)
                        headerImage = view.findViewById(IdIds.user_photo)
                        headerButton = view.findViewById(IdIds.account_button)
                    }
                } else {

                    // recipe item views
                    reviewsView = view.findViewById(IdIds.recipe_reviews)
                    markView = view.findViewById(IdIds.recipe_mark)
                    imageView = view.findViewById(IdIds.recipe_image)
                    titleView = view.findViewById(IdIds.recipe_title)
                    subtitleView = view.findViewById(IdIds.recipe_subtitle)
                    animationView = view.findViewById(IdIds.favorite_heart)
                }
            }
        }

        val viewTypeHeader = 1
        val viewTypeSpacer = 2

        // Favorites stars filters
        private fun selectedColorFilter(): ColorFilter {
            return PorterDuffColorFilter(ContextCompat.getColor(context!!, LayoutIds.favorite_active),
                    PorterDuff.Mode.SRC_ATOP)
        }

        private fun unselectedColorFilter(): ColorFilter {
            return PorterDuffColorFilter(ContextCompat.getColor(context!!, LayoutIds.favorite_inactive),
                    PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * Used while the heart plays backwards on removal; it takes the inactive color, whereas
         * selectedColorFilter uses the active one.
         */
        private fun selectedFilterOnMark(): ColorFilter {
            return PorterDuffColorFilter(ContextCompat.getColor(context!!, LayoutIds.favorite_inactive),
                    PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * Used while the heart plays forwards on adding; it takes the active color.
         */
        private fun unselectedFilterOnMark(): ColorFilter {
            return PorterDuffColorFilter(ContextCompat.getColor(context!!, LayoutIds.favorite_active),
                    PorterDuff.Mode.SRC_ATOP)
        }

        /**
         * A negative speed plays the heart animation backwards to empty, and a positive one plays
         * it forwards to full. Each branch writes the star-free form to preferences and, if a user
         * node exists, replaces Firebase's value with it.
         */
        private fun onMarkClick(recipeIndex: Int, holder: RecipeViewHolder, view: View) {
            val editor = mSettings.edit()

            if (savedNumbers!!.contains(formatRecipeNumber(recipes[recipeIndex]["NUMBER"].toString()))) {
                holder.animationView!!.speed = -4.0f
                holder.animationView!!.playAnimation()
                holder.animationView!!.addValueCallback(KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                ) { selectedFilterOnMark() }
                // Removes the number together with its '*', e.g. "000012*500034*" minus "500034"
                // leaves "000012*", which is saved as "000012".
                savedNumbers = savedNumbers!!.replace(formatRecipeNumber(recipes[recipeIndex]["NUMBER"].toString()) + "*", "")
                val numbers = savedNumbers!!.replace("*", "")

                //Save to SharedPreferences
                editor.putString(prefKey, numbers)
                editor.apply()
                if (mDatabase != null) mDatabase!!.setValue(numbers)
                showSnackbar(getText(StringIds.favoriteRemoved) as String)
            } else {
                holder.animationView!!.speed = 4.0f
                holder.animationView!!.playAnimation()
                holder.animationView!!.addValueCallback(KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                ) { unselectedFilterOnMark() }
                // The saved string is the old numbers without stars plus the new one; the
                // in-memory string gets the number with its trailing '*' only after saving.
                val numbers = savedNumbers!!.replace("*", "") + formatRecipeNumber(recipes[recipeIndex]["NUMBER"].toString())

                //Save to SharedPreferences
                editor.putString(prefKey, numbers)
                editor.apply()
                if (mDatabase != null) mDatabase!!.setValue(numbers)
                savedNumbers = savedNumbers + formatRecipeNumber(recipes[recipeIndex]["NUMBER"].toString()) + "*"
                showSnackbar(getText(StringIds.favoriteAdded) as String)
            }
        }
    }

    /**
     * Stored numbers are six characters each with no separator. Stars are inserted from the last
     * block back to the first so earlier offsets stay valid. Example: "000012500034" gets '*' at
     * 12, then at 6, giving "000012*500034*".
     */
    private fun restoreSelection() {
        if (mSettings.contains(prefKey)) {
            savedNumbers = mSettings.getString(prefKey, "")
        }
        // Separate the stored fixed-width numbers with '*'
        if (savedNumbers != null) {
            for (i in savedNumbers!!.length / numberCharsCount downTo 1) {
                savedNumbers = StringBuilder(savedNumbers!!).insert(i * numberCharsCount, "*").toString()
            }
        }
    }

    /**
     * Drops any earlier listeners first, then adds one per recipe on a keepSynced user-posts node
     * named by the padded recipe number. Each callback writes into recipeNameList at the index
     * captured by its loop, the same list the adapter shows.
     */
    private fun loadRatings() {
        ratingListeners.removeAll()
        val rootRef = FirebaseDatabase.getInstance().reference

        for (i in recipeNameList.indices) {
            val recipeNumber = formatRecipeNumber(recipeNameList[i][keyNumber] as String)
            val postsRef = rootRef.child(getText(StringIds.database_url).toString()).child("user-posts").child(recipeNumber)
            postsRef.keepSynced(true)
            ratingListeners.add(postsRef, object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {}
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Every child is one post. A post without starCount still counts toward the
                    // divisor, so posts with 4, 5 and no stars average 9 / 3 = 3.0.
                    val count = dataSnapshot.childrenCount.toInt()
                    if (count > 0) {
                        // Get the posts map from the snapshot
                        val map: Map<*, *> = dataSnapshot.value as Map<*, *>

                        // Collect the post values into an array
                        val values = map.values.toTypedArray()
                        var mark = 0.0f
                        for (i in 0 until count) {
                            if ((values[i] as HashMap<*, *>)["starCount"] != null) {
                                mark += ((values[i] as HashMap<*, *>)["starCount"] as Long).toFloat()
                            }
                        }
                        recipeNameList[i][keyCount] = count
                        // Set only when there is at least one post; otherwise the map keeps its
                        // count of 0 and mark of 0f from loadRecipes.
                        recipeNameList[i][keyMark] = mark / count
                    }
                    // Adapter positions are shifted by one for the header
                    mAdapter.notifyItemChanged(i + 1)
                }
            })
        }
    }

    private fun showSnackbar(text: String) {
        // Needs the host layout to contain contentLayout; the snackbar is attached there, not to
        // this fragment's view.
        val snackbar = Snackbar.make(requireActivity().findViewById<ConstraintLayout>(IdIds.contentLayout), text, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    override fun onResume() {
        super.onResume()
        currentUser = FirebaseAuth.getInstance().currentUser
        // Without a user the host is asked to go back and the list is not loaded.
        if (currentUser == null) (activity as HomeActivity).scheduleBackPress() else {
            // The list is rebuilt before favorites are restored, so the new adapter sees the fresh
            // selection; ratings then start filling in rows.
            loadRecipes()
            restoreSelection()
            mAdapter.notifyDataSetChanged()
            loadRatings()
        }
    }

    // onResume hears the ratings again
    override fun onPause() {
        super.onPause()
        ratingListeners.removeAll()
    }

    /**
     * Left-pads with zeros until the number is six characters, with up to five zeros added. Then,
     * for any language not in the list, a leading zero becomes '5'. Example: "123" gives "000123",
     * then "500123". A six-digit number not starting with 0, such as "123456", stays unchanged.
     */
    fun formatRecipeNumber(recipeNumber: String): String {
        var recipeNumber = recipeNumber
        // Pad the number to six digits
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
        val store = ArrayStore
        if (store.lang != "uk"
                && store.lang != "ru"
                && store.lang != "kk"
                && store.lang != "az"
                && store.lang != "be"
                && store.lang != "ka"
                && store.lang != "ky"
                && store.lang != "hy"
                && !recipeNumber.startsWith("5")) recipeNumber = recipeNumber.replaceFirst(("^0").toRegex(), "5")
        return recipeNumber
    }

    fun roundUp(value: Float, decimalPlaces: Int): BigDecimal {
        // Built from the float's decimal string rather than its binary value. So 2.45f rounds to
        // 2.5 instead of going through 2.4499999…, which would give 2.4.
        return BigDecimal(value.toString()).setScale(decimalPlaces, RoundingMode.HALF_UP)
    }

    companion object {
        /**
         * Must equal the six-character width produced by formatRecipeNumber, because
         * restoreSelection splits the stored favorites by it.
         */
        private val numberCharsCount = 6
    }
}
