package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.ColorIds
import app.recipes.DimenIds
import app.recipes.IdIds
import res.StringIds
import app.recipes.ViewIds
import app.ui.binding.FormBinding
import app.ui.binding.RecyclerToolbarBinding

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.l0_2
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.b_2
import java.util.ArrayList
import org.json.JSONArray

import n.e_2

class RecipeActivity : AppCompatActivity() {
    private lateinit var mSettings2: SharedPreferences
    internal var ingredients: ArrayList<String> = ArrayList()
    private lateinit var mAuth: FirebaseAuth
    internal var directions: ArrayList<String> = ArrayList()
    private lateinit var mAdapter: RecyclerView.Adapter<*>
    internal var isFavorite: Boolean = false
    private var moreRecipes: ArrayList<String> = ArrayList()
    private lateinit var mLayoutManager: LinearLayoutManager
    private var startTime: Long = 0L
    private lateinit var mSettings: SharedPreferences
    private lateinit var mSettings3: SharedPreferences
    private var currentIndex: Int = 0
    private var rating: Float = 0f
    internal lateinit var appContext: Context
    internal var isPremium: Boolean = false
    internal lateinit var binding: RecyclerToolbarBinding
    private var adsEnabled: Boolean = false // is it favorites?
    private var isLoggedIn: Boolean = false   //made
    private var recipeRef: b_2? = null
    private var favoritesRef: b_2? = null
    private val nameKey: String
    private val author: String
    private val category: String
    private val settings2Name: String
    private val mkey: String
    private val displayLimit: Int
    internal var favoriteIds: String? = null
    private var description: String? = null
    private var recipeTitle: String? = null
    private val items: ArrayList<String> = ArrayList()
    private val reviewsList: ArrayList<String> = ArrayList()
    internal var recipeNumber: String? = null
    internal var cookTime: String? = null
    internal var recipeCategory: String? = null
    internal var recipeDescription: String? = null
    private var tipText: String? = null
    private var calendarArray: JSONArray? = null
    private var calendarIndex: Int = 0

    companion object {
        private var adView: AdView? = null

        fun getAdView(): AdView? = adView

        fun setAdView(value: AdView?) {
            adView = value
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    internal fun toggleMade(textButton: TextView) {
        val editor = mSettings3.edit()
        if (!isLoggedIn) {
            textButton.isHovered = true
            isLoggedIn = true
            description = description!! + recipeNumber
            editor.putString(category, description).apply()
            logRecipeEvent("add_to_made", "recipe", "add_to_made")
            showMessage(getText(StringIds.added_to_made) as String)
        }
        else {
            textButton.isSelected = false
            isLoggedIn = false
            var madeTemp = ""
            var index7 = 0
            // recipe numbers are stored back to back, six characters each
            while (index7 < description!!.length / 6) {
                val currentRecipeNumber = description!!.substring(index7 * 6, (index7 + 1) * 6)
                if (currentRecipeNumber != recipeNumber) {
                    madeTemp += currentRecipeNumber
                }
                index7++
            }
            if (madeTemp != description) {
                description = madeTemp
                editor.putString(category, description).apply()
            }
            showMessage(getText(StringIds.dell_from_made) as String)
            logRecipeEvent("dell_from_made", "recipe", "dell_from_made")
        }

    }
    ////////////////////////////////////////////////////////////////////////////////////////////
    private fun toggleFavorite(buttonFavorite: LottieAnimationView) {
        val editor = mSettings.edit()
        if (!adsEnabled) {
            adsEnabled = true
            buttonFavorite.s(e_2("**"), l0_2.K) {
                PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favorite_active), PorterDuff.Mode.SRC_ATOP)
            }
            buttonFavorite.speed = 4f
            buttonFavorite.F()

            favoriteIds = favoriteIds!! + recipeNumber
            editor.putString(author, favoriteIds).apply()
            logRecipeEvent("add_to_favor", "recipe", "add_to_favor")
            favoritesRef?.l(favoriteIds)
            showMessage(getText(StringIds.added_to_favor) as String)
        }
        else {
            buttonFavorite.s(e_2("**"), l0_2.K) {
                PorterDuffColorFilter(ContextCompat.getColor(appContext, ColorIds.favorite_inactive), PorterDuff.Mode.SRC_ATOP)
            }
            buttonFavorite.speed = -4f
            buttonFavorite.F()
            adsEnabled = false
            var _textButton = ""
            var index7 = 0
            // recipe numbers are stored back to back, six characters each
            while (index7 < favoriteIds!!.length / 6) {
                val currentRecipeNumber = favoriteIds!!.substring(index7 * 6, (index7 + 1) * 6)
                if (currentRecipeNumber != recipeNumber) {
                    _textButton += currentRecipeNumber
                }
                index7++
            }
            if (_textButton != favoriteIds) {
                favoriteIds = _textButton
                editor.putString(author, favoriteIds).apply()
            }
            logRecipeEvent("dell_from_favor", "recipe", "dell_from_favor")
            favoritesRef?.l(favoriteIds)
            showMessage(getText(StringIds.dell_from_favor) as String)

        }
    }

