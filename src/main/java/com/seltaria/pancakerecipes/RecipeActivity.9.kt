package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerToolbarBinding
import com.airbnb.lottie.LottieAnimationView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.hedgehog.ratingbar.RatingBar
import com.safedk.android.utils.Logger
import model.RecipeViewModel
import org.json.JSONArray
import org.json.JSONObject
import app.recipes.IdIds
import app.recipes.LayoutIds2

class RecipeActivity : AppCompatActivity() {
    private var auth: FirebaseAuth? = null
    private var recipeName: String? = null
    private var selectedCategory: String? = null
    private var imageUrl: String? = null
    private var calendarRef: com.google.firebase.database.b_2? = null
    private var progressKey: String? = null
    private var calendarEntries: ArrayList<ListItem>? = null
    private val favoritesKey: String
    private var binding: RecyclerToolbarBinding? = null
    private val author: String
    private val category: String
    private val imageKey2: String

    private var selectedTab: String? = null
    private var databaseRef: com.google.firebase.database.b_2? = null
    private var favoritesRef: com.google.firebase.database.b_2? = null
    private var hasMoreItems = true
    private var isLoading = false

    private var interstitialAd: InterstitialAd? = null
    private var adsEnabled = false

    private var maxInterstitialAd: MaxInterstitialAd? = null

    private val displayLimit: Int
    private var twoPaneLayout = false
    private var recipeRef: com.google.firebase.database.b_2? = null
    private val ingredientLines: ArrayList<ListItem>
    private val directions: ArrayList<String>
    private val nameKey: String

    private var calendarItems: ArrayList<ListItem>? = null

    private var appContext: Context? = null
    private var ingredientCount: Int = 0
    private var currentIndex = 0
    private var moreRecipes: ArrayList<RecipeModel>? = null

    private var adapter: RecyclerView.Adapter<*>? = null
    private var recipeJson: JSONObject? = null
    private var layoutManager: LinearLayoutManager? = null
    private var timestamp: Long = 0
    private var scrollPosition: Int = 0
    private var prefs: SharedPreferences? = null
    private var portionCount: Int = 0
    private var ratingValue: Float = 0f
    private var viewModel: RecipeViewModel? = null
    private var analytics: FirebaseAnalytics? = null
    private var ingredientsArray: JSONArray? = null
    private var directionsArray: JSONArray? = null

    companion object {
        var adView: AdView? = null
    }

    inner class RecipeAdapter : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {
        val categoryItemViewType: Int
        val footerViewType: Int
        val headerViewType: Int
        private val recyclerList: ArrayList<Any?>

        constructor(
            recyclerList: ArrayList<Any?>,
            headerViewType: Int,
            footerViewType: Int,
            categoryItemViewType: Int
        ) {
            this.recyclerList = recyclerList
            this.headerViewType = headerViewType
            this.footerViewType = footerViewType
            this.categoryItemViewType = categoryItemViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val view: View

            if (viewType == headerViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_header, parent, false)
            } else if (viewType == footerViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.footer_recipe, parent, false)
            } else if (viewType == categoryItemViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_first, parent, false)
            } else {

                view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds2.recipe_ing, parent, false)
            }

            return RecipeViewHolder(view, viewType)
        }

        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            args: Intent?
        ): Unit {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (args == null) return

            context.startActivity(args)
        }

        inner class RecipeViewHolder : RecyclerView.ViewHolder {
            lateinit var buttonPlanFooter: TextView
            lateinit var directionLayout: LinearLayout
            lateinit var moreLayout: LinearLayout
            lateinit var buttonUp: Button
            lateinit var buttonAll: TextView

            // Only set for ingredient rows
            var label: TextView? = null
                private set

            lateinit var title: TextView
            lateinit var imageRecipe: ImageView
            lateinit var authorPhoto: ImageView
            lateinit var authorName: TextView
            lateinit var authotLayout: RelativeLayout
            lateinit var buttonRead: TextView
            lateinit var buttonWrite: Button
            lateinit var kolMarks: TextView
            lateinit var reviewsLayout: LinearLayout
            lateinit var imageCategory: ImageView
            lateinit var nameCategory: TextView

            lateinit var categoryLayout: CardView
            var labelImage: ImageView? = null
                private set

            lateinit var prot: TextView
            lateinit var fat: TextView
            lateinit var carb: TextView
            lateinit var kcal: TextView
            lateinit var kcalLayout: ConstraintLayout
            lateinit var mark: TextView
            lateinit var kol: TextView
            lateinit var rating: RatingBar
            lateinit var rateView: RelativeLayout
            lateinit var portions: TextView
            lateinit var portionLayout: ConstraintLayout
            lateinit var favor: LottieAnimationView
            lateinit var made: TextView
            lateinit var calend: TextView
            lateinit var cardTip: LinearLayout

            constructor(itemView: View, itemType: Int) : super(itemView) {
                if (itemType == headerViewType) {
                    title = itemView.findViewById(IdIds.textTitle)

                    imageRecipe = itemView.findViewById(IdIds.imageRecipe)
                    prot = itemView.findViewById(IdIds.textProt)
                    fat = itemView.findViewById(IdIds.textFat)
                    carb = itemView.findViewById(IdIds.textCarb)
                    kcal = itemView.findViewById(IdIds.textKcal)
                    kcalLayout = itemView.findViewById(IdIds.kcalLayout)
                    portions = itemView.findViewById(IdIds.kolPortion)
                    portionLayout = itemView.findViewById(IdIds.portionLayout)
                    mark = itemView.findViewById(IdIds.textMark)
                    kol = itemView.findViewById(IdIds.textKol)
                    rating = itemView.findViewById(IdIds.ratingBar)
                    rateView = itemView.findViewById(IdIds.rateLayout)
                    calend = itemView.findViewById(IdIds.textCalendar)
                    made = itemView.findViewById(IdIds.textMade)
                    favor = itemView.findViewById(IdIds.buttonFavor)
                    authorPhoto = itemView.findViewById(IdIds.photoUser)
                    authorName = itemView.findViewById(IdIds.nameUser)
                    authotLayout = itemView.findViewById(IdIds.authorLayout)
                    buttonRead = itemView.findViewById(IdIds.buttonReadAll)
                    buttonWrite = itemView.findViewById(IdIds.addLayout)
                    kolMarks = itemView.findViewById(IdIds.textMarks)
                    reviewsLayout = itemView.findViewById(IdIds.reviewsLayout)
                    imageCategory = itemView.findViewById(IdIds.imageCategory)
                    nameCategory = itemView.findViewById(IdIds.nameCategory)

                    categoryLayout = itemView.findViewById(IdIds.categoryLayout)
                    cardTip = itemView.findViewById(IdIds.cardAddTip)
                } else if (itemType == footerViewType) {
                    buttonPlanFooter = itemView.findViewById(IdIds.buttonPlanFooter)
                    directionLayout = itemView.findViewById(IdIds.directionsLayout)
                    moreLayout = itemView.findViewById(IdIds.moreLayout)
                    buttonUp = itemView.findViewById(IdIds.buttonUp)

                } else if (itemType == categoryItemViewType) {
                    buttonAll = itemView.findViewById(IdIds.buttonAll)

                } else {

                    label = itemView.findViewById(IdIds.textIngredient)
                    labelImage = itemView.findViewById(IdIds.imageIngredient)
                }
            }
        }
    }
}
