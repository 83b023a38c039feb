package com.seltaria.pancakerecipes

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipes.HidesJsonLoader
import app.recipes.IconIds
import app.recipes.LayoutIds
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import recipes.StringIds
import recipes.TipsJsonLoader
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.atomic.AtomicReference
import events.QueryError
import events.RecipeViewModel

class RecipeActivity : AppCompatActivity() {

    private var selectedIndex: Int = 0
    private var currentIndex: Int = 0
    private var ingredientCount: Int = 0
    private var favoriteIndex: Int = 0
    private var ingredientsArray2: JSONArray = JSONArray()

    private var recipeNumber: String? = null
    private lateinit var appContext: Context
    private lateinit var databaseRef: DatabaseReference
    private val myMadeKey: String
    private val favoritesKey: String
    private var favoriteIds: String? = null
    private val author: String
    private var description: String? = null
    private val category: String
    private lateinit var favoritesRef: DatabaseReference
    private lateinit var userRef: DatabaseReference
    private var recipeTitle: String? = null
    private var recipeDescription: String? = null
    private val directions: ArrayList<Any> = ArrayList()
    private var checkedMap: HashMap<*, *>? = null
    private lateinit var settings: SharedPreferences
    private lateinit var settings3: SharedPreferences
    private var favoriteMenuItem: MenuItem? = null
    private var isLoggedIn: Boolean = false
    private var adsEnabled: Boolean = false
    private var maxInterstitialAd: MaxInterstitialAd? = null
    private var maxAdView: MaxAdView? = null
    private val maxAdUnitId: String
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: RecyclerView.Adapter<*>
    private var calendarArray: JSONArray = JSONArray()
    private var calendarIndex: Int = 0
    private var tipText: String = ""
    private var hidden: Boolean = false

    private fun loadSettings() {

        this.settings = getSharedPreferences(this.favoritesKey, Context.MODE_PRIVATE)
        val author = this.author
        if (settings.contains(author)) {
            val favIds: String? = settings.getString(author, "")
            this.favoriteIds = favIds
        }

        this.settings3 = getSharedPreferences(
            this.myMadeKey,
            Context.MODE_PRIVATE
        )
        val category = this.category
        if (settings3.contains(category)) {
            this.description = settings3.getString(category, "")
        }

        this.adsEnabled = false
        val favoriteIds2 = this.favoriteIds
        if (favoriteIds2 != null) {
            val i = 6
            val length = favoriteIds2.length / i
            for (i2 in 0 until length) {
                val substring = favoriteIds2.substring(i2 * 6, (i2 * 6) + 6)
                val recipeNumber = this.recipeNumber

                if (substring == recipeNumber) {
                    this.adsEnabled = true
                }
            }
        }
        this.isLoggedIn = false
        val description2 = this.description
        if (description2 != null) {
            val i3 = 6
            val length2 = description2.length / i3
            for (i4 in 0 until length2) {
                val substring2 = description2.substring(i4 * 6, (i4 * 6) + 6)
                val recipeNumber2 = this.recipeNumber

                if (substring2 == recipeNumber2) {
                    this.isLoggedIn = true
                }
            }
        }
    }

