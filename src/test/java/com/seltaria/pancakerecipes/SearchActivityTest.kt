/*
 * Runs SearchActivity under Robolectric over the first eight recipes of the bundled recipes.json,
 * one per category, with numArray set to each recipe's index. The screen is opened with a
 * "numCategory" code. Checks then read the rows on screen, or the activity's recipeList, after a
 * search word, a dropdown sort or a row tap. One check writes a hidden-recipes file in app
 * storage, and it is deleted after every test.
 */
package com.seltaria.pancakerecipes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.recipes.Recipe
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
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
class SearchActivityTest {

    /**
     * Recipe numbers listed in this file as hidden are left out of the search results.
     */
    private val hidden = File("data/data/com.seltaria.pancakerecipes/hidelist.json")

    @Before
    fun recipes() {
        val data = javaClass.getResource("/firebase/storage/update/recipes.json")!!.readText()
        // The first eight: one recipe of each category 0..7
        ArrayStore.recipes = ArrayList(Recipe.parseRecipes(JSONArray(data)).take(8).onEachIndexed { i, recipe -> recipe.numArray = i })
    }

    @After
    fun clean() {
        hidden.delete()
    }

    private fun intent(code: String) = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("numCategory", code)

    // Opens the search as HomeActivity.openSearch does, waits for its list and runs the clock on past its banner's load
    private fun open(code: String): SearchActivity {
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent(code)).setup().get()
        // runUntil waits until the list's adapter exists. The two-second idle then lets the
        // banner's delayed load finish before any rows are read.
        AppStart.runUntil { search.getAdapter() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return search
    }

    // The rows on screen: title, review count and mark
    private fun rows(search: SearchActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = search.binding.recyclerView
        // Only children holding a recipeTitle are recipe rows. Each one becomes its title, review
        // count and mark, joined by spaces.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.recipeTitle) != null }
            .map { row -> listOf(R.id.recipeTitle, R.id.textKol, R.id.textMark).joinToString(" ") { row.findViewById<TextView>(it).text } }
    }

    private fun titles(search: SearchActivity) = search.recipeList!!.map { it["TITLE"] }

    @Test
    fun mealListsItsRecipesWithRatingsLessTheHiddenOnes() {
        // Hides 500001, Blueberry Pancakes, so breakfast code "100", which holds three recipes in
        // the sort check, lists only Classic Buttermilk and Pumpkin.
        hidden.writeText("""{"hides":[{"500001":true}]}""")
        val search = open("100")

        assertEquals("Search: Breakfast", search.binding.topToolbar.title)
        assertEquals(listOf("Classic Buttermilk Pancakes 3 4.7", "Pumpkin Pancakes 2 4.5"), rows(search))
    }

    @Test
    fun categoryListsItsOneRecipeAndATapOpensIt() {
        val search = open("2")
        assertEquals(listOf("Potato Pancakes 2 3.5"), rows(search))

        search.binding.recyclerView.getChildAt(0).performClick()
        val recipe = shadowOf(search).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, recipe.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals("Potato Pancakes", (recipe.getSerializableExtra("numRecipe") as ArrayList<Recipe>).single().title)
    }

    @Test
    fun typedWordFiltersTitlesAndIngredients() {
        val search = open("")
        // Matching ignores case: "BLUEBERR" finds Blueberry, and "potatoes" matches an ingredient
        // rather than a title.
        search.searchView!!.setQuery("BLUEBERR", false)
        assertEquals(listOf("Blueberry Pancakes"), titles(search))

        search.searchView!!.setQuery("potatoes", false)
        assertEquals(listOf("Potato Pancakes"), titles(search))

        search.searchView!!.setQuery("waffle", false)
        assertEquals(emptyList<String>(), rows(search))
    }

    // A word typed as soon as the screen is made, before the recipes have loaded, filters them once they have
    @Test
    fun wordTypedBeforeTheRecipesLoadFiltersThem() {
        // Only create() runs, so the word is set before the screen starts and before any recipes
        // reach the adapter.
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent("")).create().get()
        search.searchView!!.setQuery("BLUEBERR", false)
        AppStart.runUntil { search.getAdapter() != null }
        assertEquals(listOf("Blueberry Pancakes"), titles(search))
    }

    // Each sort binds the rows again: they hear each recipe's ratings once, and nothing once the screen closes
    @Test
    fun reboundRowsAndTheClosedScreenLeaveNoRatingListeners() {
        assertEquals(0, AppStart.listenersLeftBy(intent("100")) { screen ->
            val search = screen as SearchActivity
            AppStart.runUntil { search.getAdapter() != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val shown = AppStart.databaseListeners()
            (0..3).forEach {
                // Positions 0 to 3 cover every sort. A 100 ms idle after each lets the rebinding
                // settle before the listener count is compared.
                search.binding.dropdownField.onItemClickListener.onItemClick(null, null, it, 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertEquals(shown, AppStart.databaseListeners())
        })
    }

    @Test
    fun dropdownSortsByNumberAndTitleEachWay() {
        val search = open("100")
        val sortBy = { position: Int ->
            search.binding.dropdownField.onItemClickListener.onItemClick(null, null, position, 0)
            titles(search).map { it.toString().substringBefore(" ") }
        }
        // Position 1 runs first, so position 0 is seen changing the order. Position 0 sorts by
        // number upward (Classic 500000 before Blueberry 500001), 1 is the reverse, 2 sorts by
        // title A to Z and 3 by title Z to A.
        assertEquals(listOf("Pumpkin", "Blueberry", "Classic"), sortBy(1))
        assertEquals(listOf("Classic", "Blueberry", "Pumpkin"), sortBy(0))
        assertEquals(listOf("Pumpkin", "Classic", "Blueberry"), sortBy(3))
        assertEquals(listOf("Blueberry", "Classic", "Pumpkin"), sortBy(2))
    }
}
