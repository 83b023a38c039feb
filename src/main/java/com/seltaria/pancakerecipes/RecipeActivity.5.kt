package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.load.engine.GlideException
import com.seltaria.pancakerecipes.databinding.ActivityRecipeBinding
import com.seltaria.pancakerecipes.databinding.DialogTipBinding
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap

class RecipeActivity : AppCompatActivity() {

    private lateinit var recipeListener: p6.g
    private lateinit var binding: ActivityRecipeBinding
    private var maxInterstitialAd: MaxInterstitialAd? = null
    private val ingredientLines = ArrayList<String>()
    private val directions = ArrayList<String>()
    private lateinit var reviewsList: ArrayList<String>
    private var ingredientsArray = JSONArray()
    private var ingredientsList =  JSONArray()
    private var favoriteIndex = -1
    private lateinit var ingredientsObject: JSONObject
    private var isPremium = false
    private  var numRecipe = ""
    private lateinit var moreRecipes: ArrayList<Int>
    private var adsEnabled = false
    private var checkedMap = HashMap<Int, Boolean>()
    private lateinit var settings: SharedPreferences
    private var cartItems = ArrayList<Float>()
    private var favorites = ArrayList<Int>()
    private var tipText: String = ""
    private lateinit var settings3: SharedPreferences
    private lateinit var calendarArray: JSONArray
    private lateinit var recipe: ArrayList<Recipes>
    private lateinit var favoritesRef: com.google.firebase.database.b_2
    private lateinit var databaseRef: com.google.firebase.database.b_2
    private lateinit var myRef: com.google.firebase.database.b_2
    private var interstitialAd: InterstitialAd? = null
    private var maxAdView: MaxAdView? = null
    private val maxAdUnitId = ""
    private var startTime: Long = 0
    private var reviewsCount = 0
    private var hidden = false
    private var isFavorite = false
    private  val displayLimit = 0
    private  val favoritesKey = ""
    private  val imageKey2 = "";
    private lateinit var analytics: FirebaseAnalytics
    private lateinit var appContext: Context



    fun S0(num: String, image: ImageView) {
            val newNum = normalizeId(num)

            val text = getText(R.string.images_base_url)
            val text1 =  getText(R.string.images_folder_url)
            val s1 = "" + text + text1  + "imagesSmall/img" + newNum + ".webp"

            if (isActivityAlive((this@RecipeActivity))) {
                com.bumptech.glide.b_2.u((this@RecipeActivity)).t(s1).a(
                    u0.h_2().W(
                        ContextCompat.getDrawable(
                            appContext,
                            R.drawable.placeholder
                        )).c().g(f0.a_2.a).V(256, 256))
                        .B0(object : u0.g<Drawable> {
                            override fun g(resource: Drawable?, model: Any?, target: v0.h_2<Drawable>?, dataSource: d0.a_2?, isFirstResource: Boolean): Boolean {
                                return false;
                            }

                            override fun f(e: GlideException?, model: Any?, target: v0.h_2<Drawable>?, isFirstResource: Boolean): Boolean {
                                val storageRef = com.google.firebase.storage.d_2.f().o()
                                val text = getString(R.string.images_folder)
                                val folderRef = storageRef.a( text)
                                val s1 = "imagesSmall/img" + newNum + ".webp"

                                val imageRef = folderRef.a(s1)

                                val callback = SmallThumbnailCallback(this@RecipeActivity, image)

                                imageRef.e().addOnSuccessListener { callback.invoke(it) }.addOnFailureListener {
                                    o6.a_2.a(i8.a_2.a).c(it)
                                }
                                return false;
                            }
                        }).z0(image)
            }
    }

    fun T0(): Int {
        return reviewsCount
    }


    fun U0(): String {
        return tipText
    }

    fun X0(): Boolean {
        var allChecked = true
        for( i in 0 until checkedMap.size ) {
            if( !checkedMap[i]!! ) {
                allChecked = false
            }
        }
        return allChecked
    }

