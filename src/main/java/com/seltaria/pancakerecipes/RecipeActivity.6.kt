package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import animation.KeyPath
import app.recipes.ColorIds
import app.recipes.StringIds
import app.ui.binding.ViewRefs
import com.airbnb.lottie.LottieProperty
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.safedk.android.utils.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RecipeActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private lateinit var favorites: ArrayList<Any>
    private lateinit var mAdapter: RecyclerView.Adapter<*>
    private lateinit var ingredientsObject: JSONObject
    private var shoppingRef: com.google.firebase.database.b_2? = null
    private var shoppingListSynced: Boolean = false
    private lateinit var reviewsList: ArrayList<Any>
    private var selectedIndex: Int = 0
    private lateinit var mSettings: SharedPreferences
    private var adsEnabled: Boolean = false
    private var favoritesRef: com.google.firebase.database.b_2? = null
    private val category: String
    private val recipeDescription: String
    private val tipText: String
    private val cookTime: String
    private val imageKey: String
    private val displayLimit: Int
    private var favoriteIds: String? = null
    private val ingredientLines: ArrayList<Any>
    private val directions: ArrayList<Any>
    private var recipeName: String
    private var recipeNumber: String
    private var author: String
    private var ingredientsArray: JSONArray
    private var shopListIndex: Int = 0
    private var checkedMap: HashMap<Int, Boolean>
    private lateinit var moreRecipes: ArrayList<Int>
    private var favoritesKey: String
    private var ingredientCount: Int = 0

    // Stores the checked ingredients of this recipe in the shopping list file and syncs it when a reference is set.
    fun saveShoppingList() {
        // Fails if the adapter has not been set up yet.
        mAdapter
        val list = ArrayList<Any>()
        val size = checkedMap.size
        for (i in 0 until size) {
            if (checkedMap[i]!!) {
                list.add(ingredientLines[i])
            }
        }
        val array = JSONArray()
        for (i in 0 until list.size) {
            try {
                val item = JSONObject()
                item.put(i.toString(), list[i])
                array.put(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val recipeObject = JSONObject()
        try {
            recipeObject.put(recipeName, array)
            if (shopListIndex >= 0) {
                if (array.length() > 0) {
                    ingredientsArray.put(shopListIndex, recipeObject)
                } else {
                    // No ingredient is checked any more: drop this recipe's entry from the list.
                    val remaining = JSONArray()
                    for (i in 0 until ingredientsArray.length()) {
                        if (i != shopListIndex) {
                            remaining.put(ingredientsArray.get(i))
                        }
                    }
                    ingredientsArray = JSONArray()
                    for (i in 0 until remaining.length()) {
                        ingredientsArray.put(remaining.get(i))
                    }
                    shopListIndex = ingredientsArray.length()
                }
            } else {
                shopListIndex = ingredientsArray.length()
                ingredientsArray.put(recipeObject)
            }
            ingredientsObject = JSONObject()
            ingredientsObject.put("IngredientsNew", ingredientsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val file = File("data/data/" + packageName + "/shoplist.json")
            file.delete()
            val stream = FileOutputStream(file)
            val writer = OutputStreamWriter(stream)
            writer.write(ingredientsObject.toString())
            if (shoppingRef != null) {
                shoppingRef!!.l(ingredientsObject.toString())
                shoppingListSynced = true
            }
            writer.close()
        } catch (e: Throwable) {
            showMessage("Exception: $e")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    companion object {
        var adView: AdView? = null

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    inner class RecipeAdapter(private val items: ArrayList<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val groupSize = 1

        private val footerViewType = 2
        private val itemCount = 3

        // Colour filters for the favourite animations of the more-recipes section.
        private fun previousInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconInactive), PorterDuff.Mode.SRC_ATOP)

        private fun previousActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconActive), PorterDuff.Mode.SRC_ATOP)

        private fun onTipClick() {
            showTipDialog()
        }

        private fun onNavigateClick() {
            loadRecipe(ArrayStore.getRecipes()[moreRecipes[2]].numArray)
        }

        private fun wishlistActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconActive), PorterDuff.Mode.SRC_ATOP)

        private fun wishlistInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconInactive), PorterDuff.Mode.SRC_ATOP)

        private fun onWishlistClick(
            favoritesNumbers: Ref.ObjectRef<String>,
            bindMore: ViewRefs
        ) {
            val editor = mSettings.edit()

            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[2]].number.toString())
                )
            ) {

                bindMore.animation3.setSpeed(-4.0f)
                bindMore.animation3.F()

                bindMore.animation3.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, ColorIds.iconInactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val newValue = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[2]].number.toString()) + "*",
                    ""
                )

                favoritesNumbers.element = newValue
                val cleanValue = newValue.replace("*", "")

                favoriteIds = cleanValue
                editor.putString(favoritesKey, cleanValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "dell_from_wishlist")
                bundle.putString("content_type", "recipe")
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.l(cleanValue)
                }

                showSnackbar(getText(StringIds.removedFromFavorites) as String)
            } else {

                bindMore.animation3.setSpeed(4.0f)
                bindMore.animation3.F()

                bindMore.animation3.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, ColorIds.iconActive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val cleanValue = favoritesNumbers.element.replace("*", "")
                val finalValue =
                    cleanValue + normalizeId(ArrayStore.getRecipes()[moreRecipes[2]].number.toString())

                favoriteIds = finalValue
                editor.putString(favoritesKey, finalValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "WISHLIST")
                bundle.putString("item_name", "WISHLIST")
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.l(finalValue)
                }

                favoritesNumbers.element =
                    favoritesNumbers.element +
                            normalizeId(ArrayStore.getRecipes()[moreRecipes[2]].number.toString()) + "*"

                showSnackbar(getText(StringIds.addedToFavorites) as String)
            }
        }

        private fun onSecondTipClick() {
            showTipDialog()
        }

        private fun onSecondNavigateClick() {
            loadRecipe(ArrayStore.getRecipes()[moreRecipes[3]].numArray)
        }

        private fun likeActiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconActive), PorterDuff.Mode.SRC_ATOP)

        private fun likeInactiveFilter(): ColorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.iconInactive), PorterDuff.Mode.SRC_ATOP)

        private fun onLikeClick(
            favoritesNumbers: Ref.ObjectRef<String>,
            bindMore: ViewRefs
        ) {
            val editor = mSettings.edit()

            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[3]].number.toString())
                )
            ) {

                bindMore.animation4.setSpeed(-4.0f)
                bindMore.animation4.F()

                bindMore.animation4.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, ColorIds.iconInactive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val newValue = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[3]].number.toString()) + "*",
                    ""
                )

                favoritesNumbers.element = newValue
                val cleanValue = newValue.replace("*", "")

                favoriteIds = cleanValue
                editor.putString(favoritesKey, cleanValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "dell_from_wishlist")
                bundle.putString("content_type", "recipe")
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.l(cleanValue)
                }

                showSnackbar(getText(StringIds.removedFromFavorites) as String)
            } else {

                bindMore.animation4.setSpeed(4.0f)
                bindMore.animation4.F()

                bindMore.animation4.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
                ) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, ColorIds.iconActive),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                val cleanValue = favoritesNumbers.element.replace("*", "")
                val finalValue =
                    cleanValue + normalizeId(ArrayStore.getRecipes()[moreRecipes[3]].number.toString())

                favoriteIds = finalValue
                editor.putString(favoritesKey, finalValue)
                editor.apply()

                val bundle = Bundle()
                bundle.putString("item_id", "WISHLIST")
                bundle.putString("item_name", "WISHLIST")
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)

                if (favoritesRef != null) {
                    favoritesRef!!.l(finalValue)
                }

                favoritesNumbers.element =
                    favoritesNumbers.element +
                            normalizeId(ArrayStore.getRecipes()[moreRecipes[3]].number.toString()) + "*"

                showSnackbar(getText(StringIds.addedToFavorites) as String)
            }
        }
    }
}
