package com.seltaria.pancakerecipes

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.recipes.StringIds
import app.recipes.BoolIds
import app.recipes.Recipe
import app.recipes.IconIds
import app.recipes.LayoutIds2
import app.ui.binding.ConstraintTwoTextBinding
import app.ui.binding.ConstraintImageTextBinding
import app.ui.binding.RecyclerToolbarBinding
import app.ui.binding.DashboardBinding
import app.ui.binding.ContainerButtonBinding
import app.ui.binding.KcalButtonBinding
import app.ui.binding.ActivityRecipeBinding
import com.airbnb.lottie.LottieProperty
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import n.KeyPath
import org.json.JSONArray
import p6.AppState
import u0.RequestOptions
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.floor

class RecipeActivity : AppCompatActivity(){
    companion object {
        var adView: AdView? = null
    }

    private var maxAdView: MaxAdView? = null
    private var settings: SharedPreferences? = null
    private lateinit var reviewsList: ArrayList<HashMap<String, Any>>
    private var auth: FirebaseAuth? = null
    private lateinit var recipe: ArrayList<Recipe>
    private var adapter: RecyclerView.Adapter<*>? = null
    private var recipeRef: DatabaseReference? = null
    private var preferences: SharedPreferences? = null
    private var favoritePreferences: SharedPreferences? = null
    private var marksCount = 0
    private var averageMark = 0f
    private lateinit var appContext: Context
    private var fullIngredients = false
    private lateinit var binding: ActivityRecipeBinding
    private var favorite = false
    private var liked = false
    private lateinit var mDatabase: DatabaseReference
    private var appState: AppState? = null
    private var reviewsRef: DatabaseReference? = null
    private var ratingRef: DatabaseReference? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var interstitialAd: InterstitialAd? = null
    private var maxInterstitialAd: MaxInterstitialAd? = null
    private val settingsName: String
    private val favoritesName: String
    private val planName: String
    private val ratingName: String
    private val reviewName: String
    private val requestCode: Int
    private var recipeTitle: String = ""
    private var imageName: String = ""
    private var favorites: String? = null
    private val directions = ArrayList<String>()
    private val kolStarsArray = ArrayList<Float>()
    private var recipeKey: String? = null
    private var reviewNumber: String? = null
    private var userName: String? = null
    private var userPhoto: String? = null
    private var userId: String? = null
    private var reviewText: String? = null
    private var recipesJson: JSONArray? = null
    private var recipeNumber = 0
    private var reviewMap: HashMap<String, Any>? = null
    private lateinit var moreRecipes: ArrayList<Int>
    private var kolArray = ArrayList<Int>()
    private var shareText: String? = null
    private var reviewsJson: JSONArray? = null
    private var page = 0
    private var selectedPosition = 0