    ///  FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK // FEEDBACK//
    private fun openFeedbacks() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected){

            var intent = Intent(
                this,
                FeedbacksActivity::class.java)
            intent.putExtra("numRecipe", recipeNumber)
            intent.putExtra("titleRecipe", recipeTitle)
            startActivity(intent)
        }
        else {
            showMessage(getText(StringIds.net_problem) as String)
        }

    }
    /////////////////////////////write_feedback/////////////////////////////////////

    private fun openWriteReview() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected){
            if(mAuth.g() != null) {
                val intent = Intent(this, WriteReviewActivity::class.java)
                intent.putExtra("numRecipe", recipeNumber)
                intent.putExtra("titleRecipe", recipeTitle)
                intent.putExtra("kol", currentIndex)
                intent.putExtra("mark", rating)
                startActivity(intent)

            } else {
                val intent = Intent(
                    this,
                    RegistrationActivity::class.java
                )
                intent.putExtra("fromActivity", "Recipe")
                startActivity(intent)
            }
        }
        else {
            showMessage(getText(StringIds.net_problem) as String)
        }
    }

    // counts recipe opens for the interstitial and puts an AdMob banner in the layout;
    // when the banner fails to load, an AppLovin banner takes its place
    private fun loadBannerAd() {
        if (!isAdsDisabled()) {
            var opens = 0
            val sharedPreferences = getSharedPreferences("openstointerstitial", Context.MODE_PRIVATE)
            if (sharedPreferences.contains("numbers")) {
                opens = sharedPreferences.getInt("numbers", 0)
            }
            opens++
            val editor = sharedPreferences.edit()
            editor.putInt("numbers", opens)
            editor.apply()
            if (opens >= startTime) {
                showInterstitial()
            }
            adView = AdView(this)
            binding.mainLayout.addView(adView)
            val params = adView!!.layoutParams as ConstraintLayout.LayoutParams
            params.t = IdIds.main_layout
            params.v = IdIds.main_layout
            params.l = IdIds.main_layout
            adView!!.id = ViewCompat.m()
            adView!!.adUnitId = getString(StringIds.banner_ad_unit_id)
            adView!!.setAdSize(getAdSize())
            val request = AdRequest.Builder().build()
            adView!!.loadAd(request)
            adView!!.adListener = object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    interstitialAd = null
                    binding.mainLayout.removeView(getAdView())
                    setAdView(null)
                    maxAdView = MaxAdView(getString(StringIds.max_ad_unit_id), appContext)
                    maxAdView!!.id = ViewIds.generateId()
                    val heightPx = resources.getDimensionPixelSize(DimenIds.banner_height)
                    maxAdView?.layoutParams = FrameLayout.LayoutParams(-1, heightPx)
                    binding.mainLayout.addView(maxAdView)
                    val maxParams = maxAdView!!.layoutParams as ConstraintLayout.LayoutParams
                    maxParams.t = IdIds.main_layout
                    maxParams.v = IdIds.main_layout
                    maxParams.l = IdIds.main_layout
                    maxAdView!!.id = ViewCompat.m()
                    maxAdView!!.loadAd()
                    maxAdView!!.setListener(BannerAdListener(this@RecipeActivity))
                }

                override fun onAdLoaded() {
                    val set = ConstraintSet()
                    set.n(binding.mainLayout)
                    // bottom (4) of the list to the top (3) of the banner
                    set.q(IdIds.recycler_view, 4, getAdView()!!.id, 3)
                    set.i(binding.mainLayout)
                }
            }
        }
    }

    private fun refreshReviews() {
        openUserRecipes()
        binding.recyclerView.setHasFixedSize(true)
        mAdapter = RecipeAdapter(items)
        mLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.adapter = mAdapter
    }

    // ads are off when a flag is saved under mkey or checkPremium() reports it
    private fun isAdsDisabled(): Boolean {
        mSettings2 = getSharedPreferences(settings2Name, Context.MODE_PRIVATE)
        var noAdsFlag: String? = ""
        if (mSettings2.contains(mkey)) {
            noAdsFlag = mSettings2.getString(mkey, "")
        }
        if (noAdsFlag!!.isEmpty() && checkPremium()) {
            noAdsFlag = "1"
        }
        return noAdsFlag.isNotEmpty()
    }
// //////////////////TIPS // //////////////////TIPS // //////////////////TIPS // //////////////////TIPS /
private fun onTipCancelClick(tipDialog: AlertDialog,  view: View) {
    tipDialog.dismiss()
    this.hideKeyboard()
    mAdapter.notifyItemChanged(0)
    saveTipsList()
}

    private fun onTipSubmitClick(bindingDialog: FormBinding, tipDialog: AlertDialog,  view: View) {
        tipText = bindingDialog.textInput.text.toString()
        tipDialog.dismiss()
        this.hideKeyboard()
        mAdapter.notifyItemChanged(0)
        saveTipsList()
        logRecipeEvent("write_tip", "recipe", "write_tip")
    }
}