    fun Z0(position: Int) {
        myRef.g(recipeListener)
        reviewsCount = 0
        reviewsList.clear()
        checkedMap.clear()
        recipe.clear()
        recipe.add(ArrayStore.recipes[position])
        if(ArrayStore.recipes == null || ArrayStore.recipes.isEmpty())
            ArrayStore.recipes = RecipesLoader((this@RecipeActivity)).load()

        moreRecipes = ArrayList()
        favorites.clear()
        cartItems.clear()
        for (i1 in 0..3) {
            if (ArrayStore.recipes == null && ArrayStore.recipes.size <= 0) {
                ArrayStore.recipes = RecipesLoader((this@RecipeActivity)).load()
                moreRecipes.add((0 until 50).random())
                favorites.add(0)
                cartItems.add(0f)
            } else {
                moreRecipes.add(
                    (0 until
                            if (ArrayStore.language == "uk" || ArrayStore.language == "ru" || ArrayStore.language == "kk" || ArrayStore.language == "az" || ArrayStore.language == "be" || ArrayStore.language == "ka" || ArrayStore.language == "ky" || ArrayStore.language == "hy") 90 else 70
                    ).random()
                )
                favorites.add(0)
                cartItems.add(0f)
            }
        }


        val kol1 = recipe[0].getKcal().toString()
        val taskid = kol1

        numRecipe = normalizeId(taskid)

        ingredientLines.clear()
        reviewsList.clear()
        directions.clear()
        isPremium = false
        favoriteIndex = -1
        tipText = ""

        loadTips()

        loadSettings()

        refreshFavorites()

        loadFavorites()

        initBinding()
        initReviews()
        loadIngredients()
        for (i1 in 0..3) {
            favorites[i1] = 0
            cartItems[i1] = 0f
            loadRecipeRating(i1)
        }
    }

