/*
 * Shows a shopping list of ingredients grouped by recipe in an expandable list, lets the user tick
 * items and delete ticked items or whole recipes, and keeps a local JSON file and, for a signed-in
 * user, a Firebase Realtime Database node in step. loadShoppingList reads the file into three
 * parallel lists (groups, ingredients, checks) that the inner adapter renders; removeCheckedItems
 * and removeGroup edit those lists, rebuild the JSON, rewrite the file and upload it. onResume
 * loads the list, builds a fresh adapter and attaches the database listener, which onPause
 * detaches; a remote change rewrites the file and reloads. The listenerSuppressed flag makes the
 * listener skip the one callback that follows each upload of the fragment's own.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.recipes.DatabaseListeners
import app.recipes.DimenIds
import app.recipes.IconIds
import app.recipes.IdIds
import app.recipes.ImageLoader
import app.recipes.LayoutIds2
import app.recipes.RecipeDataLoader
import app.recipes.StringIds
import app.ui.binding.ImageItemBinding
import app.ui.binding.RelativeItemBinding
import app.ui.binding.ShoppingListBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * List state outlives configuration changes through onSaveInstanceState and restoreState, while
 * the view hierarchy is built once per instance and reused by onCreateView.
 */
class ShoppingListFragment : Fragment() {

    /**
     * Cached root view; onCreateView returns it unchanged on later calls, so the footer and the
     * click listener are added only once.
     */
    private var rootView: View? = null
    /**
     * Rebuilt in onResume and after each remote reload, because loadShoppingList can replace the
     * groups list object that the adapter keeps.
     */
    private lateinit var adapter: ShoppingListAdapter
    /**
     * Set in onCreate from requireContext(); used for the file path, the adapter and inflating the
     * footer.
     */
    private lateinit var context: Context
    private lateinit var auth: FirebaseAuth
    /**
     * Points at IngredientsNew/<uid>; it is initialized only when attachDatabaseListener runs with
     * a signed-in user, so every write to it is guarded by currentUser != null.
     */
    private lateinit var ingredientsRef: DatabaseReference
    private lateinit var databaseRef: DatabaseReference
    private val databaseListeners = DatabaseListeners()
    private var currentUser: FirebaseUser? = null
    /**
     * Set to true right before each upload, so the listener skips the next onDataChange (the echo
     * of that upload) and resets it to false.
     */
    var listenerSuppressed: Boolean = false
    /**
     * Number of ticked items; it drives the remove button's visibility and must match
     * countChecked() after any edit to checks.
     */
    var checkedCount = 0
    private var _binding: ShoppingListBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout; the non-null assertion throws if read
     * earlier.
     */
    private val binding get() = _binding!!

    /**
     * Last JSON loaded or rebuilt; this is what gets written to the file and uploaded, shaped as
     * {"IngredientsNew": [{number: [{"0": text}, {"1": text}, ...]}, ...]}.
     */
    private var ingredientsJson: JSONObject = JSONObject()
    private var ingredientsArray: JSONArray = JSONArray()
    /**
     * groups, ingredients and checks are parallel: index i is the same recipe in all three, and
     * ingredients[i] and checks[i] have equal length with one map per item.
     */
    private var groups: ArrayList<MutableMap<String, Any>> = ArrayList<MutableMap<String, Any>>()
    /**
     * The backup lists hold the previous lists during loadShoppingList, so they can be kept when
     * the file yields the same items.
     */
    private var groupsBackup: ArrayList<MutableMap<String, Any>> = ArrayList<MutableMap<String, Any>>()
    private var ingredients: ArrayList<ArrayList<MutableMap<String, Any>>> = ArrayList<ArrayList<MutableMap<String, Any>>>()
    private var ingredientsBackup: ArrayList<ArrayList<MutableMap<String, Any>>> = ArrayList<ArrayList<MutableMap<String, Any>>>()

    /**
     * Each entry is a map whose "check" key holds the tick state of the ingredient at the same
     * position.
     */
    private var checks: ArrayList<ArrayList<MutableMap<String, Any>>> = ArrayList<ArrayList<MutableMap<String, Any>>>()
    private var checksBackup: ArrayList<ArrayList<MutableMap<String, Any>>> = ArrayList<ArrayList<MutableMap<String, Any>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = requireContext()
        auth = FirebaseAuth.getInstance()

