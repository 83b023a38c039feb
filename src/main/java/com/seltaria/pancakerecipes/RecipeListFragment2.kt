/*
 * Shows the user's favorite recipes in a grid and lets each card remove itself from the favorites.
 * Favorites live in SharedPreferences as one string of six-character recipe numbers. onStart reads
 * that string, and loadRecipes turns it into one map per matching recipe from ArrayStore.recipes,
 * builds the adapter and, through fetchUserPosts, attaches one database listener per row. Deleting
 * a card rewrites the string in preferences and, when a user is signed in, under Favorites/<uid>
 * in the database, then re-attaches the listeners so row indexes match again. onStop drops the
 * listeners, and the grid's scroll state is carried through the instance-state bundle.
 */
package com.seltaria.pancakerecipes

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.ui.binding.LottieCardBinding
import app.ui.binding.ProfileBinding
import app.recipes.DatabaseListeners
import app.recipes.IdIds
import app.recipes.ImageLoader
import app.recipes.RecipeDataLoader
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

class RecipeListFragment2 : Fragment() {

    /**
     * SharedPreferences file that holds the favorites string under numbersKey.
     */
    private val prefsName = "myfavoritesnew"

    internal val numbersKey = "numbers"
    private var recipeNumbers =  ArrayList<String>()

    /**
     * Keys of each row map built in loadRecipes and read in onBindViewHolder; value types matter,
     * since binding casts TITLE to CharSequence, NUMARRAY to Int and MARK to Float.
     */
    private val titleKey = "TITLE"
    private val numberKey = "NUMBER"
    private val numArrayKey = "NUMARRAY"
    private var ingredientsKey = "INGREDIENTS"
    private var directionsKey = "DIRECTIONS"
    private var kolKey = "KOL"
    private var markKey = "MARK"

    /**
     * Set in onCreate from requireContext, so it is ready before loadRecipes and the adapter's
     * color lookup use it.
     */
    internal lateinit var context: Context

    /**
     * Rebuilt by each loadRecipes; the adapter receives this same list, so removing from it also
     * shrinks the adapter's list.
     */
    internal lateinit var recipeList: ArrayList<HashMap<String, Any>>
    internal lateinit var adapter: RecyclerView.Adapter<*>
    /**
     * Layout manager state read from the bundle in onCreate; when present it is reapplied on every
     * setupRecyclerView and suppresses the scroll to scrollPosition in onStart.
     */
    private var recycleState: Parcelable? = null

    private lateinit var layoutManager: GridLayoutManager
    /**
     * Row last opened by a tap; onStart scrolls back to it when there is no saved state.
     */
    internal var scrollPosition: Int = 0


    /**
     * Both bindings hold the same inflated view, set in onCreateView and nulled in onDestroyView,
     * so every fragmentBinding!! use must fall between those calls.
     */
    private var binding: ProfileBinding? = null
    internal var fragmentBinding: ProfileBinding? = null

    internal lateinit var settings: SharedPreferences
    private lateinit var auth: FirebaseAuth
    /**
     * Null when no user was signed in at onCreate; deletions then reach only preferences.
     */
    internal var databaseRef: DatabaseReference? = null
    private val statsListeners = DatabaseListeners()
    internal var savedNumbers: String? = ""

    /**
     * From remote config in onCreate: true shows each card's ingredients inline, false shows
     * ingredient and direction counts.
     */
    internal var showIngredients = false

