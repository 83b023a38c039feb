/*
 * Checks the home screen reached through the splash. It shows the categories fragment first, and
 * its category rows and meal buttons open search with a numCategory extra. Every bottom tab also
 * shows its title. A second test sets ArrayStore.recipes before building the screen, to check how
 * the meal buttons react to recipes with no meal.
 */
package com.seltaria.pancakerecipes

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.recipes.IdIds
import app.recipes.Recipe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun searchOpenedBy(home: HomeActivity, button: View): String? {
        button.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("numCategory")
    }

    @Test
    fun categoriesTabShowsFirstAndOpensSearchForACategoryOrAMeal() {
        // Launches the splash, then the screen it starts, as AppStart.home does.
        val home = AppStart.launch(AppStart.nextScreen(AppStart.launch())) as HomeActivity
        assertTrue(home.supportFragmentManager.findFragmentById(IdIds.frameContainer) is CategoryFragment)

        val rows = home.findViewById<ViewGroup>(IdIds.categoriesContainer)
        assertEquals(4, rows.childCount)
        // The third category row opens number 2, the dinner button 103 and the general button an
        // empty string.
        assertEquals("2", searchOpenedBy(home, rows.getChildAt(2).findViewById(IdIds.actionButton)))
        assertEquals("103", searchOpenedBy(home, home.findViewById(IdIds.dinnerButton)))
        assertEquals("", searchOpenedBy(home, home.findViewById(IdIds.generalButton)))
        // Every tab shows its title, not only the selected one
        val tabs = home.binding.bottomNav
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
        // A title is kept only if some view in the nav bar shows it, so the lists match only when
        // every tab is labelled.
        assertEquals(titles, titles.filter { title -> ArrayList<View>().also { tabs.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() })
    }

    @Test
    fun mealButtonsHideWhenRecipesHaveNoMeals() {
        // With only this recipe stored, breakfast is hidden and the general button stays visible.
        ArrayStore.recipes = arrayListOf(Recipe("Crepes", 3, "", "", 7, 3, 0, "", "", "", 0, "", 0))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        assertEquals(View.GONE, home.findViewById<Button>(IdIds.breakfastButton).visibility)
        assertEquals(View.VISIBLE, home.findViewById<Button>(IdIds.generalButton).visibility)
    }
}
