/*
 * Drives the main screen's favourites and made tabs under Robolectric, seeding saved recipe
 * numbers in shared preferences and, for favourites, in the database as well. A saved string is a
 * run of six-digit numbers, and the rows appear in its order, so "500003500001" lists 500003 and
 * then 500001. Each check opens a tab through the tab helper. It then removes rows with their
 * icon, opens a recipe with a row tap, or counts database listeners as the tabs change.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipes.IdIds
import app.recipes.Recipe
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SavedTabsTest {

    /**
     * Clears the static Material snackbar manager by reflection, so a snackbar queued in an
     * earlier test cannot hold back the one a later check reads.
     */
    @Before
    fun forgetEarlierSnackbars() {
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    // The main screen as the launcher opens it, switched to a tab by a tap on its navigation item
    private fun tab(itemId: Int): Pair<HomeActivity, RecyclerView> {
        val home = AppStart.home()
        home.findViewById<View>(itemId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.findViewById<RecyclerView>(IdIds.listRecycler)
        // Nothing draws frames here, so the list is measured and laid out by hand; only after that
        // does it make the child views that getChildAt returns.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return home to list
    }

    @Test
    fun favouritesShowSavedRecipesAndTheHeartRemovesOneHereAndInTheDatabase() {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("fav@example.com", "secret1").result.user!!.uid
        val favorites = FirebaseDatabase.getInstance().reference.child("Favorites").child(uid)
        // Both copies start equal, so the removal can be checked in preferences and in the
        // database.
        favorites.setValue("500003500001")
        prefs("myfavoritesnew").edit().putString("numbers", "500003500001").commit()
        val (home, list) = tab(R.id.tab_favorites)

        assertEquals(listOf("Spinach Crepes with Cheese", "Blueberry Pancakes"), AppStart.rowTexts(list, IdIds.status1))
        assertEquals(listOf("3", "2"), AppStart.rowTexts(list, IdIds.subtitle1))

        // The first row is 500003; its heart leaves only "500001" in both copies.
        list.getChildAt(0).findViewById<View>(IdIds.animation1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("500001", prefs("myfavoritesnew").getString("numbers", null))
        assertEquals("500001", AppStart.valueAt(favorites))
        val snackbar = home.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
        assertEquals(home.getString(R.string.favorite_deleted), snackbar.text.toString())

        list.layout(0, 0, 1000, 4000)
        list.getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("Blueberry Pancakes", (opened.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title }.single())
        FirebaseAuth.getInstance().signOut()
    }

    // Saved with numbers of the other language group, whose digits hold "500001" across their boundary
    @Test
    fun heartTakesOutItsWholeNumberOnlyAndTheRowsBelowKeepHearingTheirRatings() {
        // Split into sixes this is 015000, 010203, 500001, 500003, 500000, and only the last three
        // show as rows. Removing Blueberry must drop the fourth group, not the "500001" run that
        // starts at the third digit.
        prefs("myfavoritesnew").edit().putString("numbers", "015000010203500001500003500000").commit()
        val list = tab(R.id.tab_favorites).second
        assertEquals(listOf("Blueberry Pancakes", "Spinach Crepes with Cheese", "Classic Buttermilk Pancakes"), AppStart.rowTexts(list, IdIds.status1))

        list.getChildAt(0).findViewById<View>(IdIds.animation1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("015000010203500003500000", prefs("myfavoritesnew").getString("numbers", null))
        // A five-star review for 500000 arrives after the removal. Classic Buttermilk, now moved
        // up to the second row, goes from three ratings to four, so its listener survived the
        // shift.
        FirebaseDatabase.getInstance().reference.child("pancakes/user-posts/500000/-new").setValue(mapOf("starCount" to 5L))
        list.layout(0, 0, 1000, 4000)
        assertEquals(listOf("3", "4"), AppStart.rowTexts(list, IdIds.subtitle1))
    }

    // A tab hears its recipes' ratings while it shows, and none of them once another tab has replaced it
    @Test
    fun savedTabsHearTheirRatingsOnlyWhileShown() {
        prefs("myfavoritesnew").edit().putString("numbers", "500003500001").commit()
        prefs("mymade").edit().putString("numbers", "500002").commit()
        val home = AppStart.home()
        val before = AppStart.databaseListeners()
        fun show(itemId: Int): Int {
            home.findViewById<View>(itemId).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return AppStart.databaseListeners() - before
        }
        // Counts listeners added since the start: two for the two favourites, one for the single
        // made recipe, the same again on return, and none on categories. So each switch releases
        // what the last tab added.
        assertEquals(listOf(2, 1, 2, 1, 0), listOf(R.id.tab_favorites, R.id.tab_made, R.id.tab_favorites, R.id.tab_made, R.id.tab_categories).map(::show))
    }

    @Test
    fun favouritesShowTheEmptyStateWithNothingSaved() {
        val (home, list) = tab(R.id.tab_favorites)
        assertEquals(View.INVISIBLE, list.visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.inner_layout).visibility)
    }

    @Test
    fun madeShowsMadeRecipesAndTheBookmarkRemovesThemDownToTheEmptyState() {
        prefs("mymade").edit().putString("numbers", "500002500000").commit()
        val (home, list) = tab(R.id.tab_made)
        assertEquals(listOf("Potato Pancakes", "Classic Buttermilk Pancakes"), AppStart.rowTexts(list, IdIds.status1))
        assertEquals(listOf("2", "3"), AppStart.rowTexts(list, IdIds.subtitle1))

        list.getChildAt(1).performClick()
        assertEquals("Classic Buttermilk Pancakes",
            (shadowOf(home).nextStartedActivity.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title }.single())

        // No looper drain follows this tap, so the new "500000" must already be in preferences
        // when the click returns.
        list.getChildAt(0).findViewById<View>(IdIds.animation1).performClick()
        assertEquals("500000", prefs("mymade").getString("numbers", null))
        list.layout(0, 0, 1000, 4000)
        // The only row left is Classic; removing it leaves an empty string and brings back the
        // empty state.
        list.getChildAt(0).findViewById<View>(IdIds.animation1).performClick()
        assertEquals("", prefs("mymade").getString("numbers", null))
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.inner_layout).visibility)
    }
}