    // Binds the recipe header, the ingredient rows, the plan button row and the footer
    // with the directions and more recipes.
    inner class RecipeAdapter(
        private val items: ArrayList<String>?,
        private val groupSize: Int,
        private val footerViewType: Int,
        private val lastViewType: Int
    ) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            when {
                position == 0 -> {
                    holder.recipeName.text = recipeTitle
                    loadImage(imageName, holder.imageRecipe)

                    val label = recipe[0].nutrition.split("/")
                    val protRec: Int
                    val numRec: Float
                    if (label.size > 3) {
                        protRec = (label[4].toFloat() * 0.7 / 200).toInt()
                        if (protRec < 1) numRec = 1.00f
                        else numRec = protRec.toFloat()

                        holder.calendar.text = String.format(getString(StringIds.kcalValue, roundUp(label[0].toFloat(), 1).toString()))
                        holder.prot.text = String.format(getString(StringIds.proteinValue, roundUp(label[1].toFloat(), 1).toString()))
                        holder.carb.text = String.format(getString(StringIds.carbsValue, roundUp(label[2].toFloat(), 1).toString()))
                        holder.fat.text = String.format(getString(StringIds.fatsValue, roundUp(label[3].toFloat(), 1).toString()))
                        holder.portions.text = numRec.toInt().toString()
                    } else {
                        holder.rateView.visibility = View.GONE
                        holder.caloriesLayout.visibility = View.GONE
                    }

                    if(reviewsList.isNotEmpty()){
                        holder.reviewsLayout.setOnClickListener {
                            onFirstItemClick(it)
                        }
                    }

                    if(reviewsList.isEmpty()){
                        holder.buttonAll.visibility = View.GONE
                    }else{
                        holder.buttonAll.visibility = View.VISIBLE
                        holder.buttonAll.setOnClickListener {
                            onSecondItemClick(it)
                        }
                    }

                    holder.buttonRead.setOnClickListener {
                        onThirdItemClick(it)
                    }

                    holder.kcalLayout.removeAllViews()
                    var mealView = View.inflate(appContext, LayoutIds2.kcal_layout, null)
                    holder.kcalLayout.addView(mealView)

                    holder.rating.setStar(0.0f)
                    holder.mark.text = "0"
                    holder.kol.text = String.format(getString(StringIds.textMarksWithValue), 0)

                    if(reviewsList.size > 0) {

                        var markNumber = 0.0f
                        var higherRate = ArrayList<Int>()

                        for (i in 0 until reviewsList.size){
                            markNumber += reviewsList[i]["RATING"].toString().toLong().toFloat()

                            if(reviewsList[i]["RATING"].toString().toLong() >= 4
                                && reviewsList[i]["BODY"].toString().length>=3
                            ){
                                higherRate.add(i)
                            }
                        }

                        val lengthRate = reviewsList.size
                        holder.ratingsCount.text = String.format(getString(StringIds.kolWithRounds), lengthRate)
                        val userCount = lengthRate
                        val mark = markNumber / userCount
                        holder.rating.setStar(mark)
                        holder.mark.text = String.format(roundUp(mark, 1).toString())
                        holder.kol.text = String.format(getString(StringIds.textMarksWithValue), userCount)

                        averageMark = mark
                        marksCount = userCount

                        if(higherRate.size > 0) {

                            holder.kcalLayout.removeAllViews()

                            // Show up to two random well-rated reviews with text
                            for (n in 0 until 2) {
                                if (higherRate.size > 0) {
                                    val mealViewNum =
                                        ConstraintImageTextBinding.inflate(layoutInflater)
                                    mealView = mealViewNum.root

                                    val randomIndex = (0 until higherRate.size).random()
                                    val index = higherRate[randomIndex]
                                    higherRate.removeAt(randomIndex)

                                    mealViewNum.firstText.text = reviewsList[index]["NAME"].toString()
                                    mealViewNum.thirdText.text = reviewsList[index]["BODY"].toString()
                                    mealViewNum.secondText.text = reviewsList[index]["RATING"].toString()

                                    if (canUseNetwork(appContext)) {

                                        Glide.with(appContext)
                                            .load(reviewsList[index]["IMAGE"].toString())
                                            .apply(
                                                RequestOptions()
                                                    .W(
                                                        ContextCompat.getDrawable(
                                                            appContext,
                                                            IconIds.ic_baseline_account_circle_inside
                                                        )
                                                    )
                                                    .h()
                                                    .c()
                                                    .d()
                                                    .f0(true)
                                                    .g(f0.a_2.b)
                                            ).into(mealViewNum.secondImage)

                                        holder.kcalLayout.addView(mealView)
                                    }
                                }
                            }
                        }
                    }

                    val group: ViewGroup
                    if(recipeDescription.isNotEmpty()){
                        val newItemBinding = RecyclerToolbarBinding.inflate(
                            layoutInflater
                        )
                        group = newItemBinding.root
                        newItemBinding.contentLayout.setOnClickListener {
                            onFourthItemClick(it)
                        }
                        newItemBinding.contentLayout.text = recipeDescription
                    } else {
                        val newItemBinding = ContainerButtonBinding.inflate(layoutInflater)
                        group = newItemBinding.root
                        newItemBinding.button.setOnClickListener {
                            onFirstActionClick(it)
                        }
                    }
                    holder.moreLayout.removeAllViews()
                    holder.moreLayout.addView(group)

                    holder.directionLayout.setOnClickListener {
                        onShareClick(it)
                    }

                    holder.favor.setOnClickListener {
                        onOpenCategoryClick(holder, it)
                    }

                    holder.labelImage.setOnClickListener {
                        onBackClick(holder, it)
                    }

                    holder.labelImage.setProgress(0.0f)

                    if(favorite
                    ) {
                        holder.labelImage.setProgress(1.0f)
                        holder.labelImage.addValueCallback(KeyPath("**"),
                            LottieProperty.COLOR_FILTER
                        ) { toggleFavoriteFirstRow(it) }
                    }else{
                        holder.labelImage.addValueCallback(KeyPath("**"),
                            LottieProperty.COLOR_FILTER
                        ) { toggleFavoriteSecondRow(it) }
                    }

                    holder.favor.isActivated = liked

                    holder.authorLayout.visibility = View.GONE

                    if(recipe[0].uid.length>2) {

                        holder.authorLayout.visibility = View.VISIBLE
                        holder.authorName.text = recipe[0].author
                        holder.authorName.setOnClickListener {
                            onAuthorClick(it)
                        }

                        val photoRef: Query = mDatabase.child("Users").child(recipe[0].uid)
                            .child("photoUrl")

                        photoRef.keepSynced(true)

                        photoRef
                            .b(TaskImageListener(this@RecipeActivity, holder))

                    }

                    if(recipe[0].category>0){
                        var category = ""
                        when (recipe[0].category) {
                            100 -> {
                                category = getString(StringIds.imageBreakfast)
                                holder.description.text = getString(StringIds.textBreakfast)
                            }
                            101 -> {
                                category = getString(StringIds.imageSupper)
                                holder.description.text = getString(StringIds.textSupper)
                            }
                            102 -> {
                                category = getString(StringIds.imageLaunch)
                                holder.description.text = getString(StringIds.textLaunch)
                            }
                            103 -> {
                                category = getString(StringIds.imageDinner)
                                holder.description.text = getString(StringIds.textDinner)
                            }
                        }

                        loadImage(category, holder.imageCategory)
                        holder.bannerAd.setOnClickListener {
                            onMoreRecipeFirstClick(it)
                        }

                    }else{
                        holder.bannerAd.visibility = View.GONE
                    }
                }
                position == itemCount - 1 -> {

                    holder.footer.setOnClickListener { onEditClick(it) }
                    holder.directions.removeAllViews()
                    val numberDirections = directions.size
                    for (i in 0 until numberDirections) {

                        val bindDir = ConstraintTwoTextBinding.inflate(layoutInflater)

                        val mealView = bindDir.root

                        bindDir.stepNumber.text =
                            String.format(getString(StringIds.stepWithNumber), (i + 1).toString())
                        val h = directions[i].indexOf(". ")
                        bindDir.stepText.text =
                            String.format(
                                getString(StringIds.stepValue),
                                directions[i].substring(h + 2, directions[i].length)
                            )

                        holder.directions.addView(mealView)

                        if(!resources.getBoolean(BoolIds.hideExtras) && (
                                directions.size<2 || i==1)){
                            val bindKcal = KcalButtonBinding.inflate(layoutInflater)
                            val mealViewNum = bindKcal.root
                            bindKcal.button.setOnClickListener {
                                onOpenKcal(it)
                            }
                            holder.directions.addView(mealViewNum)
                        }
                    }

                    holder.related.removeAllViews()

                    // Each 6-character entry of the favorites gets a trailing "*"
                    val favoriteKeys = AtomicReference<String?>("")
                    if (favorites != null) {
                        val lengthKey = favorites!!.length / 6 // number of 6-character entries
                        favoriteKeys.set(favorites!!)
                        for (i in lengthKey downTo 1) { // start from the end of the key
                            val star = "*"
                            val factor =
                                favoriteKeys.get()!!.substring((i - 1) * 6, (i - 1) * 6 + 6) + star
                            favoriteKeys.set(favoriteKeys.get()!!.replaceRange((i - 1) * 6, (i - 1) * 6 + 6, factor))
                        }
                    }

                    if (resources.getBoolean(BoolIds.isTablet)) {

                        val bindMore = DashboardBinding.inflate(layoutInflater)
                        val mealView = bindMore.root

                        val listNumber = moreRecipes[0]
                        val proteinUrl = formatNumber(ArrayStore.recipeList[listNumber].number.toString())
                        loadRecipeImage(proteinUrl, bindMore.imageRecipe)

                        bindMore.recipeName.text = ArrayStore.recipeList[listNumber].title
                        if (fullIngredients) {
                            bindMore.ingredients.text = ArrayStore.recipeList[listNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipeList[listNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipeList[listNumber].steps
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.ingredients.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.recipeLayout.setOnClickListener { onFirstMoreRecipeClick(it) }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.favoriteButton.visibility = View.GONE
                        }
                        bindMore.favoriteButton.setProgress(0.0f)
                        if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[listNumber].number.toString()))) {
                            bindMore.favoriteButton.setProgress(1.0f)
                            bindMore.favoriteButton.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { firstMoreFavoriteFilter(it) }
                        } else {
                            bindMore.favoriteButton.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { firstMoreDefaultFilter(it) }
                        }
                        bindMore.favoriteButton.setOnClickListener { onFirstMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.kol.text = kolArray[0].toString()
                        if (floor(kolStarsArray[0]) == kolStarsArray[0]) {
                            bindMore.stars.text = String.format(roundUp(kolStarsArray[0], 0).toString())
                        } else {
                            bindMore.stars.text = String.format(roundUp(kolStarsArray[0], 1).toString())
                        }

                        val carbsNumber = moreRecipes[1]
                        val carbsUrl = formatNumber(ArrayStore.recipeList[carbsNumber].number.toString())
                        loadRecipeImage(carbsUrl, bindMore.imageRecipe2)
                        bindMore.recipeName2.text = ArrayStore.recipeList[carbsNumber].title
                        if (fullIngredients) {
                            bindMore.ingredients2.text = ArrayStore.recipeList[carbsNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipeList[carbsNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipeList[carbsNumber].steps
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.ingredients2.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.recipeLayout2.setOnClickListener { onSecondMoreRecipeClick(it) }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.favoriteButton2.visibility = View.GONE
                        }
                        bindMore.favoriteButton2.setProgress(0.0f)
                        if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[carbsNumber].number.toString()))) {
                            bindMore.favoriteButton2.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { secondMoreFavoriteFilter(it) }
                            bindMore.favoriteButton2.setProgress(1.0f)
                        } else {
                            bindMore.favoriteButton2.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { secondMoreDefaultFilter(it) }
                        }
                        bindMore.favoriteButton2.setOnClickListener { onSecondMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.kol2.text = kolArray[1].toString()
                        if (floor(kolStarsArray[1]) == kolStarsArray[1]) {
                            bindMore.stars2.text = String.format(roundUp(kolStarsArray[1], 0).toString())
                        } else {
                            bindMore.stars2.text = String.format(roundUp(kolStarsArray[1], 1).toString())
                        }

                        val lipidsNumber = moreRecipes[2]
                        val lipidsUrl = formatNumber(ArrayStore.recipeList[lipidsNumber].number.toString())
                        loadRecipeImage(lipidsUrl, bindMore.imageRecipe3!!)
                        bindMore.recipeName3!!.text = ArrayStore.recipeList[lipidsNumber].title
                        if (fullIngredients) {
                            bindMore.ingredients3!!.text = ArrayStore.recipeList[lipidsNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipeList[lipidsNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipeList[lipidsNumber].steps
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.ingredients3!!.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.recipeLayout3!!.setOnClickListener { onThirdMoreRecipeClick(it) }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.favoriteButton3!!.visibility = View.GONE
                        }
                        bindMore.favoriteButton3!!.setProgress(0.0f)
                        if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[lipidsNumber].number.toString()))) {
                            bindMore.favoriteButton3.setProgress(1.0f)
                            bindMore.favoriteButton3.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { thirdMoreFavoriteFilter(it) }
                        } else {
                            bindMore.favoriteButton3.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { thirdMoreDefaultFilter(it) }
                        }
                        bindMore.favoriteButton3.setOnClickListener { onThirdMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.kol3!!.text = kolArray[2].toString()
                        if (floor(kolStarsArray[2]) == kolStarsArray[2]) {
                            bindMore.stars3!!.text = String.format(roundUp(kolStarsArray[2], 0).toString())
                        } else {
                            bindMore.stars3!!.text = String.format(roundUp(kolStarsArray[2], 1).toString())
                        }

                        val caloriesNumber = moreRecipes[3]
                        val caloriesUrl = formatNumber(ArrayStore.recipeList[caloriesNumber].number.toString())
                        loadRecipeImage(caloriesUrl, bindMore.imageRecipe4!!)
                        bindMore.recipeName4!!.text = ArrayStore.recipeList[caloriesNumber].title
                        if (fullIngredients) {
                            bindMore.ingredients4!!.text = ArrayStore.recipeList[caloriesNumber].ingredients.replace("\n", ", ")
                        } else {
                            val ingredientsText = getString(StringIds.textIngredients)
                            val ingredientsCount = ArrayStore.recipeList[caloriesNumber].ingredients
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            val stepsText = getString(StringIds.textSteps)
                            val stepsCount = ArrayStore.recipeList[caloriesNumber].steps
                                .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                            bindMore.ingredients4!!.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                        }
                        bindMore.recipeLayout4!!.setOnClickListener { onFourthMoreRecipeClick(it) }
                        if (resources.getBoolean(BoolIds.hideExtras)) {
                            bindMore.favoriteButton4!!.visibility = View.GONE
                        }
                        bindMore.favoriteButton4!!.setProgress(0.0f)
                        if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[caloriesNumber].number.toString()))) {
                            bindMore.favoriteButton4.setProgress(1.0f)
                            bindMore.favoriteButton4.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { fourthMoreFavoriteFilter(it) }
                        } else {
                            bindMore.favoriteButton4.addValueCallback(KeyPath("**"),
                                LottieProperty.COLOR_FILTER
                            ) { fourthMoreDefaultFilter(it) }
                        }
                        bindMore.favoriteButton4.setOnClickListener { onFourthMoreFavoriteClick(favoriteKeys, bindMore, it) }
                        bindMore.kol4!!.text = kolArray[3].toString()
                        if (floor(kolStarsArray[3]) == kolStarsArray[3]) {
                            bindMore.stars4!!.text = String.format(roundUp(kolStarsArray[3], 0).toString())
                        } else {
                            bindMore.stars4!!.text = String.format(roundUp(kolStarsArray[3], 1).toString())
                        }