    /**
     * Rows follow the saved string's order: each saved number adds the first recipe with that
     * number, numbers with no match are skipped, and a number saved twice gives two rows. Each
     * chunk must parse as an Int, so "000042" matches recipe 42.
     */
    private fun loadRecipes() {
        recipeNumbers.clear()
        recipeList = ArrayList()
        recipeList.clear()
        val chars = CharArray(6)

        // Saved favorites are stored as concatenated six-character recipe numbers
        if (savedNumbers != null) {
            // Integer division drops a trailing part shorter than six characters; a length of 14
            // yields two numbers.
            for (i in 0 until savedNumbers!!.length / 6) {
                // Copies characters i*6 until i*6+6 into the reused buffer; String(chars) then
                // makes its own copy, so reuse is harmless.
                savedNumbers!!.toCharArray(chars, 0, i * 6, i * 6 + 6)
                val number = String(chars)
                recipeNumbers.add(number)
            }
        }

        // Recipes are loaded once and kept in ArrayStore for later calls.
        if(ArrayStore.recipes.isEmpty()) {
            ArrayStore.recipes = RecipeDataLoader(context).load()
        }


        for(i in 0 until recipeNumbers.size){
            val num = recipeNumbers[i].toInt()
            for(j in 0 until ArrayStore.recipes.size){
                if(ArrayStore.recipes[j].number == num) {
                    val map = HashMap<String, Any>()
                    map[titleKey] = ArrayStore.recipes[j].title
                    map[numberKey] = ArrayStore.recipes[j].number.toString()
                    map[numArrayKey] = ArrayStore.recipes[j].numArray
                    map[ingredientsKey] = ArrayStore.recipes[j].ingredients
                    map[directionsKey] = ArrayStore.recipes[j].direction
                    // Count and mark start at zero; MARK must stay a Float because
                    // onBindViewHolder casts it with as Float.
                    map[kolKey] = 0
                    map[markKey] = 0.0f
                    recipeList.add(map)
                    break
                }
            }
        }

        // Exactly one of the grid and innerLayout is visible: the grid when there are rows,
        // innerLayout when there are none.
        if (recipeList.isNotEmpty()) {
            fragmentBinding!!.recyclerView.visibility = View.VISIBLE
            fragmentBinding!!.innerLayout.visibility = View.INVISIBLE
        } else {
            fragmentBinding!!.recyclerView.visibility = View.INVISIBLE
            fragmentBinding!!.innerLayout.visibility = View.VISIBLE
        }

        // fetchUserPosts must follow the list build, since it attaches listeners by row index.
        setupRecyclerView()
        fetchUserPosts()
    }

    private fun setupRecyclerView() {
        fragmentBinding!!.recyclerView.setHasFixedSize(true)
        // Four columns on tablets and two elsewhere; the margin rules in onBindViewHolder assume
        // the same counts.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        layoutManager = if (isTablet) {
            GridLayoutManager(context, 4)
        } else {
            GridLayoutManager(context, 2)
        }
        fragmentBinding!!.recyclerView.layoutManager = layoutManager
        adapter = RecipeAdapter(recipeList)
        fragmentBinding!!.recyclerView.adapter = adapter

