/*
 * Drives the category list screen with the intents the recipe screen uses. AppStart.seedRecipes
 * seeds the recipes before each test. Each test opens the screen for a number, waits for the
 * adapter, then reads row texts or acts through the sort dropdown, a row, its heart or a returned
 * result. The hide list file is shared with the app, so each test that writes hidelist.json
 * deletes it in a finally block. The tests sort by calling the dropdown's item listener with a
 * position from 0 to 5.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import app.recipes.Recipe
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {

    private val classic = "Classic Buttermilk Pancakes"
    private val blueberry = "Blueberry Pancakes"
    private val pumpkin = "Pumpkin Pancakes"

    @Before
    fun seed() = AppStart.seedRecipes()

    // As the recipe screen's category card opens it
    private fun open(num: Int): Pair<Activity, RecyclerView> {
        // num picks which recipes are listed: 3 is a category, 100 a meal, and 1000 and 9999 the
        // new and the hidden recipes.
        val screen = AppStart.launch(AppStart.screenIntent("CategoryActivity", "--ei num $num --ez isVisible false"))
        val rows = screen.findViewById<RecyclerView>(R.id.recipesRecycler)
        // The adapter arrives later. runUntil moves the clock 20 ms a turn until it is set and
        // fails after 20 seconds.
        AppStart.runUntil(20) { rows.adapter != null }
        return screen to rows
    }

    private fun sort(screen: Activity, position: Int) =
        screen.findViewById<AutoCompleteTextView>(R.id.filterSpinner).onItemClickListener.onItemClick(null, null, position, 0)

    @Test
    fun showsACategoryAndAMealWithTheirMarks() {
        val rows = open(3).second
        // Category 3 holds one recipe; its count in subtitle1 and its mark in detail1 are checked
        // with it.
        assertEquals(listOf("Spinach Crepes with Cheese"), AppStart.rowTexts(rows, R.id.status1))
        assertEquals(listOf("3"), AppStart.rowTexts(rows, R.id.subtitle1))
        assertEquals(listOf("3.3"), AppStart.rowTexts(rows, R.id.detail1))

        // Meal 100 gives the three pancake recipes in the same order that sort position 0 gives
        // below.
        assertEquals(listOf(classic, blueberry, pumpkin), AppStart.rowTexts(open(100).second, R.id.status1))
    }

    @Test
    fun newRecipesAndTheHiddenOnesWhichOtherListsLeaveOut() {
        assertEquals(listOf(classic, "Spinach Crepes with Cheese", pumpkin), AppStart.rowTexts(open(1000).second, R.id.status1))
        val hides = File("data/data/com.seltaria.pancakerecipes/hidelist.json")
        // The hide list marks 500001, which the asserts below show is Blueberry Pancakes: 9999
        // then lists it alone and 100 leaves it out.
        hides.writeText("""{"hides":[{"500001":true}]}""")
        try {
            assertEquals(listOf(blueberry), AppStart.rowTexts(open(9999).second, R.id.status1))
            assertEquals(listOf(classic, pumpkin), AppStart.rowTexts(open(100).second, R.id.status1))
        } finally {
            hides.delete()
        }
    }

    @Test
    fun sortsEachWayAndKeepsMarksOnTheirRecipesAfterAResort() {
        val (screen, rows) = open(100)
        // Each position is applied in turn and the rows are read after it; positions 0 and 4 give
        // the same order, as do 2 and 5.
        val orders = (0..5).map { sort(screen, it); AppStart.rowTexts(rows, R.id.status1) }
        assertEquals(listOf(
            listOf(classic, blueberry, pumpkin), listOf(pumpkin, blueberry, classic), listOf(blueberry, classic, pumpkin),
            listOf(blueberry, pumpkin, classic), listOf(classic, blueberry, pumpkin), listOf(blueberry, classic, pumpkin)
        ), orders)

        // Four five-star posts under 500006 change that recipe's ratings, so a new sort at
        // position 2 puts Pumpkin first with a count of 4.
        FirebaseDatabase.getInstance().reference.child("pancakes/user-posts/500006")
            .setValue((1..4).associate { "-top$it" to mapOf("starCount" to 5L) })
        // Idling lets the screen's rating listeners hear the new posts before the resort.
        shadowOf(Looper.getMainLooper()).idle()
        sort(screen, 2)
        assertEquals(listOf(pumpkin, blueberry, classic), AppStart.rowTexts(rows, R.id.status1))
        assertEquals(listOf("4", "2", "3"), AppStart.rowTexts(rows, R.id.subtitle1))
    }

    // Each sort binds the rows again: the list hears each recipe's ratings once, and nothing once the screen closes
    @Test
    fun resortsAndTheClosedScreenLeaveNoRatingListenersBehind() {
        // listenersLeftBy compares the listener count before opening with the count after
        // destroying, so 0 means the screen removed every listener it added.
        assertEquals(0, AppStart.listenersLeftBy(AppStart.screenIntent("CategoryActivity", "--ei num 100 --ez isVisible false")) { screen ->
            val rows = screen.findViewById<RecyclerView>(R.id.recipesRecycler)
            AppStart.runUntil(20) { rows.adapter != null }
            AppStart.rowTexts(rows, R.id.status1)
            // The count after the first bind is the baseline; twelve resorts must leave it
            // unchanged.
            val shown = AppStart.databaseListeners()
            repeat(2) { (0..5).forEach { sort(screen, it); AppStart.rowTexts(rows, R.id.status1) } }
            assertEquals(shown, AppStart.databaseListeners())
        })
    }

    // The hidden list made again (a rotation) while a recipe screen was open takes that screen's answer
    @Test
    fun hiddenListMadeAgainTakesTheRecipeScreensAnswer() {
        val hides = File("data/data/com.seltaria.pancakerecipes/hidelist.json")
        hides.writeText("""{"hides":[{"500001":true}]}""")
        try {
            // Built through Robolectric directly so that the controller is kept and can recreate
            // the activity.
            val screen = Robolectric.buildActivity(CategoryActivity::class.java,
                AppStart.screenIntent("CategoryActivity", "--ei num 9999 --ez isVisible false")).setup()
            fun rows() = screen.get().findViewById<RecyclerView>(R.id.recipesRecycler)
            AppStart.runUntil(20) { rows().adapter != null }
            AppStart.rowTexts(rows(), R.id.status1)
            rows().getChildAt(0).performClick()
            // The recipe screen started by the click is still open when the activity is made
            // again.
            screen.recreate()
            AppStart.runUntil(20) { rows().adapter != null }
            // Request code 1 reaches the recreated instance, and its hidden list must still show
            // only Blueberry Pancakes.
            shadowOf(screen.get()).callOnActivityResult(1, Activity.RESULT_OK, Intent().putExtra("isHide", false))
            assertEquals(listOf(blueberry), AppStart.rowTexts(rows(), R.id.status1))
        } finally {
            hides.delete()
        }
    }

    @Test
    fun heartSavesAndRemovesTheFavouriteOnTheDeviceAndForTheUser() {
        // currentUser is read straight after, so creating the account must also sign the user in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "secret12")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val (screen, rows) = open(3)
        val prefs = screen.getSharedPreferences("myfavoritesnew", Context.MODE_PRIVATE)
        val saved = FirebaseDatabase.getInstance().reference.child("Favorites").child(uid)
        fun heart() = rows.getChildAt(0).findViewById<android.view.View>(R.id.animation1).performClick()

        heart()
        // The first tap saves 500003 on the device and under the user; the second leaves both as
        // an empty string, not null.
        assertEquals("500003", prefs.getString("numbers", null))
        assertEquals("500003", AppStart.valueAt(saved))
        heart()
        assertEquals("", prefs.getString("numbers", null))
        assertEquals("", AppStart.valueAt(saved))
    }

    @Test
    fun tapOpensTheRecipeAndAHiddenOneLeavesTheList() {
        val (screen, rows) = open(100)
        rows.getChildAt(1).performClick()
        val recipe = shadowOf(screen).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, recipe.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(blueberry, (recipe.getSerializableExtra("numRecipe") as ArrayList<Recipe>)[0].title)

        // A true isHide result takes the tapped Blueberry row out of the open list.
        shadowOf(screen).receiveResult(recipe, Activity.RESULT_OK, Intent().putExtra("isHide", true))
        assertEquals(listOf(classic, pumpkin), AppStart.rowTexts(rows, R.id.status1))
    }
}
