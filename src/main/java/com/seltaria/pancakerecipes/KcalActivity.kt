/*
 * Shows a searchable list of nutrition facts parsed from a JSON array, with a banner ad unless it
 * is hidden by resource or premium. onCreate restores the last query, builds the search view,
 * parses the data, loads the banner and only then attaches KcalAdapter to filteredItems. Each text
 * change refilters that same list object in place and refreshes the adapter.
 */
package com.seltaria.pancakerecipes

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipes.DrawableIds
import app.recipes.IdIds
import app.recipes.IntegerIds
import app.recipes.LayoutIds
import app.recipes.MenuIds
import app.recipes.StringIds
import app.ui.binding.FiveTextBinding
import app.ui.binding.RecyclerAdBinding
import com.google.android.gms.ads.AdRequest
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray

class KcalActivity : AppCompatActivity() {

	private lateinit var binding: RecyclerAdBinding

	private var searchView: SearchView? = null
	private var findText = ""

	private val prefsName = "premium"
	private val numbersKey = "numbers"

	private lateinit var array: JSONArray
	/**
	 * items holds every parsed entry. filteredItems is the list the adapter shows, and it is
	 * refilled from items on each query.
	 */
	private var items: ArrayList<NutritionFacts> = arrayListOf()
	private var filteredItems: ArrayList<NutritionFacts> = arrayListOf()