        // Applied after the adapter is set, so the restored position refers to loaded rows.
        recycleState?.let {
            fragmentBinding!!.recyclerView.layoutManager!!.onRestoreInstanceState(recycleState)
        }
    }

    inner class RecipeAdapter(private val recipes : ArrayList<HashMap<String,Any>>)
        : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>(){

        override fun getItemCount(): Int {
            return recipes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val bindRec = LottieCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecipeViewHolder(bindRec)
        }

        inner class RecipeViewHolder(bindRec: LottieCardBinding) : RecyclerView.ViewHolder(bindRec.root) {
            private val _binding = bindRec
            val bindingRecycle get() = _binding
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            // The click listeners below capture pos; after a deletion it stays right only because
            // notifyItemRangeChanged rebinds the rows that moved.
            val pos = holder.adapterPosition

            ImageLoader().loadAdaptiveImage(recipes[pos][numberKey].toString(),
                holder.bindingRecycle.imageRecipe,requireActivity())

            if(showIngredients) {
                // Each newline becomes a comma: "flour\nmilk\n" shows as "flour, milk, ".
                val listIng = recipes[pos][ingredientsKey].toString().replace(
                    "\n",
                    ", "
                )
                holder.bindingRecycle.titleText.text = listIng
            } else {
                // Trailing empty entries are dropped before counting, so "a\nb\n" counts 2.
                val ingredientLines = recipes[pos][ingredientsKey].toString().split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                val ingredientCount = ingredientLines.size.toString()

                val directionLines = recipes[pos][directionsKey].toString().split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                val directionCount = directionLines.size.toString()

                val text = getString(R.string.ingredients_running_text,ingredientCount,directionCount)
                holder.bindingRecycle.titleText.text = String.format(text)
            }

            holder.bindingRecycle.footerText.text = recipes[pos][titleKey] as CharSequence?
            holder.bindingRecycle.subtitleText.text = recipes[pos][kolKey].toString()
            // Whole marks show with no decimals and others with one, rounded half up: 4.0 shows
            // "4", 4.25 shows "4.3".
            if(floor((recipes[pos][markKey]as Float).toDouble()).toFloat() == recipes[pos][markKey] as Float){
                holder.bindingRecycle.detailText.text =
                    String.format(roundTo((recipes[pos][markKey]as Float),0).toString())
            } else {
                holder.bindingRecycle.detailText.text =
                    String.format(roundTo((recipes[pos][markKey]as Float),1).toString())
            }

            holder.itemView.setOnClickListener {
                // The size check keeps a stale position from indexing past the end; the tapped row
                // is kept in scrollPosition for onStart.
                if(pos < recipes.size) {
                    (activity as HomeActivity).openRecipe(recipes[pos][numArrayKey] as Int)
                    scrollPosition = pos
                }
            }

            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams

            // pos modulo the column count gives the card's column, assuming one cell per item.
            // Outer columns get the large margin on their outer side; on tablets column 1 gets 8dp
            // more on both sides and column 2 on its right, which adds 16 px at density 2.0.
            if(resources.getBoolean(R.bool.isTablet)) {
                val metrics = resources.displayMetrics
                when(pos % 4) {
                    0 -> {
                        params.setMargins(
                            resources.getDimension(R.dimen.marginLarge).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt()
                        )
                    }
                    1 -> {
                        params.setMargins(
                            resources.getDimension(R.dimen.marginSmall).toInt() + (8f * metrics.density).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt() + (8f * metrics.density).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt()
                        )
                    }
                    2 -> {
                        params.setMargins(
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt() + (8f * metrics.density).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt()
                        )
                    }
                    else ->
                        params.setMargins(
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt(),
                            resources.getDimension(R.dimen.marginLarge).toInt(),
                            resources.getDimension(R.dimen.marginSmall).toInt()
                        )
                }
            } else {
                // On phones even positions are the left column and odd ones the right.
                if(pos % 2 == 0){
                    params.setMargins(
                        resources.getDimension(R.dimen.marginLarge).toInt(),
                        resources.getDimension(R.dimen.marginSmall).toInt(),
                        resources.getDimension(R.dimen.marginSmall).toInt(),
                        resources.getDimension(R.dimen.marginSmall).toInt()
                    )
                } else {
                    params.setMargins(
                        resources.getDimension(R.dimen.marginSmall).toInt(),
                        resources.getDimension(R.dimen.marginSmall).toInt(),
                        resources.getDimension(R.dimen.marginLarge).toInt(),
                        resources.getDimension(R.dimen.marginSmall).toInt()
                    )
                }
            }

            // Set back so the changed margins take effect.
            holder.itemView.layoutParams = params

            // Shows the animation's last frame; the "**" key path matches every layer, so all of
            // it is tinted red with SRC_ATOP.
            holder.bindingRecycle.animationView.progress = 1f

            val keyPath = KeyPath("**")
            holder.bindingRecycle.animationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, SimpleLottieValueCallback<ColorFilter> {
                PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            )

            // The string, preferences, list and listeners are updated before the adapter is told.
            // With five rows, deleting row 1 leaves four, so rows 1 to 3 are rebound with their
            // new positions.
            holder.bindingRecycle.animationView.setOnClickListener {
                val editor = settings.edit()
                // Only whole six-character numbers are taken out, not digits across two of them
                savedNumbers = savedNumbers!!.chunked(6).filter { it != padRecipeNumber(recipes[pos][numberKey].toString()) }.joinToString("")
                // apply writes preferences in the background and does not report failure.
                editor.putString(numbersKey, savedNumbers)
                editor.apply()

                recipeList.removeAt(pos)
                // The rows below moved up: each listener is put again on its row's new place
                fetchUserPosts()
                // Skipped when no user was signed in at onCreate.
                databaseRef?.setValue(savedNumbers)
                notifyItemRemoved(pos)
                notifyItemRangeChanged(pos, recipes.size-pos)
                showSnackbar(getText(R.string.favorite_deleted) as String)

                // recipes is the same list as recipeList, so it already reflects the removal.
                if(recipes.size == 0) {
                    fragmentBinding!!.recyclerView.visibility = View.INVISIBLE
                    fragmentBinding!!.innerLayout.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Row i gets a RecipeStatsListener on user-posts/<padded number> under the path named by
     * R.string.postref, with keepSynced set on that node. removeAll runs before the new set is
     * added.
     */
    private fun fetchUserPosts() {
        statsListeners.removeAll()
        val postDatabaseRef = FirebaseDatabase.getInstance().reference
        for (i in 0 until recipeList.size){
            val key = padRecipeNumber(recipeList[i][numberKey] as String)
            postDatabaseRef.child(getText(R.string.postref).toString())
                .child("user-posts")
                .child(key).keepSynced(true)
            statsListeners.add(postDatabaseRef
                .child(getText(R.string.postref).toString())
                .child("user-posts")
                .child(key), RecipeStatsListener(i,this))
        }
    }

    // Left-pads the recipe number with up to five zeros
    fun padRecipeNumber(number: String) :String {
        // Five checks cover lengths 1 to 5: "42" becomes "000042". Six or more characters come
        // back unchanged, and an empty string gives five zeros.
        var num = number
        if(num.length < 6) {
            num = "0$num"
        }
        if(num.length < 6) {
            num = "0$num"
        }
        if(num.length < 6) {
            num = "0$num"
        }
        if(num.length < 6) {
            num = "0$num"
        }
        return if(num.length < 6) "0$num" else num
    }

    internal fun showSnackbar(text: String){
        val snackbar =
            Snackbar.make(requireActivity().findViewById<ConstraintLayout>(IdIds.contentLayout), text, Snackbar.LENGTH_SHORT)
        snackbar.show()

    }

    /**
     * Building from the float's string rounds the printed digits: 4.25f gives BigDecimal("4.25"),
     * which HALF_UP takes to 4.3 at one place.
     */
    fun roundTo(num: Float, places: Int): BigDecimal {
        return BigDecimal(""+num).setScale(places, RoundingMode.HALF_UP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        auth = FirebaseAuth.getInstance()
        val reference = FirebaseDatabase.getInstance().reference
        // The Favorites path is per user id; without a signed-in user databaseRef stays null.
        if(auth.currentUser != null) {
            databaseRef =
                reference.child("Favorites")
                    .child(auth.currentUser !!.uid)
        }

        settings = requireActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        context = requireContext()

        // Key written by onSaveInstanceState.
        recycleState = savedInstanceState?.getParcelable("recycleState")

        showIngredients =  Firebase.remoteConfig.getBoolean("isShowIngredients")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileBinding.inflate(inflater,container,false)
        fragmentBinding = binding!!
        return fragmentBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        fragmentBinding = null
    }

    private fun restoreSavedNumbers(){
        // Only overwrites when the key exists; otherwise the previous value, at first the empty
        // string, is kept.
        if(settings.contains(numbersKey))
            savedNumbers = settings.getString(numbersKey,"")
    }

    override fun onStart() {
        super.onStart()
        // Numbers are read before loadRecipes, and loadRecipes assigns layoutManager, which the
        // scroll check below needs.
        restoreSavedNumbers()

        loadRecipes()

        if (recycleState == null) {
            // NO_POSITION is -1; the item-count bound covers a list that shrank since the tap.
            if(scrollPosition != RecyclerView.NO_POSITION && scrollPosition < layoutManager.itemCount)
                layoutManager.scrollToPosition(scrollPosition)
        }
    }

    // onStart hears the ratings again
    override fun onStop() {
        super.onStop()
        statsListeners.removeAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only while the view exists, since fragmentBinding is null after onDestroyView.
        if(fragmentBinding != null && fragmentBinding!!.recyclerView.layoutManager != null)
            outState.putParcelable("recycleState",fragmentBinding!!.recyclerView.layoutManager!!.onSaveInstanceState())
    }
}