    fun g1() {
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this,Intent((this), KcalActivity::class.java))
    }

    fun k1() {
        val tipDialogBuilder = n4.b_2(appContext)
        val bindingDialog =  DialogTipBinding.inflate(layoutInflater)
        val flat2 = bindingDialog.root
        tipDialogBuilder.u(flat2)
        tipDialogBuilder.o(true)
        val tipDialog = tipDialogBuilder.a()
        bindingDialog.textInput.setText((tipText))
        val cancellerOnClickListener =
            View.OnClickListener { view: View? ->
                tipDialog.dismiss()
            }
        bindingDialog.firstButton.setOnClickListener(cancellerOnClickListener)
        val cancellerOnClickListener2 =
            View.OnClickListener { view: View? ->
                val textInput = bindingDialog.textInput.getText().toString()
                if (textInput != (tipText)) {
                    if (textInput.isEmpty()) {
                        tipText = ""
                        Toast.makeText(
                            (this@RecipeActivity),
                            ((this@RecipeActivity).getText(R.string.tip_removed)),
                            Toast.LENGTH_SHORT
                        ).show()
                        tipDialog.dismiss()
                    } else {
                        tipText = textInput
                        saveTipsList()
                        addTips()
                        tipDialog.dismiss()
                    }
                } else {
                    tipDialog.dismiss()
                }
            }
        bindingDialog.secondButton.setOnClickListener(cancellerOnClickListener2)
        tipDialog.show()
    }

    override fun onBackPressed() {
            if (interstitialAd != null) {
                interstitialAd?.show((this@RecipeActivity))
            }else if (this.maxInterstitialAd != null && this.maxInterstitialAd!!.isReady()) {
                this.maxInterstitialAd!!.showAd()
            }
            val intent = Intent()
            intent.putExtra("isHide", hidden)
            setResult(RESULT_OK, intent)
            finish()
            super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        this@RecipeActivity.window.decorView
        super.onCreate(bundle)
        if (!resources.getBoolean(R.bool.is_tablet)
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        binding =  ActivityRecipeBinding.inflate(layoutInflater)

        val flat2 = binding.root
        setContentView(flat2)

        intent.data
        val remoteConfig =  b9.a_2.a(i8.a_2.a)


        startTime = remoteConfig.o("numbersOfRecipesToInterstitial")

        isFavorite = remoteConfig.k( "isShowIngredients")


        reviewsList =  ArrayList()

        checkedMap =  HashMap()


        appContext = (this@RecipeActivity)


        if (!(bundle == null) && bundle.containsKey("recipe")) {
                    recipe = bundle.getSerializable("recipe") as ArrayList<Recipes>
        }
        else {
            recipe = ((intent.getSerializableExtra("numRecipe")) as ArrayList<Recipes>)
        }

        if (ArrayStore.recipes.isEmpty())
                ArrayStore.recipes = RecipesLoader(appContext).load()


            moreRecipes =  ArrayList()
            if (bundle == null) {
                for (i in 0..3) {
                    if (ArrayStore.recipes == null && ArrayStore.recipes.size <= 0) {
                        ArrayStore.recipes = RecipesLoader((this@RecipeActivity)).load()
                        moreRecipes.add((0 until 50).random())
                        favorites.add(0)
                        cartItems.add(0f)
                    } else {
                        moreRecipes.add(
                            (0 until
                                    if (ArrayStore.language == "uk" || ArrayStore.language == "ru" || ArrayStore.language == "kk" || ArrayStore.language == "az" || ArrayStore.language == "be" || ArrayStore.language == "ka" || ArrayStore.language == "ky" || ArrayStore.language == "hy") 90 else 70
                            ).random()
                        )
                        favorites.add(0)
                        cartItems.add(0f)
                    }
                }
            } else {
                moreRecipes =   bundle.getIntegerArrayList("moreRecipes")!!
                favorites =   bundle.getIntegerArrayList("kolFeeds")!!
                cartItems =  bundle.getSerializable("kolStars") as ArrayList<Float>
            }


        numRecipe = normalizeId(recipe[0].getKcal().toString())

        initBinding()

        ingredientLines.clear()
        loadTips()
        loadSettings()

        refreshFavorites()



        initReviews()
        if (bundle == null) {
            for (i1 in 0..3) {
                favorites[i1] = 0
                cartItems[i1] = 0f
                loadRecipeRating(i1)
            }
        }

        loadIngredients()

        if ((!resources.getBoolean(R.bool.hide_banner))
        ) {
            showBannerAd()
        }

    }


    override fun onDestroy() {
        recipeListener?.let { myRef.g(it) }
        currentAdView?.destroy()
        if (maxAdView != null) {
            maxAdView!!.destroy()
        }

        binding.recyclerView.adapter = null  // Сброс адаптера

        super.onDestroy()
    }

    override fun onPause() {
        if (currentAdView != null) currentAdView!!.pause()
        maxAdView?.stopAutoRefresh()

        com.bumptech.glide.b_2.t((appContext!!)).w()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == displayLimit && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            requestCalendarPermission()
        }
    }

    override fun onResume() {
        super.onResume()
        com.bumptech.glide.b_2.t((appContext!!)).x()
        if (currentAdView != null) currentAdView!!.resume()
        maxAdView?.startAutoRefresh()
        if (ArrayStore.recipes.isEmpty())
            ArrayStore.recipes = RecipesLoader(appContext).load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("recipe", recipe)
        outState.putIntegerArrayList("kolFeeds", favorites)
        outState.putSerializable("kolStars", cartItems)
        outState.putIntegerArrayList("moreRecipes", moreRecipes)
    }

    override fun onStart() {
        super.onStart()
        loadFavorites()
    }


    fun roundToScale(value: Float, digits: Int): BigDecimal {
        return BigDecimal("" + value).setScale(
            digits,
            RoundingMode.HALF_UP
        )
    }

    fun loadShoppingFile() {
        ingredientsObject = JSONObject()
        ingredientsArray = JSONArray()
        ingredientsList = JSONArray()
        appContext = (this@RecipeActivity)

        val shoppingFile = ShoppingListFile(this@RecipeActivity).loadShoppingListNew()

        ingredientsObject = shoppingFile
        try {
            ingredientsArray = ingredientsObject.getJSONArray("IngredientsNew")


            for (i in 0 until ingredientsArray.length()) {

                val obj = ingredientsArray.getJSONObject(i)
                if (obj.has(numRecipe)) {

                    ingredientsList = obj.getJSONArray(numRecipe)
                    favoriteIndex = i
                    break
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


        for( i in 0 until ingredientLines.size) {
            checkedMap[i] = false
            for( j in 0 until ingredientsList.length()) {
                var text="";
                try {
                    text = ingredientsList.getJSONObject(j).getString(j.toString()) ;
                } catch (e:JSONException) {
                    e.printStackTrace()
                }
                if( ingredientLines[i] == (text)) {
                    checkedMap[i] = true
                    break
                }
            }
        }
    }

    companion object {
        private var currentAdView: AdView? = null

        var adView: AdView?
            get() // Экземпляр AdView.
            {
                return currentAdView
            }
            set(adView) // AdView для хранения.
            {
                currentAdView = adView
            }
    }
}
