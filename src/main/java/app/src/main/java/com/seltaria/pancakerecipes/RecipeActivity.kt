package com.seltaria.pancakerecipes

import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binding.BottomNavFabBinding
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import app.recipes.IconIds
import app.recipes.LayoutIds
import recipes.StringIds

class RecipeActivity : AppCompatActivity() {
    private lateinit var databaseAuth: FirebaseAuth
    private lateinit var databaseRef: DatabaseReference

    private var interstitialAd: InterstitialAd? = null
    private lateinit var imageKey2: String
    private var execution: Int = 0
    private lateinit var maxAdUnitId: String
    private lateinit var category: String
    private var recipeTitle: String? = null
    private lateinit var author: String
    private lateinit var directions: ArrayList<Any>
    private lateinit var ingredientLines: ArrayList<Any>
    private var cookTime: String? = null
    private var recipeNumber: String? = null
    private var recipeDescription: String? = null
    private var tipText: String? = null
    private var ingredientCount: Int = 0
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private var ingredientsArray2: JSONArray? = null
    private lateinit var reviewsList: ArrayList<Any>
    private lateinit var moreRecipes: ArrayList<Int>
    private lateinit var settings: SharedPreferences
    private lateinit var settings3: SharedPreferences
    private lateinit var mSettings: SharedPreferences

    private lateinit var favoritesKey: String
    private var checkedMap: HashMap<Int, Boolean> = HashMap()
    private var displayLimit: Int = 0

    private var favoritesRef: DatabaseReference? = null

    companion object {
        var adView: AdView? = null
    }