        // Restoring the lists here lets loadShoppingList in onResume keep the restored ticks when
        // the file still holds the same items.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
    }

    /**
     * Order matters: loadShoppingList may replace groups, so the adapter is built from groups
     * afterwards, and groups can be expanded only once the adapter is set.
     */
    override fun onResume() {
	super.onResume()
	loadShoppingList()

	adapter = ShoppingListAdapter(context, groups)
	binding.listView.setAdapter(adapter)

	// The listener is attached only for a signed-in user; otherwise the list lives only in the
	// local file.
	currentUser = auth.currentUser
	if (currentUser != null) {
		attachDatabaseListener()
	}

	for (i in 0 until groups.size) {
		binding.listView.expandGroup(i)
	}

        if (checkedCount > 0) {
		binding.removeButton.setVisibility(View.VISIBLE)
	} else {
		binding.removeButton.setVisibility(View.INVISIBLE)
	}
	// Replaces the listener on the activity's shared menu item on each resume. The text holds, per
	// group, the matching recipe title, a blank line and each ingredient indented by four spaces,
	// with a line break between groups. Example: two groups give "A\n\n    flour\n\nB\n\n
	// eggs\n".
	HomeActivity.shareItem.setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener { item: MenuItem ->
		if (!(ingredients.size > 0)) {
			return@OnMenuItemClickListener true
		}
		val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
		sharingIntent.type = "text/plain"
		var shareBody = ""
		var title = ""
		val shareSub = getString(StringIds.shareSubject)
		for (i in 0 until ingredients.size) {
			title = ""
			// Group numbers are stored padded to six digits, so the catalog number is padded
			// before comparing; with no match the title stays empty.
			for (j in 0 until ArrayStore.recipes.size) {
				if (padRecipeNumber(ArrayStore.recipes[j].number.toString()) == groups[i].get("number")
						.toString()
				) {
					title = ArrayStore.recipes[j].title
					break
				}
			}
			if (i != 0) {
				shareBody += "\n"
			}
			shareBody += title + "\n" + "\n"
			for (j in 0 until ingredients[i].size) {
				val ingredient = ingredients[i][j].get("ingredient")!!
				shareBody += "    " + ingredient + "\n"
			}
		}
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
		startActivity(Intent.createChooser(sharingIntent, shareSub))
		logAnalyticsEvent("share_shoppingcart", "share", "share_shoppingcart")
		true
	})
    }

    // onResume hears the stored list again
    override fun onPause() {
        super.onPause()
        databaseListeners.removeAll()
    }

    /**
     * Saves the three lists as ArrayList and HashMap contents, which restoreState casts back to
     * the same types.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("group", groups)
        outState.putSerializable("ingredients", ingredients)
        outState.putSerializable("check", checks)
    }

    
    /**
     * Left-pads with zeros to six characters, adding at most five; values of six or more
     * characters come back unchanged. Example: "123" becomes "000123" and "7" becomes "000007".
     */
    fun padRecipeNumber(value: String): String {
	var result = value
	if (result.length < 6) {
		result = "0" + result
	}
	if (result.length < 6) {
		result = "0" + result
	}
	if (result.length < 6) {
		result = "0" + result
	}
	if (result.length < 6) {
		result = "0" + result
	}
	if (result.length < 6) {
		result = "0" + result
	}
	return result
}
/**
 * Rebuilds the three lists from the stored JSON, keeping only the groups that fit the current
 * language family, then refreshes the empty view, remove button and share item. It uses binding,
 * so it must run after onCreateView.
 */
