/*
 * Checks SearchMenuActivity, the recipe search a menu slot opens, over three made-up recipes:
 * Crepes, Potato Pancakes and Blini, with numbers 7, 6 and 5 and numArray 0 to 2. The search is
 * reached through MenuActivity's openSearch or built from an intent carrying a day and a time, and
 * rows are read through the adapter. Checks cover filtering by title and ingredients, the sort
 * dropdown, and a query that outlives recreation or comes before loading. They also cover mark
 * listener counts and the add button writing menu.json.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.recipes.IdIds
import app.recipes.Recipe
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchMenuActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val menuFile = File("data/data/com.seltaria.pancakerecipes/menu.json")

    @Before
    fun recipes() {
        menuFile.delete()
        // numArray equals the list index, so a row's position matches the value stored in a menu
        // slot.
        ArrayStore.recipes = Recipe.parseRecipes(JSONArray(listOf("Crepes" to "milk", "Potato Pancakes" to "potatoes", "Blini" to "milk\nyeast")
            .mapIndexed { i, (title, ingredients) ->
                JSONObject().put("title", title).put("ingredients", ingredients).put("number", 7 - i).put("meal", 100 + i).put("numArray", i)
            }))
    }

    // MenuActivity with no menu yet opens the search from an empty slot; the clock runs on past the search's banner load
    private fun openSearch(menu: MenuActivity, day: Int, time: Int): SearchMenuActivity {
        menu.openSearch(day, time)
        val search = AppStart.launch(shadowOf(menu).nextStartedActivity) as SearchMenuActivity
        AppStart.runUntil { search.adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return search
    }

    private fun rows(search: SearchMenuActivity): List<View> {
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        // Every adapter position except the last is read as a recipe row. Each must be laid out,
        // because findViewHolderForAdapterPosition returns null otherwise.
        return (0 until list.adapter!!.itemCount - 1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun titles(search: SearchMenuActivity) = rows(search).map { it.findViewById<TextView>(R.id.recipeTitle).text.toString() }

    /**
     * Depth-first search of the view tree for the first view of the given class, or null if there
     * is none.
     */
    private fun find(view: View, type: Class<*>): View? = if (type.isInstance(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    @Test
    fun searchFiltersByTitleAndIngredientsAndSorts() {
        // Marks are keyed by the zero-padded six-digit number, so "000007" belongs to Crepes
        // (number 7). Its row then shows 3 reviews and a 4.5 mark.
        FirebaseDatabase.getInstance().reference.child("pancakes/marks/000007").setValue(mapOf("quantity" to 3, "mark" to 4.5))
        val search = openSearch(Robolectric.buildActivity(MenuActivity::class.java).setup().get(), 1, 0)
        assertEquals(listOf("Crepes", "Potato Pancakes", "Blini"), titles(search))
        assertEquals(listOf("3", "4.5"), listOf(R.id.recipe_reviews, R.id.recipe_mark).map { rows(search)[0].findViewById<TextView>(it).text.toString() })

        val searchView = find(search.window.decorView, SearchView::class.java) as SearchView
        searchView.setQuery("MILK", false)
        // Crepes and Blini both hold milk, and matching ignores case. The filtered order puts
        // Blini first.
        assertEquals(listOf("Blini", "Crepes"), titles(search))
        searchView.setQuery("cherry", false)
        assertEquals(emptyList<String>(), titles(search))

        searchView.setQuery("", false)
        val dropdown = search.findViewById<MaterialAutoCompleteTextView>(R.id.dropdown)
        // Dropdown position 2 sorts by title A to Z, which brings Potato Pancakes back in, last.
        dropdown.onItemClickListener.onItemClick(null, dropdown, 2, 2)
        assertEquals(listOf("Blini", "Crepes", "Potato Pancakes"), titles(search))
    }

    private fun searchIntent() = Intent(context, SearchMenuActivity::class.java).putExtra("time", 0).putExtra("numDay", 1)

    // The search made again (a rotation) with its text loads the list filtered by it
    @Test
    fun searchTextKeptOverARecreationFiltersTheList() {
        val screen = Robolectric.buildActivity(SearchMenuActivity::class.java, searchIntent()).setup()
        AppStart.runUntil { screen.get().adapter != null }
        (find(screen.get().window.decorView, SearchView::class.java) as SearchView).setQuery("MILK", false)
        // recreate rebuilds the activity as a rotation would. The query must survive it and filter
        // the reloaded list.
        screen.recreate()
        AppStart.runUntil { screen.get().adapter != null }
        assertEquals(listOf("Blini", "Crepes"), titles(screen.get()))
    }

    // A word typed while the list is still loading: the options menu made as the screen's first frame makes it
    @Test
    fun wordTypedWhileTheListLoadsFiltersIt() {
        val screen = Robolectric.buildActivity(SearchMenuActivity::class.java, searchIntent()).create()
        val toolbar = screen.get().findViewById<Toolbar>(R.id.toolbar)
        // The screen has not started, so its menu is built by hand on the toolbar to reach the
        // SearchView before loading begins.
        screen.get().onCreateOptionsMenu(toolbar.menu)
        (toolbar.menu.findItem(IdIds.action_search).actionView as SearchView).setQuery("MILK", false)
        screen.start().postCreate(null).resume().visible()
        AppStart.runUntil { screen.get().adapter != null }
        assertEquals(listOf("Blini", "Crepes"), titles(screen.get()))
    }

    // A search of words binds the rows again: they hear each recipe's marks once, and nothing once the screen closes
    @Test
    fun reboundRowsAndTheClosedSearchLeaveNoMarkListeners() {
        assertEquals(0, AppStart.listenersLeftBy(searchIntent()) { search ->
            AppStart.runUntil { (search as SearchMenuActivity).adapter != null }
            titles(search as SearchMenuActivity)
            val shown = AppStart.databaseListeners()
            val searchView = find(search.window.decorView, SearchView::class.java) as SearchView
            // Alternates a filtering word with an empty query, twice. titles drains the looper
            // after each, so every rebinding has finished before the count is compared.
            listOf("MILK", "", "MILK", "").forEach { searchView.setQuery(it, false); titles(search) }
            assertEquals(shown, AppStart.databaseListeners())
        })
    }

    @Test
    fun addWritesTheRecipeIntoTheSlotAndTheMenuShowsIt() {
        val controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
        val search = openSearch(controller.get(), 3, 2)
        // Adds the second row, Potato Pancakes with numArray 1, to day 3's slot 2.
        rows(search)[1].findViewById<View>(R.id.addButton).performClick()

        assertTrue(search.isFinishing)
        val menu = JSONObject(menuFile.readText()).getJSONArray("menu")
        assertEquals(7, menu.length())
        // The file holds seven days. Day 3 lands at index 2, and its slot at index 2 stores
        // numArray 1 under the key "2".
        assertEquals(1, menu.getJSONArray(2).getJSONObject(2).getInt("2"))

        // Hands MenuActivity a cancelled result for the search. It then pages to index 2, the page
        // whose "numberDay" argument is 3, to read its dinner slot.
        shadowOf(controller.get()).receiveResult(Intent(context, SearchMenuActivity::class.java), Activity.RESULT_CANCELED, null)
        controller.get().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.fragments.first { it.requireArguments().getInt("numberDay") == 3 }
        assertEquals("Potato Pancakes", page.requireView().findViewById<TextView>(R.id.dinnerSlot).text.toString())
    }
}