    inner class RecipeAdapter : RecyclerView.Adapter<RecipeViewHolder>() {
        private lateinit var items: ArrayList<Any>

        private val HEADER_VIEW_TYPE = 0

        private val FOOTER_VIEW_TYPE = 1

        /**
         * Открывает рецепт из списка «ещё рецепты» по позиции.
         * @param position позиция в moreRecipes
         */
        private fun loadRecipeAt(position: Int, view: View) {
            loadRecipe(ArrayStore.getRecipes()[moreRecipes[position]].id)
        }

        /**
         * Открывает рецепт из списка «ещё рецепты» со смещением на 2.
         * @param offset позиция, к которой прибавляется 2
         */
        private fun loadRecipeAtOffset(offset: Int, view: View) {
            loadRecipe(ArrayStore.getRecipes()[moreRecipes[offset + 2]].id)
        }

        /**
         * Добавляет рецепт moreRecipes[position] в избранное или убирает его оттуда,
         * проигрывая анимацию кнопки anime2.
         * @param favoritesNumbers строка номеров избранного, разделённых "*"
         * @param position позиция в moreRecipes
         */
        private fun onRecipeSelected1(
            favoritesNumbers: Ref.ObjectRef<String>,
            position: Int,
            bindMore: BottomNavFabBinding,
            view: View
        ) {
            val editor = mSettings.edit()
            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[position]].number.toString())
                )
            ) {
                // Рецепт уже в избранном — удаляем
                bindMore.anime2.setSpeed(-4f)
                bindMore.anime2.playAnimation()
                bindMore.anime2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favoriteOff),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                favoritesNumbers.element = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[position]].number.toString()) + "*",
                    ""
                )
                val clean = favoritesNumbers.element.replace("*", "")
                setFavoriteIds(clean)
                editor.putString(favoritesKey, clean)
                editor.apply()

                // Логируем «удаление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                }
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)
                favoritesRef?.setValue(clean)

                showSnackbar(getText(StringIds.removedFromFavorites) as String)
            } else {
                // Рецепта нет в избранном — добавляем
                bindMore.anime2.setSpeed(4f)
                bindMore.anime2.playAnimation()
                bindMore.anime2.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favoriteOn),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                val updated = favoritesNumbers.element.replace("*", "") +
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[position]].number.toString())
                setFavoriteIds(updated)
                editor.putString(favoritesKey, updated)
                editor.apply()

                // Логируем «добавление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")
                }
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)
                favoritesRef?.setValue(updated)
                favoritesNumbers.element = favoritesNumbers.element +
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[position]].number.toString()) + "*"

                showSnackbar(getText(StringIds.addedToFavorites) as String)
            }
        }

        /**
         * Добавляет рецепт moreRecipes[position + 2] в избранное или убирает его оттуда,
         * проигрывая анимацию кнопки anime3.
         * @param favoritesNumbers строка номеров избранного, разделённых "*"
         * @param position позиция, к которой прибавляется 2
         */
        private fun onRecipeSelected2(
            favoritesNumbers: Ref.ObjectRef<String>,
            position: Int,
            bindMore: BottomNavFabBinding,
            view: View
        ) {
            val editor = mSettings.edit()
            val index = position + 2
            if (favoritesNumbers.element.contains(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[index]].number.toString())
                )
            ) {
                // Рецепт уже в избранном — удаляем
                bindMore.anime3.setSpeed(-4f)
                bindMore.anime3.playAnimation()
                bindMore.anime3.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favoriteOff),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                favoritesNumbers.element = favoritesNumbers.element.replace(
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[index]].number.toString()) + "*",
                    ""
                )
                val clean = favoritesNumbers.element.replace("*", "")
                setFavoriteIds(clean)
                editor.putString(favoritesKey, clean)
                editor.apply()

                // Логируем «удаление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "dell_from_wishlist")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                }
                mFirebaseAnalytics.logEvent("dell_from_wishlist", bundle)
                favoritesRef?.setValue(clean)

                showSnackbar(getText(StringIds.removedFromFavorites) as String)
            } else {
                // Рецепта нет в избранном — добавляем
                bindMore.anime3.setSpeed(4f)
                bindMore.anime3.playAnimation()
                bindMore.anime3.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(appContext, LayoutIds.favoriteOn),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                val updated = favoritesNumbers.element.replace("*", "") +
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[index]].number.toString())
                setFavoriteIds(updated)
                editor.putString(favoritesKey, updated)
                editor.apply()

                // Логируем «добавление»
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "WISHLIST")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "WISHLIST")
                }
                mFirebaseAnalytics.logEvent("add_to_wishlist", bundle)
                favoritesRef?.setValue(updated)
                favoritesNumbers.element = favoritesNumbers.element +
                    normalizeId(ArrayStore.getRecipes()[moreRecipes[index]].number.toString()) + "*"

                showSnackbar(getText(StringIds.addedToFavorites) as String)
            }
        }

        private fun onMakeRecipeClick(view: View) {
            makeThisRecipe()
        }

        private fun onCommentsClick(view: View) {
            openComments()
        }

        private fun onReplyClick(view: View) {
            startReply()
        }

        private fun onMenuClick(holder: RecipeViewHolder, view: View) {
            showMenu(holder.menuButton)
        }

        private fun onInfoClick(holder: RecipeViewHolder, view: View) {
            showInfo(holder.infoButton)
        }

        /**
         * Переключение состояния выбора ингредиента (чекбокс «в корзину»).
         * @param position индекс ингредиента
         * @param holder холдер строки ингредиента
         */
        private fun toggleShoppingItem(
            position: Int,
            holder: RecipeViewHolder,
            view: View
        ) {
            if (checkedMap[position]!!) {
                holder.labelImage!!.setImageResource(IconIds.cartUnchecked)
                checkedMap[position] = false
                showSnackbar(
                    getString(
                        StringIds.dellIngInshoppingCart
                    )
                )
                saveShoppingList()
                notifyItemChanged(itemCount - 2)
            } else {
                holder.labelImage!!.setImageResource(IconIds.cartChecked)
                checkedMap[position] = true
                showSnackbar(
                    getString(
                        StringIds.addIngInshoppingCart
                    )
                )
                saveShoppingList()
                notifyItemChanged(itemCount - 2)
            }
        }
    }

}
