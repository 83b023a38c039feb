/*
 * Checks the category list screen and the search screen reached from it. Recipes are seeded before
 * each test, and the list is started from AppStart.screenIntent with an integer numCategory extra.
 * Rows are read by view id through AppStart.rowTexts, and taps are checked by the intents they
 * start. One test also checks that closing the list leaves no rating listeners behind.
 */
package com.seltaria.pancakerecipes

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.recipes.Recipe
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecipesListActivityTest {

    @Before
    fun seed() = AppStart.seedRecipes()

    @Test
    fun listsOneCategoryWithItsMarkAndOpensTheRecipe() {
        val list = AppStart.launch(AppStart.screenIntent("RecipesListActivity", "--ei numCategory 3"))
        val rows = list.findViewById<RecyclerView>(R.id.recycleView)

        // Category 3 holds exactly one recipe, shown with its review count "(3)" and its mark
        // "3.3".
        assertEquals(listOf("Spinach Crepes with Cheese"), AppStart.rowTexts(rows, R.id.textTitle))
        assertEquals(listOf("(3)"), AppStart.rowTexts(rows, R.id.textKol))
        assertEquals(listOf("3.3"), AppStart.rowTexts(rows, R.id.textMark))
        rows.getChildAt(0).findViewById<android.view.View>(R.id.relative).performClick()
        val recipe = shadowOf(list).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, recipe.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(500003, (recipe.getSerializableExtra("numRecipe") as ArrayList<Recipe>)[0].number)
    }

    @Test
    fun closedListLeavesNoRatingListeners() {
        assertEquals(0, AppStart.listenersLeftBy(AppStart.screenIntent("RecipesListActivity", "--ei numCategory 100")))
    }

    @Test
    fun menuOpensFindWhichFiltersTitleAndDescriptionAsTyped() {
        val list = AppStart.launch(AppStart.screenIntent("RecipesListActivity", "--ei numCategory 3"))
        list.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_find, 0)
        val find = AppStart.launch(shadowOf(list).nextStartedActivity)
        val search = find.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        val rows = find.findViewById<RecyclerView>(R.id.recipeListFind)

        // setQuery with false doesn't submit, so the list is filtered from the typed text alone;
        // "squeeze" leaves one row and "lasagne" leaves none.
        search.setQuery("squeeze", false)
        assertEquals(listOf("Potato Pancakes"), AppStart.rowTexts(rows, R.id.recipeTitle))
        search.setQuery("lasagne", false)
        assertEquals(emptyList<String>(), AppStart.rowTexts(rows, R.id.recipeTitle))
    }
}