	private lateinit var mAdapter: RecyclerView.Adapter<*>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (!resources.getBoolean(DrawableIds.isTablet)) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}

		binding = RecyclerAdBinding.inflate(layoutInflater)
		setContentView(binding.root)

		setupToolbar()
		// This must run before setupSearchView, which copies findText into the search box.
		savedInstanceState?.let { restoreFindText(it) }
		setupSearchView()


		array = JsonArrayLoader(this).load()

		items = NutritionFacts.parseList(array)

		if (findText.isEmpty()) {
			// With no query, the shown list is a separate parse rather than items itself, so
			// clearing it in filterItems never empties items.
			filteredItems = NutritionFacts.parseList(array)
		} else {
			filterItems(findText)
		}

		if (!resources.getBoolean(DrawableIds.hide_banner)) {
			loadBannerAd()
		}

		// The adapter is created last and keeps this filteredItems object. Later filtering only
		// mutates that list and never replaces it.
		setupRecyclerView()

	}

	public override fun onResume() {
		super.onResume()
		binding.adView.resume()
	}

	public override fun onPause() {
		// The ad view is paused and destroyed before the superclass call, and resumed after it.
		binding.adView.pause()
		super.onPause()
	}

	override fun onDestroy() {
		binding.adView.destroy()
		super.onDestroy()
	}

	override fun onSaveInstanceState(savedInstanceState: Bundle) {
		super.onSaveInstanceState(savedInstanceState)
		savedInstanceState.putString("findText", findText)
	}

	private fun restoreFindText(savedInstanceState: Bundle) {
		findText = savedInstanceState.getString("findText", "")
	}

	public override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		if (Intent.ACTION_SEARCH == intent.action) {
			val query = intent.getStringExtra(SearchManager.QUERY)
			searchView?.setQuery(query, false)
		}
	}

	private fun setupToolbar() {
		binding.toolbar.setTitleTextAppearance(this, IntegerIds.toolbarTextAppearance)
		binding.toolbar.setNavigationOnClickListener { onToolbarNavClick(this, it) }
	}

	private fun onToolbarNavClick(activity: KcalActivity, view: View) {
		activity.onBackPressed()
	}

	private fun setupSearchView() {
		// If the toolbar menu lacks this item, searchView stays null and all of the setup below is
		// skipped.
		val searchItem = binding.toolbar.menu.findItem(IdIds.action_search)

		val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager

		if (searchItem != null) {
			searchView = searchItem.actionView as SearchView
			searchView!!.setBackgroundColor(ContextCompat.getColor(this, LayoutIds.search_background))

			searchView!!.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text).apply {
				setHintTextColor(ContextCompat.getColor(this@KcalActivity, LayoutIds.search_hint))
				setTextColor(ContextCompat.getColor(this@KcalActivity, LayoutIds.search_text))
				textSize = 14f
				typeface = ResourcesCompat.getFont(this@KcalActivity, MenuIds.open_sans)
			}

			searchItem.expandActionView()

			if (findText.isNotEmpty()) {
				// The listener is attached only after this call, so restoring the text does not
				// run onQueryTextChange, which needs the mAdapter that setupRecyclerView creates
				// later.
				searchView!!.setQuery(findText, false)
			}

			// This removes the width cap so the field can span the toolbar.
			searchView!!.maxWidth = Integer.MAX_VALUE
			searchView!!.queryHint = getText(StringIds.search_hint)

			val searchPlate = searchView!!.findViewById<View>(androidx.appcompat.R.id.search_plate)
			searchPlate.setBackgroundColor(ContextCompat.getColor(this, LayoutIds.search_background))

			searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

				override fun onQueryTextSubmit(query: String): Boolean {
					return false
				}

				override fun onQueryTextChange(newText: String): Boolean {
					findText = newText
					filterItems(newText)
					// A full refresh is needed because filterItems changes the shared list without
					// per-item notifications.
					mAdapter.notifyDataSetChanged()
					return false
				}
			})
		}

		searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))

	}

	/**
	 * Premium counts as unlocked when the numbers entry in the premium preferences is non-empty,
	 * or otherwise when isRewardActive reports a live reward.
	 */
	private fun isPremiumUnlocked(): Boolean {
		val sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
		val numbersStored = sp.contains(numbersKey)
		var numbers: String = ""

		if (numbersStored) {
			numbers = sp.getString(numbersKey, "")!!
		}

		if (numbers.isEmpty()) {
			if (isRewardActive()) {
				numbers = "1"
			}
		}

		return numbers.isNotEmpty()
	}

	private fun isRewardActive(): Boolean {
		val currentTime = System.currentTimeMillis()
		val sp = getSharedPreferences("reward", Context.MODE_PRIVATE)
		var numbersSaved = ""

		if (sp.contains("numbers")) {
			numbersSaved = sp.getString("numbers", "")!!
		}

		// The stored value is read as a millisecond timestamp, and a reward lasts one day from it.
		// For example, stored 1000000000000 and now 1000050000000 differ by 50000000 ms, which is
		// under a day's 86400000 ms, so the reward is active. Lengths 0 or 1 count as no reward.
		if (numbersSaved.length > 1) {
			val value = numbersSaved.toLong()

			return ((currentTime - value) < TimeUnit.DAYS.toMillis(1))
		}

		return false
	}

	private fun loadBannerAd() {
		val isPremium = isPremiumUnlocked()

		if (isPremium) {
			// INVISIBLE hides the banner but keeps its layout space.
			binding.adView.visibility = View.INVISIBLE
		} else {
			val adRequest = AdRequest.Builder().build()
			binding.adView.loadAd(adRequest)
		}
	}

	private fun setupRecyclerView() {
		binding.recyclerView.setHasFixedSize(true)

		val itemLayout = LinearLayoutManager(this)
		binding.recyclerView.layoutManager = itemLayout

		mAdapter = KcalAdapter(filteredItems)
		binding.recyclerView.adapter = mAdapter
	}

	fun filterItems(findText: String) {
		// Matching is a case-insensitive substring test in the root locale, and items keep their
		// original order. An empty query keeps every item, and "PAN" matches "Pancake".
		filteredItems.clear()

		var index = 0
		val size = items.size

		while (index < size) {
			if (items[index].getName().lowercase(Locale.ROOT).contains(findText.lowercase(Locale.ROOT))) {
				filteredItems.add(items[index])
			}
			index++
		}
	}

	override fun onBackPressed() {
		val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		// This hides the keyboard the expanded search view may have left open.
		imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
		super.onBackPressed()
	}

	inner class KcalAdapter(private val items: ArrayList<NutritionFacts>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		inner class KcalViewHolder(val binding: FiveTextBinding) : RecyclerView.ViewHolder(binding.root)

		override fun getItemCount(): Int {
			/**
			 * A null list and an empty list both give 0 rows.
			 */
			return if (items == null) {
			  0
			} else if (items.size != 0) {
				items.size
			} else {
				0
			}

		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KcalViewHolder {
			val itemBinding = FiveTextBinding.inflate(LayoutInflater.from(parent!!.getContext()), parent, false)
			return KcalViewHolder(itemBinding)
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			(holder as KcalViewHolder).bindItem(position)
		}

		fun KcalViewHolder.bindItem(position: Int) {

			// Cell mapping: first is carbs, second is fat, third is kcal, fourth is name and fifth
			// is protein.
			binding.fourthText.text = items!![position].getName()
			binding.fifthText.text = items[position].getProtein()
			binding.secondText.text = items[position].getFat()
			binding.firstText.text = items[position].getCarbs()
			binding.thirdText.text = items[position].getKcal()
		}

	}

}