                        holder.related.addView(mealView)

                    }else {
                        for (n in 0 until 2) {
                            val bindMore =
                                DashboardBinding.inflate(layoutInflater)
                            val mealView = bindMore.root

                            val listNumber = moreRecipes[n]
                            val proteinUrl = formatNumber(ArrayStore.recipeList[listNumber].number.toString())
                            loadRecipeImage(proteinUrl, bindMore.imageRecipe)
                            bindMore.recipeName.text = ArrayStore.recipeList[listNumber].title
                            if (fullIngredients) {
                                bindMore.ingredients.text = ArrayStore.recipeList[listNumber].ingredients.replace("\n", ", ")
                            } else {
                                val ingredientsText = getString(StringIds.textIngredients)
                                val ingredientsCount = ArrayStore.recipeList[listNumber].ingredients
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                val stepsText = getString(StringIds.textSteps)
                                val stepsCount = ArrayStore.recipeList[listNumber].steps
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                bindMore.ingredients.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                            }
                            bindMore.recipeLayout.setOnClickListener { onMoreRecipeClick(n, it) }
                            bindMore.favoriteButton.setProgress(0.0f)
                            if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[listNumber].number.toString()))) {
                                bindMore.favoriteButton.setProgress(1.0f)
                                bindMore.favoriteButton.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { moreFavoriteFilter(it) }
                            } else {
                                bindMore.favoriteButton.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { moreDefaultFilter(it) }
                            }
                            bindMore.favoriteButton.setOnClickListener { onMoreFavoriteClick(favoriteKeys, n, bindMore, it) }
                            bindMore.kol.text = kolArray[n].toString()
                            if (floor(kolStarsArray[n]) == kolStarsArray[n]) {
                                bindMore.stars.text = String.format(roundUp(kolStarsArray[n], 0).toString())
                            } else {
                                bindMore.stars.text = String.format(roundUp(kolStarsArray[n], 1).toString())
                            }

                            val carbsNumber = moreRecipes[n + 2]
                            val carbsUrl = formatNumber(ArrayStore.recipeList[carbsNumber].number.toString())
                            loadRecipeImage(carbsUrl, bindMore.imageRecipe2)
                            bindMore.recipeName2.text = ArrayStore.recipeList[carbsNumber].title
                            if (fullIngredients) {
                                bindMore.ingredients2.text = ArrayStore.recipeList[carbsNumber].ingredients.replace("\n", ", ")
                            } else {
                                val ingredientsText = getString(StringIds.textIngredients)
                                val ingredientsCount = ArrayStore.recipeList[carbsNumber].ingredients
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                val stepsText = getString(StringIds.textSteps)
                                val stepsCount = ArrayStore.recipeList[carbsNumber].steps
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
                                bindMore.ingredients2.text = ingredientsText + " " + ingredientsCount + "\n" + stepsText + " " + stepsCount
                            }
                            bindMore.recipeLayout2.setOnClickListener { onMoreRecipeSecondClick(n, it) }
                            bindMore.favoriteButton2.setProgress(0.0f)
                            if (favoriteKeys.get()!!.contains(formatNumber(ArrayStore.recipeList[carbsNumber].number.toString()))) {
                                bindMore.favoriteButton2.setProgress(1.0f)
                                bindMore.favoriteButton2.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { moreSecondFavoriteFilter(it) }
                            } else {
                                bindMore.favoriteButton2.addValueCallback(KeyPath("**"),
                                    LottieProperty.COLOR_FILTER
                                ) { moreSecondDefaultFilter(it) }
                            }
                            bindMore.favoriteButton2.setOnClickListener { onMoreSecondFavoriteClick(favoriteKeys, n, bindMore, it) }
                            bindMore.kol2.text = kolArray[n + 2].toString()
                            if (floor(kolStarsArray[n + 2]) == kolStarsArray[n + 2]) {
                                bindMore.stars2.text = String.format(roundUp(kolStarsArray[n + 2], 0).toString())
                            } else {
                                bindMore.stars2.text = String.format(roundUp(kolStarsArray[n + 2], 1).toString())
                            }

                            holder.related.addView(mealView)
                        }
                    }

                    holder.relatedEmpty.setOnClickListener {
                        onFooterClick(it)
                    }
                }
                position == itemCount - 2 -> {

                    holder.buttonPlan.setOnClickListener { onMoreClick(it) }

                    if(isChecked()){
                        holder.buttonPlan.text = getText(StringIds.clearList)
                    }else{
                        holder.buttonPlan.text = getText(StringIds.addTo)
                    }
                }
                else -> {
                    val itemPosition = position - 1
                    holder.title!!.text = items!![itemPosition]

                    val bool = checkedList[itemPosition]!!
                    if (!bool) {
                        holder.icon!!.setImageResource(IconIds.ic_plan_white)
                    } else {
                        holder.icon!!.setImageResource(IconIds.ic_plan)
                    }

                    holder.itemView.setOnClickListener {
                        toggleCartItem(itemPosition, holder, this@RecipeAdapter, it)
                    }
                }
            }
        }
    }
}