fun loadShoppingList() {
	// Keeps references to the current lists before new ones are built.
	groupsBackup = groups
	ingredientsBackup = ingredients
	checksBackup = checks
	ingredientsJson = JSONObject()
	ingredientsArray = JSONArray()
	ingredientsJson = ShoppingListFile(context).loadShoppingListNew()
	groups = ArrayList()
	ingredients = ArrayList()
	checks = ArrayList()
	try {
		ingredientsArray = ingredientsJson.getJSONArray("IngredientsNew")
		for (j in 0 until ingredientsArray.length()) {
			val jsonObject = ingredientsArray.getJSONObject(j)
			// Each array element is an object whose first key is the recipe number, mapped to that
			// recipe's ingredient array.
			val number = jsonObject.names()!!.get(0).toString()
			var lang_short = ArrayStore.lang
			// Eight language codes map to the "ru" family; every other code counts as "en".
			lang_short =
				if ((((((((lang_short == "ru") || (lang_short == "uk")) || (lang_short
						== "kk")) || (lang_short == "az")) || (lang_short == "be")) || (lang_short
						== "ka")) || (lang_short == "ky")) || (lang_short == "hy")
				) {
					"ru"
				} else {
					"en"
				}
			var isRuNumber = false
			var isEnNumber = false
			// For "en" only numbers starting with "5" are kept, for "ru" only those starting with
			// "0"; other groups stay in the file but are not shown. Example: lang "uk" keeps
			// "012345" and skips "512345".
			if (lang_short == "en" && number.startsWith("5")) {
				isEnNumber = true
			}
			if (lang_short == "ru" && number.startsWith("0")) {
				isRuNumber = true
			}
			if (isRuNumber || isEnNumber) {
				val group_map: MutableMap<String, Any> = HashMap()
				group_map["number"] = number
				groups.add(group_map)
				val ingredientsListJson = jsonObject.getJSONArray(number)
				val ingredientsList: ArrayList<MutableMap<String, Any>> = ArrayList()
				val checkList: ArrayList<MutableMap<String, Any>> = ArrayList()
				for (i in 0 until ingredientsListJson.length()) {
					val item_map: MutableMap<String, Any> = HashMap()
					// Item i is read from the key equal to its index, which matches the {"0":
					// ...}, {"1": ...} form written by removeCheckedItems and removeGroup.
					val ingredient =
						ingredientsListJson.getJSONObject(i).getString(i.toString())
					item_map["ingredient"] = ingredient
					ingredientsList.add(item_map)
					val checkMap: MutableMap<String, Any> = HashMap()
					// Every item in a fresh load starts unticked.
					checkMap["check"] = false
					checkList.add(checkMap)
				}
				ingredients.add(ingredientsList)
				checks.add(checkList)
			}
		}
	} catch (e: JSONException) {
		e.printStackTrace()
	}
	// ArrayList and HashMap compare by content, so when the file gives the same ingredients as
	// before, the old lists are put back and their ticks survive. Example: resuming with an
	// unchanged file keeps two ticked items ticked instead of clearing them.
	if (ingredients == ingredientsBackup) {
		groups = groupsBackup
		ingredients = ingredientsBackup
		checks = checksBackup
	}
	// Recounted because the lists may just have been replaced.
	checkedCount = countChecked()
	binding.removeButton.visibility = if (checkedCount > 0) View.VISIBLE else View.INVISIBLE
	if (groups.size > 0) {
		binding.emptyView.setVisibility(View.INVISIBLE)
		binding.listLayout.setVisibility(View.VISIBLE)
		HomeActivity.shareItem.isVisible = true
	} else {
		binding.emptyView.setVisibility(View.VISIBLE)
		binding.listLayout.setVisibility(View.GONE)
		HomeActivity.appBar.setExpanded(true, true)
		HomeActivity.shareItem.isVisible = false
	}

		}

    

    /**
     * Deletes every ticked item, drops recipes left with no items, rewrites the file, uploads the
     * JSON for a signed-in user and refreshes the views.
     */
    private fun removeCheckedItems() {
	if (checks.size > 0) {
		var checked = false
		// Walking both levels from the end keeps the indices still to be visited valid while items
		// and groups are removed.
		for (i in checks.indices.reversed()) {
			for (j in checks.get(i).indices.reversed()) {
				var chk = checkNotNull(checks.get(i).get(j).get("check") as Boolean?) { "" }
				if (chk) {
					checks.get(i).removeAt(j)
					ingredients.get(i).removeAt(j)
					// A group can become empty only when j is 0, the last inner step, because
					// index j existing means j items remain after the removal; so dropping the
					// group here does not disturb the inner loop.
					if (checks.get(i).isEmpty()) {
						groups.removeAt(i)
						ingredients.removeAt(i)
						checks.removeAt(i)
					}
					checked = true
				}
			}
		}
		// The JSON is rebuilt only when something was removed; otherwise the file and the node get
		// the ingredientsJson from the last load or edit.
		if (checked) {
			var tmpIngredient = JSONArray()
			ingredientsArray = JSONArray()
			// Items are renumbered from 0 in each group, so keys stay contiguous after removals.
			// Example: deleting "milk" from [{"0":"flour"},{"1":"milk"},{"2":"eggs"}] gives
			// [{"0":"flour"},{"1":"eggs"}].
			for (i in ingredients.indices) {
				for (j in ingredients.get(i).indices) {
					try {
						val itemJson = JSONObject()
						itemJson.put(j.toString(), ingredients.get(i).get(j).get("ingredient"))
						tmpIngredient.put(itemJson)
					} catch (e: JSONException) {
						e.printStackTrace()
					}
				}
				val groupJson = JSONObject()
				try {
					groupJson.put(
						groups.get(i).getValue("number") as String,
						tmpIngredient
					)
					// A new array for each group, so each group's object holds only its own items.
					tmpIngredient = JSONArray()
					ingredientsArray.put(groupJson)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			}
			try {
				ingredientsJson = JSONObject()
				ingredientsJson.put("IngredientsNew", ingredientsArray)
			} catch (e: JSONException) {
				e.printStackTrace()
			}
		}
		adapter.notifyDataSetChanged()
		try {
			// Same path the listener writes to; the old file is deleted and then rewritten in
			// full.
			val fileName = "data/data/" + context.packageName + "/shoplist.json"
			val file = File(fileName)
			file.delete()
			val stream = FileOutputStream(file)
			val writer = OutputStreamWriter(stream)
			writer.write(ingredientsJson.toString())
			
		if (currentUser != null) {
			// Set before setValue so the listener skips the callback that this upload causes.
			listenerSuppressed = true
			// The JSON is uploaded as one string, which the listener later recognizes by its
			// leading {"IngredientsNew" text.
			ingredientsRef.setValue(ingredientsJson.toString())
		}
			writer.close()
		} catch (exc: Throwable) {
			// Any failure while writing or uploading is shown as a snackbar, and the success
			// snackbar below still follows.
			showSnackbar("Exception: $exc")
		}
		showSnackbar(getString(StringIds.dellIngInshoppingCart))
	}
	// Every ticked item has been removed, so the count resets to zero.
	checkedCount = 0
	binding.removeButton.setVisibility(View.INVISIBLE)
	if (groups.size > 0) {
		binding.emptyView.setVisibility(View.INVISIBLE)
		binding.listLayout.setVisibility(View.VISIBLE)
		HomeActivity.shareItem.isVisible = true
	} else {
		binding.emptyView.setVisibility(View.VISIBLE)
		binding.listLayout.setVisibility(View.GONE)
		HomeActivity.appBar.setExpanded(true, true)
		HomeActivity.shareItem.isVisible = false
	}

		}

    

    /**
     * Group rows come from groupList, the groups object passed in, but children and ticks come
     * straight from the fragment's ingredients and checks fields, so the adapter must be rebuilt
     * whenever loadShoppingList replaces groups.
     */
    inner class ShoppingListAdapter(private val context: Context, private val groupList: ArrayList<MutableMap<String, Any>>) : BaseExpandableListAdapter() {

	override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
                // A new row is inflated on each call; convertView is not reused.
                val childBinding = RelativeItemBinding.inflateStandalone(layoutInflater)
                val view = childBinding.root
		val map: MutableMap<String, Any> = checks.get(groupPosition).get(childPosition);
		if (map.getValue("check") as Boolean) {
                        childBinding.iconImage.setImageResource(IconIds.checkboxChecked)
		} else {
                        childBinding.iconImage.setImageResource(IconIds.checkboxUnchecked)
		}
                // Toggling puts a new map into checks at this position and keeps checkedCount and
                // the remove button in step.
                childBinding.container.setOnClickListener {
			val tmpMap: MutableMap<String, Any> = HashMap<String, Any>()
			// Positions captured when the row was built can be out of range after removals; such
			// clicks do nothing.
			if (groupPosition < checks.size && childPosition < checks.get(groupPosition).size) {
				val map: MutableMap<String, Any> =
					checks.get(groupPosition).get(childPosition);
				if (map.getValue("check") as Boolean) {
					childBinding.iconImage.setImageResource(IconIds.checkboxUnchecked)
					tmpMap["check"] = false
					checks.get(groupPosition).set(childPosition, tmpMap)
					checkedCount = checkedCount - 1
					// The button hides only when the last tick is cleared.
					if (checkedCount == 0) {
						binding.removeButton.setVisibility(View.INVISIBLE)
					}
				} else {
					childBinding.iconImage.setImageResource(IconIds.checkboxChecked)
					tmpMap["check"] = true
					checks.get(groupPosition).set(childPosition, tmpMap)
					checkedCount = checkedCount + 1
					if (binding.removeButton.getVisibility() != View.VISIBLE) {
						binding.removeButton.setVisibility(View.VISIBLE)
					}
				}
			}
		}
                childBinding.titleText.text = ingredients.get(groupPosition).get(childPosition).get("ingredient").toString()
		return view
	}

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
		return ingredients.get(groupPosition).get(childPosition)
	}

        /**
         * Ids are plain positions, in line with hasStableIds returning false.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return childPosition.toLong()
	}

        /**
         * The child count comes from ingredients, not groupList, so both must hold the same
         * groups.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
		return ingredients.get(groupPosition).size
	}

        override fun getGroupCount(): Int {
		return groupList.size
	}

        override fun getGroup(groupPosition: Int): Any {
		return groupList.get(groupPosition)
	}

        override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

        /**
         * Finds the catalog recipe whose padded number equals the group's number, to show its
         * image and title and open it on tap; without a match the row keeps an empty click handler
         * and no title.
         */
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
                val groupBinding = ImageItemBinding.inflate(layoutInflater)
                val view = groupBinding.root
                view.setOnClickListener {  }
                // The first group has no divider above it.
                if (groupPosition == 0) {
                        groupBinding.divider.setVisibility(View.GONE)
		}
		val recipes = ArrayStore.recipes
		// Loads the recipe catalog when it is not yet in memory, so titles and images can be
		// matched.
		if (recipes.isEmpty()) {
			ArrayStore.recipes = RecipeDataLoader(context).load()
		}
		for (j in 0 until ArrayStore.recipes.size) {
			if (padRecipeNumber(
					ArrayStore.recipes[j].number.toString()
				) == groupList.get(
					groupPosition
				)["number"]
					.toString()
			) {
                                val storedRecipes = ArrayStore.recipes

                                val imageLoader = ImageLoader()
                                imageLoader.loadSmallImageWithRadius(
                                        storedRecipes[j].number.toString(),
                                        groupBinding.secondIcon,
                                        requireActivity(),
                                        this@ShoppingListFragment.resources.getDimension(DimenIds.recipeImageRadius).toInt()
                                )
                                view.setOnClickListener {
                                        (this@ShoppingListFragment.activity as HomeActivity).openRecipe(
                                                ArrayStore.recipes[j].numArray
                                        )
                                }
                                groupBinding.titleText.text = storedRecipes[j].title
				break
			}
		}
                // The delete icon removes the whole recipe group at this position.
                groupBinding.firstIcon.setOnClickListener { removeGroup(groupPosition) }
		return view
	}

        override fun hasStableIds(): Boolean {
		return false
	}

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		return true
	}

        override fun areAllItemsEnabled(): Boolean {
		return false
	}
    }
    
    

    

    /**
     * Removes the group at the given position from all three lists, then rebuilds the JSON in the
     * same renumbered form as removeCheckedItems, rewrites the file, uploads it for a signed-in
     * user and updates the views.
     */
    private fun removeGroup(group: Int) {
		groups.removeAt(group)
		ingredients.removeAt(group)
		checks.removeAt(group)
		var tmpIngredient = JSONArray()
		ingredientsArray = JSONArray()
		for (i in ingredients.indices) {
			for (j in ingredients.get(i).indices) {
				try {
					val itemJson = JSONObject()
					itemJson.put(j.toString(), ingredients.get(i).get(j).get("ingredient"))
					tmpIngredient.put(itemJson)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			}
			val groupJson = JSONObject()
			try {
				groupJson.put(groups.get(i).getValue("number") as String, tmpIngredient)
				tmpIngredient = JSONArray()
				ingredientsArray.put(groupJson)
			} catch (e: JSONException) {
				e.printStackTrace()
			}
		}
		try {
			ingredientsJson = JSONObject()
			ingredientsJson.put("IngredientsNew", ingredientsArray)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		adapter.notifyDataSetChanged()
		try {
			val fileName = "data/data/" + context.packageName + "/shoplist.json"
			val file = File(fileName)
			file.delete()
			val stream = FileOutputStream(file)
			val writer = OutputStreamWriter(stream)
			writer.write(ingredientsJson.toString())
			// Suppresses the listener's echo of this upload.
			if (currentUser != null) {
				listenerSuppressed = true
				ingredientsRef.setValue(ingredientsJson.toString())
			}
			writer.close()
		} catch (exc: Throwable) {
			showSnackbar("Exception: $exc")
		}
		showSnackbar(getString(StringIds.dellIngInshoppingCart))
		if (groups.size > 0) {
			binding.emptyView.setVisibility(View.INVISIBLE)
			binding.listLayout.setVisibility(View.VISIBLE)
			HomeActivity.shareItem.isVisible = true
		} else {
			binding.emptyView.setVisibility(View.VISIBLE)
			binding.listLayout.setVisibility(View.GONE)
			HomeActivity.appBar.setExpanded(true, true)
			HomeActivity.shareItem.isVisible = false
		}
		// Recounted because the removed group may have held ticked items. Example: two ticks in
		// group 0 and one in group 1; removing group 0 leaves a count of 1.
		checkedCount = countChecked()
		if (checkedCount == 0) binding.removeButton.setVisibility(View.INVISIBLE)
	}

	/**
	 * Counts the items whose "check" is true across all groups. Example: [[true, false], [true]]
	 * gives 2.
	 */
	private fun countChecked() = checks.sumOf { group -> group.count { it["check"] == true } }

    
    
    /**
     * Restores the lists saved by onSaveInstanceState; the casts match the types stored there.
     */
    private fun restoreState(savedInstanceState: Bundle) {
		@Suppress("UNCHECKED_CAST")
		groups = savedInstanceState.getSerializable("group") as ArrayList<MutableMap<String, Any>>
		@Suppress("UNCHECKED_CAST")
		ingredients = savedInstanceState.getSerializable("ingredients") as ArrayList<ArrayList<MutableMap<String, Any>>>
		@Suppress("UNCHECKED_CAST")
		checks = savedInstanceState.getSerializable("check") as ArrayList<ArrayList<MutableMap<String, Any>>>
	}

    /**
     * Log analytics event using Firebase Analytics
     */
    private fun logAnalyticsEvent(itemId: String, contentType: String, eventName: String) {
        val analytics = Firebase.analytics
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        }
        analytics.logEvent(eventName, bundle)
    }

    /**
     * Shows a short snackbar anchored on the activity's content layout.
     */
    private fun showSnackbar(message: String) {
        Snackbar.make(requireActivity().findViewById<ConstraintLayout>(IdIds.contentLayout), message, Snackbar.LENGTH_SHORT).show()
    }
    /**
     * Builds the view once per fragment instance; later calls return the cached rootView, so the
     * footer and the remove-button listener are not added twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        
        if (rootView == null) {
            _binding = ShoppingListBinding.inflate(inflater, container, false)
            rootView = binding.root

            // Starts with nothing ticked; loadShoppingList recounts on resume.
            checkedCount = 0
            val footerView = View.inflate(context, LayoutIds2.listFooter, null)
            binding.listView.addFooterView(footerView)
            binding.removeButton.setOnClickListener { removeCheckedItems() }
        }
        return rootView
    }
    
    

    

    /**
     * Listens to IngredientsNew/<uid>, which is kept synced locally. Firebase calls onDataChange
     * once with the current value on attach and again after each change.
     */
    private fun attachDatabaseListener() {
        currentUser = auth.currentUser
        databaseRef = FirebaseDatabase.getInstance().reference
        
        if (currentUser != null) {
            ingredientsRef = databaseRef.child("IngredientsNew")
			.child(currentUser!!.uid)
            ingredientsRef.keepSynced(true)
            
            databaseListeners.add(ingredientsRef, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A suppressed callback is the echo of this fragment's own upload; it is
                    // skipped once and the flag cleared.
                    if (!listenerSuppressed) {
                        if (dataSnapshot.value != null) {
                            val ingredients_string = dataSnapshot.value!!.toString()
                                // A value carrying the IngredientsNew wrapper replaces the local
                                // file; the list is then reloaded and a new adapter built, since
                                // loadShoppingList may replace groups.
                                if (ingredients_string.contains("{\"IngredientsNew\"")) {
                                    try {
	                                    val fileName = "data/data/" + context.packageName + "/shoplist.json"
	                                    val file = File(fileName)
	                                    file.delete()
	                                    val outputStreamWriter = OutputStreamWriter(FileOutputStream(file))
	                                    outputStreamWriter.write(ingredients_string)
	                                    outputStreamWriter.close()
	                                } catch (e: Throwable) {
	                                    Log.i("getShopFile", e.message!!)
                                }
                                    loadShoppingList()
                                    adapter = ShoppingListAdapter(context, groups)
                            binding.listView.setAdapter(adapter)
                            for (i in 0 until groups.size) {
                                binding.listView.expandGroup(i)
                            }
                            } else {
                                // Remote data without the wrapper is overwritten with the local
                                // list.
                                listenerSuppressed = true
                                ingredientsRef.setValue(ingredientsJson.toString())
                            }
                        } else {
                            // When nothing is stored remotely yet, the local list is uploaded.
                            listenerSuppressed = true
                            ingredientsRef.setValue(ingredientsJson.toString())
                        }
                    } else {
                        listenerSuppressed = false
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }
}
