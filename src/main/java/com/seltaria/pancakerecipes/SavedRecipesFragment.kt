/*
 * Shows the user's saved recipes as a grid of cards. On each resume it reads a string of joined
 * six-character recipe numbers from shared preferences and looks each one up in the shared
 * ArrayStore recipe list, loading that list first if it is empty. It then builds one map per
 * recipe, installs a fresh GridLayoutManager and RecipeAdapter over those maps, and attaches a
 * RecipeStarsListener per row to a Firebase Database path keyed by the padded number. A card's
 * bookmark button deletes that number from the stored string and the row from the list, then
 * re-registers the listeners because row indices shift. Listeners are removed in onPause, and
 * layout state saved across recreation is applied only on the first resume.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.ui.binding.ListItemBinding
import app.ui.binding.LottieCardBinding
import app.recipes.DatabaseListeners
import app.recipes.ImageLoader
import app.recipes.RecipeDataLoader
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

class SavedRecipesFragment : Fragment() {

    // Stores the last index that you selected.
    internal var scrollPosition: Int = 0

    /**
     * Replaced in every setupRecyclerView call, so it only exists after loadRecipes has run once;
     * onResume reads it right after loadRecipes.
     */
    private lateinit var mLayoutManager: GridLayoutManager

    /**
     * Opened in onCreate; the saved numbers string lives here under the key held in numbers.
     */
    internal lateinit var mSettings: SharedPreferences
    /**
     * Read from "recycleState" in onCreate, applied in setupRecyclerView, and cleared at the end
     * of onResume.
     */
    private var layoutState: Parcelable? = null
    /**
     * Holds the database references and listeners added in observeRecipePosts; it is emptied
     * before each new registration and in onPause.
     */
    private val postListeners = DatabaseListeners()

    /**
     * Six-character pieces cut from savedNumbers, rebuilt from scratch on every loadRecipes.
     */
    private var savedNumberList = arrayListOf<String>()
    /**
     * One map per saved recipe, in saved order. The same list object is handed to RecipeAdapter,
     * so removing a row there also shrinks the adapter's dataset.
     */
    internal lateinit var recipeNameList: ArrayList<HashMap<String, Any?>>

    internal lateinit var mAdapter: RecyclerView.Adapter<*>
    private lateinit var con: Context

    private var binding: ListItemBinding? = null
    /**
     * Both bindings point to the same inflated object; the rest of the fragment reads viewBinding.
     */
    internal var viewBinding: ListItemBinding? = null

    internal var showIngredients =false

    /**
     * Joined zero-padded numbers, e.g. "000012000345" holds recipes 12 and 345. It starts empty,
     * so with no stored key there are no rows.
     */
    internal var savedNumbers: String? =""

    private val preferencesSaved="mymade"
    internal val numbers="numbers"
    /**
     * Keys of each row's HashMap; KOL and MARK start at 0 and 0f in loadRecipes.
     */
    private val titleKey="TITLE"
    private val numberKey="NUMBER"
    private val numArrayKey="NUMARRAY"
    private var ingredientsKey ="INGREDIENTS"
    private var directionsKey="DIRECTIONS"
    private var kolKey="KOL"
    private var markKey="MARK"



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSettings = requireActivity().getSharedPreferences(preferencesSaved, Context.MODE_PRIVATE)

        con = requireContext()

        // Check whether we're recreating a previously destroyed instance.
        if (savedInstanceState != null) {

            // Restore state members from saved instance
            layoutState = savedInstanceState.getParcelable("recycleState")
        } else {
            layoutState = null
        }
        // Read once per fragment creation, so the card text mode stays fixed for this instance.
        showIngredients=Firebase.remoteConfig.getBoolean("isShowIngredients")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        binding = ListItemBinding.inflate(inflater, container, false)
        viewBinding = binding!!
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save RecyclerView state
        if (viewBinding != null) {
            if (viewBinding!!.recyclerView.layoutManager != null) {
                // Stored under the same key that onCreate reads back on recreation.
                outState.putParcelable("recycleState", viewBinding!!.recyclerView.layoutManager!!.onSaveInstanceState())
            }
        }
    }

    // Scroll the view back to the position you were in
    override fun onResume() {
        super.onResume()

        // Must run before loadRecipes, which parses savedNumbers; loadRecipes also creates
        // mLayoutManager, which is used just below.
        loadSavedNumbers()

        loadRecipes()

        if (layoutState == null) {
            if (scrollPosition != -1) {
                if (scrollPosition < mLayoutManager.itemCount) {
                    mLayoutManager.scrollToPosition(scrollPosition)
                }
            }
        }
        // The saved scroll state serves the first resume after a rotation only
        layoutState = null
    }

    // onResume hears the ratings again
    override fun onPause() {
        super.onPause()
        postListeners.removeAll()
    }

    private fun loadSavedNumbers() {
        // When the key is missing, savedNumbers keeps its previous value rather than being reset.
        if (mSettings.contains(numbers)) {
            savedNumbers = mSettings.getString(numbers, "")
        }
    }

    private fun loadRecipes() {

        savedNumberList.clear()
        recipeNameList = arrayListOf()
        val chars = CharArray(6)
        if (savedNumbers != null) {
            // Integer division drops a short tail: a 14-character string gives two pieces and its
            // last two characters are ignored. One buffer is reused, since each copy overwrites
            // all six chars.
            for (i in 0 until savedNumbers!!.length / 6) {
                savedNumbers!!.toCharArray(chars, 0, i * 6, i * 6 + 6)
                savedNumberList.add(String(chars))
            }
        }
        // The recipe list is shared and loaded only when empty, so later resumes reuse it.
        val store = ArrayStore
        if (store.recipes.isEmpty()) {
            //load recipes
            val loader=RecipeDataLoader(con)
            store.recipes=loader.load()
        }

        for (i in savedNumberList.indices) {
            // toInt removes the padding, e.g. "000345" gives 345; a non-digit piece throws
            // NumberFormatException.
            val numForSearch = savedNumberList[i].toInt()
            // Linear search that stops at the first match. A number with no match adds no row, and
            // a number stored twice adds two rows.
            for (recipe in store.recipes) {
                if (recipe.number==numForSearch) {
                    val recipeMap= hashMapOf<String, Any?>()
                    recipeMap[titleKey] = recipe.title
                    recipeMap[numberKey] = recipe.number.toString()
                    recipeMap[numArrayKey] = recipe.numArray
                    recipeMap[ingredientsKey] = recipe.ingredients
                    recipeMap[directionsKey] = recipe.direction
                    recipeMap[kolKey] = 0
                    recipeMap[markKey] = 0f
                    recipeNameList.add(recipeMap)
                    break
                }
            }
        }

        // Switches between the grid and the empty-state layout.
        if (recipeNameList.isNotEmpty()){
            viewBinding!!.recyclerView.visibility=View.VISIBLE
            viewBinding!!.innerLayout.visibility=View.INVISIBLE
        }else{
            viewBinding!!.recyclerView.visibility=View.INVISIBLE
            viewBinding!!.innerLayout.visibility=View.VISIBLE
        }

        setupRecyclerView()
        // Runs after the adapter is built, because each listener is tied to a row index in
        // recipeNameList.
        observeRecipePosts()
    }

    inner class RecipeAdapter(private val mDataset: ArrayList<HashMap<String, Any?>>?) :
        RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

        inner class RecipeViewHolder(bindRec: LottieCardBinding) : RecyclerView.ViewHolder(bindRec.root) {
            val bindingRecycle = bindRec
        }

        override fun getItemCount(): Int = mDataset?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val itemBinding = LottieCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecipeViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            bindRecipe(holder, position)
        }

        fun bindRecipe(holder: RecipeViewHolder, position: Int) {
            // The lambdas below capture this value. After a removal, notifyItemRangeChanged
            // rebinds the rows below, so they pick up their new positions.
            val adapterPosition = holder.adapterPosition

            val imageLoader=ImageLoader()
            imageLoader.loadAdaptiveImage(mDataset!![adapterPosition][numberKey].toString(), holder.bindingRecycle.imageRecipe,requireActivity())

            if (showIngredients){
                val ingredientsList=mDataset[adapterPosition][ingredientsKey].toString()
                // Each ingredient line becomes part of one comma-separated line on the card.
                val ingredients=ingredientsList.replace("\n", ", ")
                holder.bindingRecycle.titleText.text=ingredients
            } else {
                // Counts lines after dropping trailing empty ones: "a\nb\n" splits to ["a","b",""]
                // and counts 2.
                val text = getString(
                    R.string.ingredients,
                    mDataset[adapterPosition][ingredientsKey].toString().split("\n").dropLastWhile { it.isEmpty() }.size.toString(),
                    mDataset[adapterPosition][directionsKey].toString().split("\n").dropLastWhile { it.isEmpty() }.size.toString()
                )
                holder.bindingRecycle.titleText.text = String.format(text)
            }

            holder.bindingRecycle.footerText.text = mDataset[adapterPosition][titleKey] as CharSequence?
            holder.bindingRecycle.subtitleText.text = mDataset[adapterPosition][kolKey].toString()

            val mark = mDataset[adapterPosition][markKey] as Float
            // Whole marks show no decimals and others show one: 4.0 gives "4", 4.25 gives "4.3".
            if (floor(mark) == mark) {
                holder.bindingRecycle.detailText.text = String.format(roundUp(mDataset[adapterPosition][markKey] as Float, 0).toString())
            } else {
                holder.bindingRecycle.detailText.text = String.format(roundUp(mDataset[adapterPosition][markKey] as Float, 1).toString())
            }

            holder.itemView.setOnClickListener {
                // Checked again at tap time because rows may have been removed since binding.
                if (adapterPosition < mDataset.size) {
                    (activity as HomeActivity).openRecipe(mDataset[adapterPosition][numArrayKey] as Int)
                    scrollPosition=adapterPosition
                }
            }
            val params =
                holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            // The column comes from the position modulo the span count used in setupRecyclerView
            // (4 or 2), with one span per item. Outer columns get the full margin on their outer
            // edge. On a tablet, columns 1 and 2 add 8dp in pixels to inner edges, e.g. 16px at
            // density 2.
            val isTablet = resources.getBoolean(R.bool.isTablet)
            if(isTablet) {
                val displayMetrics = resources.displayMetrics
                when(adapterPosition % 4){
                    0->{
                        params.setMargins(
                            resources.getDimension(R.dimen.margin).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()
                        )
                    }
                    1->{
                        params.setMargins(
                            resources.getDimension(R.dimen.margin_half).toInt()+(8* displayMetrics.density).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()+(8* displayMetrics.density).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()
                        )
                    }
                    2->{
                        params.setMargins(
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()+(8* displayMetrics.density).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()
                        )
                    }
                    3->{
                        params.setMargins(
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt(),
                            resources.getDimension(R.dimen.margin).toInt(),
                            resources.getDimension(R.dimen.margin_half).toInt()
                        )
                    }
                }
            }else {
                // Odd positions are the right-hand phone column.
                if (adapterPosition % 2 != 0) {
                    params.setMargins(
                        resources.getDimension(R.dimen.margin_half).toInt(),
                        resources.getDimension(R.dimen.margin_half).toInt(),
                        resources.getDimension(R.dimen.margin).toInt(),
                        resources.getDimension(R.dimen.margin_half).toInt()
                    )
                }else{
                    params.setMargins(
                        resources.getDimension(R.dimen.margin).toInt(),
                        resources.getDimension(R.dimen.margin_half).toInt(),
                        resources.getDimension(R.dimen.margin_half).toInt(),
                        resources.getDimension(R.dimen.margin_half).toInt()
                    )
                }
            }

            // Reassigned so the new margins take effect.
            holder.itemView.layoutParams = params
            // Every row here is saved, so the bookmark is always the red one.
            holder.bindingRecycle.animationView.setImageResource(R.drawable.ic_bookmark_red)

            holder.bindingRecycle.animationView.setOnClickListener{
                val edit = mSettings.edit()
                // Only whole six-character numbers are taken out, not digits across two of them
                savedNumbers = savedNumbers!!.chunked(6).filter { it != padNumber(mDataset[adapterPosition][numberKey].toString()) }.joinToString("")

                edit.putString(numbers, savedNumbers)
                edit.apply()

                // This list is mDataset, so mDataset.size below already reflects the removal.
                recipeNameList.removeAt(adapterPosition)
                // The rows below moved up: each listener is put again on its row's new place
                observeRecipePosts()
                notifyItemRemoved(adapterPosition)
                // Rebinds every row from the removed position to the end.
                notifyItemRangeChanged(adapterPosition, mDataset.size - adapterPosition)

                if (mDataset.size==0){
                    viewBinding!!.recyclerView.visibility=View.INVISIBLE
                    viewBinding!!.innerLayout.visibility=View.VISIBLE
                }
            }
        }
    }

    private fun setupRecyclerView(){
        // Builds a new manager and adapter on every call: 4 columns on tablets, 2 otherwise.
        viewBinding!!.recyclerView.setHasFixedSize(true)

        if (resources.getBoolean(R.bool.isTablet)) {
            mLayoutManager = GridLayoutManager(con, 4)
        }else{
            mLayoutManager = GridLayoutManager(con, 2)
        }
        viewBinding!!.recyclerView.layoutManager = mLayoutManager
        mAdapter = RecipeAdapter(recipeNameList)
        viewBinding!!.recyclerView.adapter = mAdapter
        // Applied after the adapter is attached, so the restored scroll offset has items to apply
        // to.
        layoutState?.also {
            viewBinding!!.recyclerView.layoutManager!!.onRestoreInstanceState(it)
        }
    }

    private fun observeRecipePosts() {
        // Cleared first so repeated calls do not stack listeners.
        postListeners.removeAll()
        val mDatabase = FirebaseDatabase.getInstance().reference
        for (i in recipeNameList.indices) {
            // The path is the text_key string, then "user-posts", then the six-digit number.
            val recipeNum = padNumber(recipeNameList[i][numberKey] as String)
            val postReference = mDatabase.child(getText(R.string.text_key).toString())
                .child("user-posts").child(recipeNum)

            // Keeps this location synced in the local database cache.
            postReference.keepSynced(true)
            //for getting stars
            val postListener = RecipeStarsListener(i,this)
            postListeners.add(postReference, postListener)
        }
    }

    /**
     * Left-pads with zeros up to six characters using five checks: "7" becomes "000007". Strings
     * of six or more characters are returned unchanged.
     */
    fun padNumber(value: String): String {
        var formattedNumber = value
        if (formattedNumber.length < 6) formattedNumber = "0$formattedNumber"
        if (formattedNumber.length < 6) formattedNumber = "0$formattedNumber"
        if (formattedNumber.length < 6) formattedNumber = "0$formattedNumber"
        if (formattedNumber.length < 6) formattedNumber = "0$formattedNumber"
        if (formattedNumber.length < 6) formattedNumber = "0$formattedNumber"
        return formattedNumber
    }

    fun roundUp(value: Float, digits: Int): BigDecimal {
        // Goes through Float.toString so rounding works on the float's short decimal text: 2.45f
        // becomes "2.45", then 2.5 with HALF_UP.
        return BigDecimal(java.lang.Float.toString(value)).setScale(digits, RoundingMode.HALF_UP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only binding is cleared here; viewBinding keeps its reference.
        binding = null
    }
}
