/*
 * Builds a week of meal suggestions and shows it as seven day pages in a tab pager, with a banner
 * ad for users who are neither premium nor within a reward window. On start it reads the saved
 * menu JSON into the menu field, then builds the pager; the action button either generates a new
 * random menu at once or asks first, writes it to a file and recreates the activity so the pages
 * are rebuilt from the new data. The banner first tries an AdView and, if that fails to load,
 * swaps in a MaxAdView; either way the pager's bottom is re-attached to the banner's top once it
 * loads. Both ad views are destroyed with the activity.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.recipes.MenuJsonLoader
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import app.recipes.ViewIds

import app.ui.binding.ButtonTextBinding
import app.ui.binding.TabPagerBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Random
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuActivity : AppCompatActivity() {
    private lateinit var binding : TabPagerBinding
    private lateinit var adapter : DayPagerAdapter
    private lateinit var context: Context
    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null
    /**
     * Holds one entry per day, at indexes 0 to 6; each entry is a JSONArray of single-key slot
     * objects, filled by loadMenu or createMenu.
     */
    private var menu : JSONArray = JSONArray()

    /**
     * The reward time is kept as a millisecond string under "numbers"; for example, saved at
     * 1,000,000 and checked at 1,000,000 + 86,399,999, the difference is just under one day, so
     * the reward is still active.
     */
    private fun isRewardActive(): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        var validUntil = false
        val myPrefReward = getSharedPreferences("reward", Context.MODE_PRIVATE)
        var rewardTimestamp = ""

        if (myPrefReward.contains("numbers")) {
            rewardTimestamp = myPrefReward.getString("numbers", "")!!
        }

        // Requiring more than one character skips the empty default before toLong runs.
        if(rewardTimestamp.length > 1 &&
            currentTimestamp - rewardTimestamp.toLong() < TimeUnit.DAYS.toMillis(1)) {

            validUntil = true
        }
        return validUntil
    }

    /**
     * Picks one recipe per meal code for each of seven days and saves the result, so afterwards
     * every day array holds four objects, such as [{"0":"12"},{"1":"40"},{"2":"7"},{"3":"55"}],
     * each value being the recipe's numArray as a string.
     */
    private fun createMenu() {
        var numRecipe: Int

        // Recipes are loaded into the shared store only the first time, then reused on later
        // calls.
        if (ArrayStore.recipes.isEmpty()) {
            ArrayStore.recipes = RecipeDataLoader(context).load()
        }

        menu = JSONArray()
        val root = JSONObject()

        for (i in 1..7) {
            var slot = JSONObject()
            val day = JSONArray()
            numRecipe = 0
            // Draws random recipes until one has meal code 100; setting numRecipe to 2 is what
            // ends the loop, and a fresh slot object is started so the next meal gets its own
            // entry.
            do {
                val random = Random()
                val index = random.nextInt(ArrayStore.recipes.size)
                if (ArrayStore.recipes[index].meal == 100) {
                    numRecipe = 2
                    slot.put("0", "${ArrayStore.recipes[index].numArray}")
                    day.put(slot)
                    slot = JSONObject()
                }
            } while (numRecipe <= 1)

            numRecipe = 0
            do {
                val random = Random()
                val index = random.nextInt(ArrayStore.recipes.size)
                if (ArrayStore.recipes[index].meal == 102) {
                    numRecipe = 2
                    slot.put("1", "${ArrayStore.recipes[index].numArray}")
                    day.put(slot)
                    slot = JSONObject()
                }
            } while (numRecipe <= 1)

            numRecipe = 0
            do {
                val random = Random()
                val index = random.nextInt(ArrayStore.recipes.size)
                if (ArrayStore.recipes[index].meal == 103) {
                    numRecipe = 2
                    slot.put("2", "${ArrayStore.recipes[index].numArray}")
                    day.put(slot)
                    slot = JSONObject()
                }
            } while (numRecipe <= 1)

            numRecipe = 0
            do {
                val random = Random()
                val index = random.nextInt(ArrayStore.recipes.size)
                if (ArrayStore.recipes[index].meal == 101) {
                    numRecipe = 2
                    slot.put("3", "${ArrayStore.recipes[index].numArray}")
                    day.put(slot)
                    slot = JSONObject()
                }
            } while (numRecipe <= 1)
            // Days 1 to 7 are stored at indexes 0 to 6, matching the order of the pager pages.
            menu.put(i - 1, day)
        }

        root.put("menu", menu)

        try {
            // Any older menu file at this path is deleted before the new JSON is written under the
            // same name.
            val pathData = "data/data/$packageName/${getString(R.string.menu_file)}.json"
            val file = File(pathData)
            file.delete()

            val out = FileOutputStream(file)
            val writer = OutputStreamWriter(out)

            writer.write(root.toString())
            writer.close()

        } catch (t: Throwable) {
            Log.e("MenuFile", t.message.toString())
        }
        // Recreating the activity runs onCreate again, so loadMenu and the pager setup pick up the
        // state after the write.
        recreate()
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private fun getAdSize(): AdSize {
        val displayMetrics = this.resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        var adWidth = (adWidthPixels / displayMetrics.density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Does nothing for premium or rewarded users; otherwise the AdView is pinned to the parent's
     * top, bottom and start edges, and a generated id lets the pager be constrained to it later.
     */
    private fun loadBannerAd() {

        if (!isPremium()) {
            adView = AdView(this)
            binding.contentLayout.addView(adView)

            val params = adView!!.layoutParams as ConstraintLayout.LayoutParams
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            adView!!.id = ViewCompat.generateViewId()

            adView!!.adUnitId = getString(R.string.banner_ad_unit)

            adView!!.adSize = getAdSize()

            // This uses the context field, which onCreate sets before calling this method.
            adView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.banner))

            val adRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)

            adView!!.adListener = object : com.google.android.gms.ads.AdListener() {
                // Until this runs the pager is not attached to the banner, so the two may overlap
                // while the ad loads.
                override fun onAdLoaded() {
                    // keep the pager above the banner
                    val set = ConstraintSet()
                    set.clone(binding.contentLayout)
                    set.connect(R.id.viewPager, ConstraintSet.BOTTOM, adView!!.id, ConstraintSet.TOP)
                    set.applyTo(binding.contentLayout)
                }

                // The failed AdView is removed and cleared so that onDestroy only destroys the MAX
                // view that replaces it.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    binding.contentLayout.removeView(adView)
                    adView = null

                    //max ads
                    maxAdView = MaxAdView(getString(R.string.max_banner_ad_unit), context)
                    maxAdView!!.setId(ViewIds.generateId())
                    binding.contentLayout.addView(maxAdView)

                    // Unlike the adaptive AdView, the MAX banner gets a fixed height from
                    // resources and the full width of the layout.
                    val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
                    val maxParams = maxAdView!!.layoutParams as ConstraintLayout.LayoutParams
                    maxParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    maxParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    maxParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID

                    maxParams.height = heightPx
                    maxParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    maxAdView!!.layoutParams = maxParams

                    maxAdView!!.loadAd()
                    maxAdView!!.setListener(object : MaxAdViewAdListener {
                        override fun onAdExpanded(maxAd: MaxAd) {
                            // Do nothing.
                        }

                        override fun onAdCollapsed(maxAd: MaxAd) {
                            // Do nothing.
                        }

                        override fun onAdLoaded(maxAd: MaxAd) {
                            // keep the pager above the banner
                            val set = ConstraintSet()
                            set.clone(binding.contentLayout)
                            set.connect(
                                R.id.viewPager,
                                ConstraintSet.BOTTOM,
                                maxAdView!!.id,
                                ConstraintSet.TOP
                            )
                            set.applyTo(binding.contentLayout)
                        }

                        override fun onAdDisplayed(maxAd: MaxAd) {
                            // Do nothing.
                        }

                        override fun onAdHidden(maxAd: MaxAd) {
                            // Do nothing.
                        }

                        override fun onAdClicked(maxAd: MaxAd) {
                            // Do nothing.
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            // Do nothing.
                        }

                        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                            // Do nothing.
                        }
                    })
                    super.onAdFailedToLoad(loadAdError)
                }

            }
        }
    }

    /**
     * numberRecipe is an index into the shared recipe store; the single recipe is passed in a list
     * under the "numRecipe" extra.
     */
    fun openRecipe(numberRecipe: Int) {
        val intent = Intent(this, RecipeActivity::class.java)
        val selectedRecipes = ArrayList<Recipe>()
        selectedRecipes.add(ArrayStore.recipes[numberRecipe])
        intent.putExtra("numRecipe", selectedRecipes)
        startActivity(intent)
    }

    /**
     * The menu counts as empty only when all seven day entries turn into empty strings; then a
     * menu is made without asking, and otherwise the dialog's second button regenerates it and the
     * first only closes the dialog.
     */
    private fun showCreateMenuDialog() {
        if (menu.get(0).toString().isEmpty() &&
            menu.get(1).toString().isEmpty() &&
            menu.get(2).toString().isEmpty() &&
            menu.get(3).toString().isEmpty() &&
            menu.get(4).toString().isEmpty() &&
            menu.get(5).toString().isEmpty() &&
            menu.get(6).toString().isEmpty()
        ) {
            // no menu yet: create one
            createMenu()
            logEvent("create_new_menu", "data", "create_menu")
        } else {
            // build alert dialog
            val dialogBuilder = MaterialAlertDialogBuilder(context)

            val itemBinding = ButtonTextBinding.inflate(layoutInflater)
            val dialogView = itemBinding.root

            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(true)

            val alertDialog = dialogBuilder.create()

            itemBinding.firstButton.setOnClickListener { alertDialog.dismiss() }

            itemBinding.secondButton.setOnClickListener {
                createMenu()
                logEvent("create_new_menu", "data", "create_menu")
                alertDialog.dismiss()
            }

            alertDialog.show()
        }
    }

    /**
     * Any non-empty premium string counts as premium, with no check of its age; only when it is
     * missing does an active reward give the same result, through the "1" placeholder.
     */
    private fun isPremium(): Boolean {
        var validUntil = false
        val myPrefPremium = getSharedPreferences("premium", Context.MODE_PRIVATE)
        var purchaseTimestamp = ""

        if (myPrefPremium.contains("numbers")) {
            purchaseTimestamp = myPrefPremium.getString("numbers", "")!!
        }

        if(purchaseTimestamp.isEmpty()) {
            if(isRewardActive()) {
                purchaseTimestamp = "1"
            }
        }

        if(purchaseTimestamp.isNotEmpty()) {
            validUntil = true
        }
        return validUntil
    }

    /**
     * If the loaded JSON has no "menu" array, the exception is logged and menu stays the empty
     * array set just above.
     */
    private fun loadMenu() {
        menu = JSONArray()
        val json = MenuJsonLoader(context).load()

        try {
            menu = json.getJSONArray("menu")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait, while devices whose is_tablet resource is true may
        // rotate.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be set before loadBannerAd, which reads context for the banner colour and the MAX
        // view.
        context = this

        // - - - - - - - - - - - - - - - - banner ad's - - - - - - - - - - - - - - - -
        loadBannerAd()

        // - - - - - - - - - - - - - - - - menu - - - - - - - - - - - - - - - -
        loadMenu()

        // - - - - - - - - - - - - - - - - toolbar - - - - - - - - - - - - - - - -
        setupToolbar()

        // - - - - - - - - - - - - - - - - button - - - - - - - - - - - - - - - -
        binding.actionButton.setOnClickListener {
            showCreateMenuDialog()
        }

        // - - - - - - - - - - - - - - - - view pager - - - - - - - - - - - - - - - -

        setupViewPager(binding.viewPager)
        // setupViewPager must run first, because the tabs are created from the adapter's pages and
        // titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        setupDayTabs()
    }

    /**
     * The id and content type go in as the standard item-id and content-type parameters, and event
     * is the name the event is logged under.
     */
    private fun logEvent(id: String, contentType: String, event: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        firebaseAnalytics.logEvent(event, bundle)
    }

    private fun setupToolbar() {
        binding.toolbar.setTitleTextAppearance(this, R.style.ToolbarText)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Each DayFragment is told its day number, 1 to 7, through the "numberDay" argument, and its
     * title is found by resource name, day1 to day7.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        adapter = DayPagerAdapter(supportFragmentManager)
        for (i in 1..7) {
            val fragment = DayFragment()
            val bundle = Bundle()
            bundle.putInt("numberDay", i)
            fragment.arguments = bundle

            val titleDay = resources.getIdentifier("day$i", "string", packageName)
            adapter.addFragment(fragment, getString(titleDay))
        }
        viewPager.adapter = adapter
    }

    /**
     * Tab i - 1 exists only because setupWithViewPager already made one tab per page; the listener
     * added here takes no action on select, unselect or reselect.
     */
    private fun setupDayTabs() {
        for (i in 1..7) {
            val titleDay = resources.getIdentifier("day$i", "string", packageName)
            val tab = binding.tabLayout.getTabAt(i - 1)
            tab!!.text = getText(titleDay)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The two lists are kept in step by addFragment, so the same position gives a page and its
     * title, and getCount follows the number of fragments added.
     */
    inner class DayPagerAdapter (manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val fragmentTitleList: MutableList<String> = ArrayList()

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }

    }

    /**
     * The search screen is opened with the day number and meal time, under request code 1, which
     * onActivityResult watches for.
     */
    fun openSearch(numDay: Int, time: Int) {
        val intent = Intent(this, SearchMenuActivity::class.java)
        intent.putExtra("time", time)
        intent.putExtra("numDay",numDay)
        startActivityForResult(intent,1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity is recreated for request code 1 whatever the result code, so the pages are
        // built again after every return from the search screen.
        if (requestCode == 1) {
            recreate()
        }
    }

    /**
     * At most one of the two banners exists at a time, and the safe calls skip whichever is null.
     */
    override fun onDestroy() {
        adView?.destroy()
        maxAdView?.destroy()
        super.onDestroy()
    }
}
