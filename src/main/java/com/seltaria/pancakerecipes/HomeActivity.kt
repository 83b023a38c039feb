package com.seltaria.pancakerecipes

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.recipes.Recipe
import androidx.fragment.app.Fragment
import app.recipes.AccountFragment
import com.google.android.material.appbar.AppBarLayout
import app.ui.binding.DrawerMainBinding
import com.applovin.mediation.ads.MaxAdView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {

    lateinit var binding: DrawerMainBinding
    var maxAdView: MaxAdView? = null
    var bannerBottomMargin = 0
    var pendingBannerShow = false

    // The main tabs: each item of the bottom navigation's menu (menu/home_tabs) shows its fragment in frameContainer
    private val tabs = mapOf<Int, () -> Fragment>(
        R.id.tab_categories to ::CategoryFragment,
        R.id.tab_favorites to ::RecipeListFragment2,
        R.id.tab_made to ::SavedRecipesFragment,
        R.id.tab_shopping to ::ShoppingListFragment,
        R.id.tab_account to ::AccountFragment,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DrawerMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar's share item is shown by the tab that has something to share
        binding.toolbar.inflateMenu(R.menu.home_toolbar)
        // shareItem and appBar are shared statics, so each new HomeActivity points them at its own
        // views; reading them before the first onCreate throws.
        shareItem = binding.toolbar.menu.findItem(R.id.action_share)
        appBar = binding.appBar

        // showTab returns false for an item with no tab, and then the selection stays where it
        // was.
        binding.bottomNav.setOnItemSelectedListener { showTab(it.itemId) }
        // After a recreation the fragment manager brings the shown tab back itself; showing it
        // here too would replace it with a new fragment.
        if (savedInstanceState == null) showTab(binding.bottomNav.selectedItemId)

        // The ads are set up off the main thread.
        GlobalScope.launch(Dispatchers.IO, block = HomeAdsInitCoroutine(this, this))

        val updateManager = AppUpdateManagerFactory.create(this)
        updateManager.appUpdateInfo.addOnSuccessListener(HomeUpdateListener(updateManager, this, UPDATE_REQUEST_CODE))

        syncFavorites()
        openHandedRecipe()
    }

    // The recipe screen for the recipe at this place in the recipe list (as the tabs' lists call it)
    fun openRecipe(numArray: Int) {
        val intent = Intent(this, RecipeActivity::class.java)
        val array = ArrayList<Recipe>()
        // A place outside ArrayStore.recipes throws here. The extra is a list that holds just this
        // one recipe.
        array.add(ArrayStore.recipes[numArray])
        intent.putExtra("numRecipe", array)
        startActivity(intent)
    }

    // The splash hands over the recipe it was opened for in "r": a recipe number from a notification or a link,
    // or "day" for the recipe of the day it saved; a number that matches no recipe opens nothing
    private fun openHandedRecipe() {
        val handed = intent.getStringExtra("r") ?: return
        val index = if (handed == "day") {
            // This is -1 when no recipe of the day was saved, and the range check below then opens
            // nothing.
            getSharedPreferences("dayrecipe", MODE_PRIVATE).getInt(getString(R.string.recipe), -1)
        } else {
            // A string that isn't a number gives null, which equals no recipe's number, so the
            // result is -1.
            ArrayStore.recipes.indexOfFirst { it.number == handed.toIntOrNull() }
        }
        if (index in ArrayStore.recipes.indices) {
            openRecipe(index)
        }
    }

    private fun showTab(itemId: Int): Boolean {
        val fragment = tabs[itemId]?.invoke() ?: return false
        // Each tab starts with the share item hidden.
        shareItem.isVisible = false
        // The container holds one tab at a time; replace takes off the one shown before.
        supportFragmentManager.beginTransaction().replace(binding.frameContainer.id, fragment).commit()
        return true
    }

    fun openSearch(code: String) {
        startActivity(Intent(this, SearchActivity::class.java).putExtra("numCategory", code))
    }

    // The saved recipes of a signed-in user are kept the same on the device and in the database
    private fun syncFavorites() {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val favoritesRef = FirebaseDatabase.getInstance().reference.child("Favorites").child(user.uid)
        favoritesRef.addListenerForSingleValueEvent(
            HomePreferenceSyncListener(getSharedPreferences("myfavoritesnew", MODE_PRIVATE), "numbers", favoritesRef)
        )
    }

    // The MAX banner sits under the bottom navigation, which moves up once the banner shows
    fun setupBannerAdNow() {
        val adView = MaxAdView(getString(R.string.max_banner_ad_unit), this)
        val bannerHeight = resources.getDimensionPixelSize(R.dimen.banner_height)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, bannerHeight)
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        adView.layoutParams = params
        // It stays invisible until the listener hears that an ad has loaded.
        adView.visibility = View.INVISIBLE
        adView.setListener(HomeBannerAdListener(this, bannerHeight))
        binding.contentView.addView(adView)
        maxAdView = adView
        adView.loadAd()
    }

    fun openAccount() {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    fun sendNewRecipe() {
        startActivity(Intent(this, SendRecipeActivity::class.java))
    }

    // The sign-in screen and the "my recipes" list go back once a user signs in or out: the account tab then shows
    // again, as the sign-in state now has it. Any other back leaves the screen.
    override fun onBackPressed() {
        // This is what the account tab shows inside its own fragment. It is null when no tab
        // fragment is shown.
        val shown = supportFragmentManager.findFragmentById(binding.frameContainer.id)?.childFragmentManager?.fragments?.firstOrNull()
        val signedIn = FirebaseAuth.getInstance().currentUser != null
        if (binding.bottomNav.selectedItemId == R.id.tab_account && (shown is RecipeListFragment) != signedIn) {
            showTab(R.id.tab_account)
        } else super.onBackPressed()
    }

    // Back from the list's onResume once nobody is signed in any more, after the resume has finished
    fun scheduleBackPress() {
        Handler(Looper.getMainLooper()).post { onBackPressed() }
    }

    companion object {
        /**
         * These belong to the HomeActivity created last.
         */
        lateinit var shareItem: MenuItem
        lateinit var appBar: AppBarLayout
        private const val UPDATE_REQUEST_CODE = 17
    }
}