    private fun updateFavoriteIcon() {

        this.calendarArray = JSONArray()
        val hidesJsonLoader = HidesJsonLoader(this.appContext)
        val hidesObject = hidesJsonLoader.load()
        try {
            this.calendarArray = hidesObject.getJSONArray("hides")
            val length = this.calendarArray.length()
            var i = 0
            while (true) {
                if (i >= length) {
                    break
                } else if (this.calendarArray.getJSONObject(i).has(this.recipeNumber)) {
                    this.hidden = true
                    this.calendarIndex = i
                    break
                } else {
                    i++
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (this.hidden) {
            val drawable: Drawable = ResourcesCompat.f(getResources(), IconIds.iconHidden, null)!!
            val wrap: Drawable? = DrawableCompat.r(drawable);
            DrawableCompat.n(
                wrap,
                ContextCompat.getColor(this, LayoutIds.iconTint)
            )
            this.favoriteMenuItem!!.setIcon(wrap)
        } else {
            val drawable2: Drawable = ResourcesCompat.f(getResources(), IconIds.iconShown, null)!!
            val wrap2: Drawable? = DrawableCompat.r(drawable2);
            DrawableCompat.n(
                wrap2,
                ContextCompat.getColor(this, LayoutIds.iconTint)
            )
            this.favoriteMenuItem!!.setIcon(wrap2)
        }
    }

    private fun fetchRating(index: Int) {
        var randomNum: Int
        val recNumber: Query

        val upperRandom: Int =
            if (ArrayStore.language == "uk" || ArrayStore.language == "ru" || ArrayStore.language == "kk" || ArrayStore.language == "az" || ArrayStore.language == "be" || ArrayStore.language == "ka" || ArrayStore.language == "ky" || ArrayStore.language == "hy") {
                90
            } else {
                70
            }

        if (ArrayStore.recipes.isEmpty()) {
            val recipeDataloader = RecipeDataLoader(this)
            val loaded: ArrayList<Any> = recipeDataloader.load()
            ArrayStore.recipes = loaded

            randomNum = (0 until upperRandom).random()
            recNumber =
                databaseRef.child(this@RecipeActivity.getText(StringIds.databaseNode).toString()).child("user-posts")
                    .child(
                        normalizeId(
                            (ArrayStore.recipes[randomNum] as Recipe).number
                                .toString()
                        )
                    )
            recNumber.keepSynced(true)
        } else {
            randomNum = (0 until upperRandom).random()
            recNumber =
                databaseRef.child(this@RecipeActivity.getText(StringIds.databaseNode).toString())
                    .child("user-posts")
                    .child(
                        normalizeId(
                            (ArrayStore.recipes[randomNum] as Recipe).number
                                .toString()
                        )
                    )
            recNumber.keepSynced(true)
        }

        val ref: RecipeViewModel = object : RecipeViewModel {
            override fun onDataChange(snapshot: DataSnapshot) {

                val favouriteCount = snapshot.childrenCount.toInt()

                var rating = 0.0f
                if (snapshot.g()) {

                    val recipes = snapshot.e() as Map<*, *>?
                    val values = recipes!!.values.toTypedArray()

                    // convert array objects to map
                    for (i in 0 until favouriteCount) {
                        val getAll2 = values[i] as HashMap<*, *>
                        if (getAll2["starCount"] != null) {
                            val getAll2 = values[i] as HashMap<*, *>
                            val allStars = getAll2["starCount"] as Long
                            rating += allStars.toFloat()
                        }
                    }
                    rating /= favouriteCount
                    if ((favouriteCount >= 1) && (rating >= 4.4)) {
                        kolFeedsArray[index] = favouriteCount
                        ratings[index] = rating
                        moreRecipes[index] = randomNum
                        setLoadedCount(getSelectedIndex() + 1)
                    } else if (kolFeedsArray[index] < 20) {
                        kolFeedsArray[index] =
                            kolFeedsArray[index] + 1
                        fetchRating(index)
                    } else {
                        kolFeedsArray[index] = favouriteCount
                        ratings[index] = rating
                        moreRecipes[index] = randomNum
                        setLoadedCount(getSelectedIndex() + 1)
                    }
                } else {
                    if (kolFeedsArray[index] < 20) {
                        kolFeedsArray[index] =
                            kolFeedsArray[index] + 1
                        fetchRating(index)
                    } else {
                        kolFeedsArray[index] = 0
                        ratings[index] = 0f
                        moreRecipes[index] = randomNum
                        setLoadedCount(getSelectedIndex() + 1)
                    }
                }
                if (getSelectedIndex() == 4) {
                    adapter.notifyItemChanged(favoritesList.size + 1)
                }
            }

            override fun onCancelled(error: QueryError) {

            }
        }

        recNumber.b(ref)
    }

    private fun loadTips() {
        this.ingredientsArray2 = JSONArray()
        val tipsJsonLoader = TipsJsonLoader(this.appContext)
        val tipsObject: JSONObject = tipsJsonLoader.load()
        try {
            this.ingredientsArray2 = tipsObject.getJSONArray("tips")
            val length: Int = this.ingredientsArray2.length()
            for (i in 0 until length) {
                val jsonObject: JSONObject = this.ingredientsArray2.getJSONObject(i)
                if (jsonObject.has(this.recipeNumber)) {
                    this.tipText = jsonObject.getString(this.recipeNumber)
                    this.ingredientCount = i
                    return
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun loadInterstitialAd() {
        InterstitialAd.load(
            this,
            getString(StringIds.admobInterstitialId),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(myInterstitialAd2: InterstitialAd) {
                    myInterstitialAd = myInterstitialAd2
                    val edit = getSharedPreferences("openstointerstitial", 0).edit()
                    edit.putInt("numbers", 0)
                    edit.apply()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    this@RecipeActivity.myInterstitialAd = null
                    val settings2 = getSharedPreferences("openstointerstitial", 0)
                    var numbers2 = 0
                    numbers2 = if (settings2.contains("numbers")) {
                        settings2.getInt("numbers", 0)
                    } else {
                        0
                    }
                    numbers2 += 1
                    if (numbers2 >= numRecipeValue) {
                        val message: String = adError.message
                        if (!message.contains("Frequency cap reached")) {
                            loadMaxInterstitial()
                        }
                    }
                }
            })
    }

    private fun loadMaxInterstitial() {
        val numberLoaded = AtomicReference<Double?>()
        maxInterstitialAd = MaxInterstitialAd(getString(StringIds.maxInterstitialId), this)
        maxInterstitialAd!!.setListener(InterstitialAdListener(numberLoaded, this))
        maxInterstitialAd!!.loadAd()
    }

    private fun saveHideList() {
        // fails early when the list adapter has not been set up yet
        val currentAdapter = adapter
        val jObject = JSONObject()
        val jObject2 = JSONObject()
        val hidden = this.hidden
        if (hidden) {
            try {
                jObject2.put(this.recipeNumber, hidden)
                if (this.calendarIndex >= 0) {
                    this.calendarArray.put(this.calendarIndex, jObject2)
                } else {
                    this.calendarIndex = this.calendarArray.length()
                    this.calendarArray.put(jObject2)
                }
                jObject.put("hides", this.calendarArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val file = File("data/data/$packageName/hidelist.json")
                file.delete()
                val fileOutputStream = FileOutputStream(file)
                val outputStreamWriter = OutputStreamWriter(fileOutputStream)
                outputStreamWriter.write(jObject.toString())
                outputStreamWriter.close()
            } catch (th: Throwable) {
                showMessage("Exception: $th")
            }
        } else {
            this.calendarArray.remove(this.calendarIndex)
            jObject.put("hides", this.calendarArray)
            try {
                val file2 = File("data/data/$packageName/hidelist.json")
                file2.delete()
                val fileOutputStream2 = FileOutputStream(file2)
                val outputStreamWriter2 = OutputStreamWriter(fileOutputStream2)
                outputStreamWriter2.write(jObject.toString())
                outputStreamWriter2.close()
            } catch (th: Throwable) {
                showMessage("Exception: $th")
            }
        }
    }

    private fun saveTipsList() {
        // fails early when the list adapter has not been set up yet
        val currentAdapter = adapter
        val jObject = JSONObject()
        val jObject2 = JSONObject()
        try {
            jObject2.put(this.recipeNumber, this.tipText)
            if (this.ingredientCount >= 0) {
                this.ingredientsArray2.put(this.ingredientCount, jObject2)
            } else {
                this.ingredientCount = this.ingredientsArray2.length()
                this.ingredientsArray2.put(jObject2)
            }
            jObject.put("tips", this.ingredientsArray2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val file = File("data/data/$packageName/tipslist.json")
            file.delete()
            val fileOutputStream = FileOutputStream(file)
            val outputStreamWriter = OutputStreamWriter(fileOutputStream)
            outputStreamWriter.write(jObject.toString())
            outputStreamWriter.close()
        } catch (th: Throwable) {
            showMessage("Exception: $th")
        }
    }

    fun scrollToTop() {
        this.layoutManager.S1(0)
    }

    fun setLoadedCount(selected: Int) {
        this.selectedIndex = selected
    }

    fun normalizeId(value: String): String {
        var value = value
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        if (value.length < 6) {
            value = "0$value"
        }
        return if (value.length < 6) {
            "0$value"
        } else {
            value
        }
    }

    companion object {

        var adView: AdView? = null

    }

}
