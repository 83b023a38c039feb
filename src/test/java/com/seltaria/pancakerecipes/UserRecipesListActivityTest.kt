/*
 * Seeds the recipe data, then opens UserRecipesListActivity with the string extra userUid set to
 * uid-anna. The first test checks the author's name, then each row's title, count and rating in
 * list order, and finally what a tap on a row starts.
 */
package com.seltaria.pancakerecipes

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipes.Recipe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserRecipesListActivityTest {

    @Test
    fun listsOneAuthorsRecipesWithMarksAndOpensOne() {
        AppStart.seedRecipes()
        val screen = AppStart.launch(AppStart.screenIntent("UserRecipesListActivity", "--es userUid uid-anna"))
        val rows = screen.findViewById<RecyclerView>(R.id.recipe_list)

        assertEquals("Anna", screen.findViewById<TextView>(R.id.authorUserName).text)
        assertEquals(listOf("Classic Buttermilk Pancakes", "Banana Oat Pancakes"), AppStart.rowTexts(rows, R.id.textTitle))
        assertEquals(listOf("3", "1"), AppStart.rowTexts(rows, R.id.count))
        // The second row's rating is expected as 4, not 4.0.
        assertEquals(listOf("4.7", "4"), AppStart.rowTexts(rows, R.id.rating))
        // The second row is Banana Oat Pancakes, so the numRecipe extra of the started activity
        // must be a list that holds that recipe first.
        rows.getChildAt(1).performClick()
        @Suppress("UNCHECKED_CAST")
        val recipe = (shadowOf(screen).nextStartedActivity.getSerializableExtra("numRecipe") as ArrayList<Recipe>)[0]
        assertEquals("Banana Oat Pancakes", recipe.title)
    }

    // Each of the author's recipes has its listener, and the author's photo has one: the closed screen leaves none
    @Test
    fun closedScreenLeavesNoListenersOnTheRecipesOrTheAuthor() {
        AppStart.seedRecipes()
        assertEquals(0, AppStart.listenersLeftBy(AppStart.screenIntent("UserRecipesListActivity", "--es userUid uid-anna")))
    }
}
