package com.seltaria.pancakerecipes

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import recipes.ColorIds
import app.recipes.Recipe
import recipes.StringIds
import app.ui.binding.DashboardBinding
import databinding.RecipeItemScrollBinding
import databinding.RecipeLayoutBinding
import app.ui.binding.RecyclerToolbarBinding
import databinding.RecyclerToolsBinding
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class RecipeActivity : AppCompatActivity() {

    companion object {
        private var adView: AdView? = null

        fun getAdView(): AdView? {
            return adView
        }

        fun setAdView(adView: AdView?) {
            this.adView = adView
        }
    }

    private val ingredients: ArrayList<Recipe>? = ArrayList<Recipe>()
    private lateinit var binding: RecyclerToolbarBinding
    private lateinit var settings: SharedPreferences
    private lateinit var settings3: SharedPreferences
    private lateinit var auth: FirebaseAuth
    private var favoritesRef: DatabaseReference? = null
    private lateinit var category: String
    private var author: String ?= null
    private var maxAdUnitId: String? = null
    private var imageKey2: String ?= null
    private var reviewsList: ArrayList<ReviewsItem>? = ArrayList<ReviewsItem>()
    private var favoriteIds: String = ""
    private var favoritesKey: String? = null
    private val directions: ArrayList<String> = ArrayList<String>()
    private var cookTime: String? = null
    private var favorites: ArrayList<String>?=ArrayList<String>()
    private var checkedMap: HashMap<Int, Boolean> = HashMap()
    private var recipeNumber: String = ""
    private var recipeDescription: String ?= null
    private var tipText: String?=null
    private var rating: Float = 0f
    private var selectedIndex: Int = 0
    private var displayLimit: Int = 0
    private var currentIndex: Int = 0
    private var ingredientCount: Int = 0


    inner class RecipeAdapter(private val items: ArrayList<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val footerViewType = 1
        private val itemCount = 2
        private val groupSize = 3

        fun getHeaderViewType(): Int {
            return groupSize
        }

        fun getMiddleViewType(): Int {
            return itemCount
        }

        fun getFooterViewType(): Int {
            return footerViewType
        }

        override fun getItemCount(): Int {
            return if (items.isNullOrEmpty()) 3 else items.size + 3
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> groupSize
                getItemCount() - 2 -> itemCount
                getItemCount() - 1 -> footerViewType
                else -> super.getItemViewType(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                groupSize -> {
                    HeaderViewHolder(
                        DashboardBinding.inflate(layoutInflater, parent, false)
                    )
                }

                footerViewType -> {
                    FooterViewHolder(
                        RecipeLayoutBinding.inflate(layoutInflater, parent, false)
                    )
                }

                itemCount -> {
                    MiddleViewHolder(
                        RecyclerToolsBinding.inflate(layoutInflater, parent, false)
                    )
                }

                else -> {
                    ViewHolder(
                        RecipeItemScrollBinding.inflate(layoutInflater, parent, false)
                    )
                }
            }
        }

        inner class FooterViewHolder(binding: RecipeLayoutBinding) : RecyclerView.ViewHolder(binding.root) {}

        inner class ViewHolder(val binding: RecipeItemScrollBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.animation3.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOn), PorterDuff.Mode.SRC_ATOP)
                }
                binding.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOff), PorterDuff.Mode.SRC_ATOP)
                }
                binding.dates.setOnClickListener {
                    logAnalyticsEvent("open_category_from_recipe", "category", "open_category_from_recipe")
                    val intent = Intent(this@RecipeActivity, CategoryActivity::class.java)

                    intent.putExtra("num", recipe[0].meal)
                    intent.putExtra("isVisible", false)

                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this@RecipeActivity, intent)
                }
                binding.favc.setOnClickListener {
                    runIngredientsPermission()
                }
                binding.share.setOnClickListener {
                    openKcalActivity()
                }
                binding.reviews.setOnClickListener {
                    refreshReviews()
                }
                binding.more.setOnClickListener {
                    onMoreClick()
                }
            }
        }

        inner class MiddleViewHolder(val binding: RecyclerToolsBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.viewKcal1.setOnClickListener {
                    onKcalClick()
                }
                binding.viewKcal2.setOnClickListener {
                    onKcalClick()
                }
            }
        }

        inner class HeaderViewHolder(val bindMore: DashboardBinding) : RecyclerView.ViewHolder(bindMore.root) {

            init {
                // Each id in favoritesNumbers is followed by '*'; the saved value has the separators stripped
                var favoritesNumbers = favoriteIds

                bindMore.btnKcal1.setOnClickListener {
                    loadRecipe(ArrayStore.getRecipes()[moreRecipes[0]].numArray)
                }
                bindMore.btnKcal1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOn), PorterDuff.Mode.SRC_ATOP)
                }
                bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOff), PorterDuff.Mode.SRC_ATOP)
                }
                bindMore.btnKcal2.setOnClickListener {
                    loadRecipe(ArrayStore.getRecipes()[moreRecipes[1]].numArray)
                }
                bindMore.btnKcal2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOn), PorterDuff.Mode.SRC_ATOP)
                }
                bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOff), PorterDuff.Mode.SRC_ATOP)
                }


                bindMore.favd.setOnClickListener {
                    val currentRecipeNumber = favoritesNumbers
                    val sharedPrefs = mSettings.edit()

                    if (currentRecipeNumber.contains(normalizeId(ArrayStore.getRecipes()[moreRecipes[0]].number.toString()))) {
                        bindMore.animation1.setSpeed(-4.0f)
                        bindMore.animation1.F()
                        bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOff), PorterDuff.Mode.SRC_ATOP)
                        }

                        var newRecipeNumbers = favoritesNumbers
                        newRecipeNumbers = newRecipeNumbers.replace(normalizeId(ArrayStore.getRecipes()[moreRecipes[0]].number.toString()) +"*", "")
                        favoritesNumbers = newRecipeNumbers
                        newRecipeNumbers = newRecipeNumbers.replace("*", "")
                        favoriteIds = newRecipeNumbers
                        sharedPrefs.putString(numRecipeKey, newRecipeNumbers)
                        sharedPrefs.apply()

                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")

                        mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                        favoritesRef?.l(newRecipeNumbers)

                        val snackbarMessage = getText(StringIds.removedFromFavorites)
                        this@RecipeActivity.showSnackbar(snackbarMessage as String)
                    } else {
                        bindMore.animation1.setSpeed(4.0f)
                        bindMore.animation1.F()
                        bindMore.animation1.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOn), PorterDuff.Mode.SRC_ATOP)
                        }

                        var newRecipeNumbers2 = favoritesNumbers
                        newRecipeNumbers2 = newRecipeNumbers2.replace("*", "")
                        newRecipeNumbers2 += normalizeId(ArrayStore.getRecipes()[moreRecipes[0]].number.toString())
                        favoriteIds = newRecipeNumbers2
                        sharedPrefs.putString(numRecipeKey, newRecipeNumbers2)
                        sharedPrefs.apply()

                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")

                        mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                        favoritesRef?.l(newRecipeNumbers2)

                        val fetchedRecipeNumber = normalizeId(ArrayStore.getRecipes()[moreRecipes[0]].number.toString())
                        favoritesNumbers = favoritesNumbers + "${fetchedRecipeNumber}*"

                        val snackbarMessage = getText(StringIds.addedToFavorites)
                        this@RecipeActivity.showSnackbar(snackbarMessage as String)
                    }
                }
                bindMore.favd2.setOnClickListener {
                    val currentRecipeNumber = favoritesNumbers
                    val sharedPrefs = mSettings.edit()

                    if (currentRecipeNumber.contains(normalizeId(ArrayStore.getRecipes()[moreRecipes[1]].number.toString()))) {
                        bindMore.animation2.setSpeed(-4.0f)
                        bindMore.animation2.F()
                        bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOff), PorterDuff.Mode.SRC_ATOP)
                        }

                        var newRecipeNumbers = favoritesNumbers
                        newRecipeNumbers = newRecipeNumbers.replace(normalizeId(ArrayStore.getRecipes()[moreRecipes[1]].number.toString()) +"*", "")
                        favoritesNumbers = newRecipeNumbers
                        newRecipeNumbers = newRecipeNumbers.replace("*", "")
                        favoriteIds = newRecipeNumbers
                        sharedPrefs.putString(numRecipeKey, newRecipeNumbers)
                        sharedPrefs.apply()

                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")

                        mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                        favoritesRef?.l(newRecipeNumbers)

                        val snackbarMessage = getText(StringIds.removedFromFavorites)
                        this@RecipeActivity.showSnackbar(snackbarMessage as String)
                    } else {
                        bindMore.animation2.setSpeed(4.0f)
                        bindMore.animation2.F()
                        bindMore.animation2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favoriteOn), PorterDuff.Mode.SRC_ATOP)
                        }

                        var newRecipeNumbers2 = favoritesNumbers
                        newRecipeNumbers2 = newRecipeNumbers2.replace("*", "")
                        newRecipeNumbers2 += normalizeId(ArrayStore.getRecipes()[moreRecipes[1]].number.toString())
                        favoriteIds = newRecipeNumbers2
                        sharedPrefs.putString(numRecipeKey, newRecipeNumbers2)
                        sharedPrefs.apply()

                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")

                        mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                        favoritesRef?.l(newRecipeNumbers2)

                        val fetchedRecipeNumber = normalizeId(ArrayStore.getRecipes()[moreRecipes[1]].number.toString())
                        favoritesNumbers = favoritesNumbers + "${fetchedRecipeNumber}*"

                        val snackbarMessage = getText(StringIds.addedToFavorites)
                        this@RecipeActivity.showSnackbar(snackbarMessage as String)
                    }
                }


            }
        }
    }

}
