/*
 * Robolectric tests of HomeActivity's account tab: signing in from the signed-out tab, the
 * signed-in user's own recipes list, favourites kept both on the device and in the database,
 * returning to the sign-in after a sign-out, and the rating listeners that list holds. Tests put
 * recipes and the language straight into ArrayStore, which the screens read. After each tab change
 * or click they run the main looper, so fragment transactions and callbacks have finished before
 * any assertion.
 */
package com.seltaria.pancakerecipes

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipes.IdIds
import app.recipes.Recipe
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    private val auth get() = FirebaseAuth.getInstance()

    /**
     * Only title, number, author uid and numArray vary. numArray must equal the recipe's index in
     * ArrayStore.recipes, because HomeActivity.openRecipe looks recipes up by that index.
     */
    private fun recipe(title: String, number: Int, uid: String, numArray: Int) =
        Recipe(title, 1, "eggs\nmilk\nflour", "mix\nfry", number, 100, 0, "", "", "", 0, uid, numArray)

    // The main screen on a tab: as the launcher's start opens it, or (null) on the recipes that the test put in place
    private fun accountTab(tab: Int = R.id.tab_account, start: Intent? = AppStart.nextScreen(AppStart.launch())): HomeActivity {
        // setup() takes the activity through create, start and resume; with a null start no recipe
        // is handed over.
        val home = Robolectric.buildActivity(HomeActivity::class.java, start).setup().get()
        // This fires the bottom navigation's listener, so showTab replaces the fragment. commit()
        // only schedules that, so the looper runs before the method returns.
        home.binding.bottomNav.selectedItemId = tab
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * Only rows the RecyclerView has attached are seen, and rows without a recipe title are
     * dropped.
     */
    private fun items(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.fab_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.recipe_title) != null }
    }

    @Test
    fun signedOutTabSignsInAndThenShowsTheUsersList() {
        val home = accountTab()
        // The first card signs in with Facebook, as the provider id checked below shows.
        home.findViewById<View>(R.id.first_card).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("facebook.com", auth.currentUser!!.providerData[0].providerId)
        // Once signed in, the tab shows the user's list with its account button and name.
        assertNotNull(home.findViewById(R.id.account_button))
        assertEquals("Frank Baker", home.findViewById<TextView>(R.id.user_name).text.toString())
    }

    @Test
    fun myRecipesListTheUsersOwnAndOpenEachScreen() {
        val user = auth.createUserWithEmailAndPassword("ann@example.com", "secret1").result.user!!
        user.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Ann").build())
        ArrayStore.lang = "en"
        // Crepes and Waffles carry the user's uid and Blini another author's, so the list should
        // show only those two.
        ArrayStore.recipes = arrayListOf(recipe("Crepes", 500003, user.uid, 0), recipe("Blini", 500004, "someone", 1),
            recipe("Waffles", 500005, user.uid, 2))
        // A favourite saved earlier, which the main screen's start brings to the device
        val saved = FirebaseDatabase.getInstance().reference.child("Favorites").child(user.uid).apply { setValue("500004") }
        val home = accountTab(start = null)

        assertEquals("Ann", home.findViewById<TextView>(R.id.user_name).text)
        val items = items(home)
        assertEquals(listOf("Crepes", "Waffles"), items.map { it.findViewById<TextView>(R.id.recipe_title).text })
        assertEquals(listOf("3 3.3", "2 2.5"), items.map { "${it.findViewById<TextView>(R.id.recipe_reviews).text} ${it.findViewById<TextView>(R.id.recipe_mark).text}" })

        // items[1] is Waffles, and the started intent must carry that recipe.
        items[1].performClick()
        val recipe = shadowOf(home).nextStartedActivity
        assertEquals("$PACKAGE.RecipeActivity", recipe.component!!.className)
        assertEquals("Waffles", (recipe.getSerializableExtra("numRecipe") as ArrayList<*>).filterIsInstance<Recipe>()[0].title)
        home.findViewById<View>(R.id.account_button).performClick()
        assertEquals("$PACKAGE.AccountActivity", shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.extended_fab).performClick()
        assertEquals("$PACKAGE.SendRecipeActivity", shadowOf(home).nextStartedActivity.component!!.className)

        val favorites = home.getSharedPreferences("myfavoritesnew", 0)
        items[0].findViewById<View>(R.id.favorite_heart).performClick()
        // The heart on Crepes appends 500003 to the saved 500004, and the same string goes to the
        // database.
        assertEquals("500004500003" to "500004500003", favorites.getString("numbers", "") to AppStart.valueAt(saved))
        // The next start syncs the device with the account: the favourites tab keeps the heart's recipe
        val next = accountTab(R.id.tab_favorites, null)
        // A new main screen on the favourites tab lists them in that string's order: Blini, then
        // Crepes.
        assertEquals(listOf("Blini", "Crepes"), AppStart.rowTexts(next.findViewById(IdIds.listRecycler), IdIds.status1))
        // A second press on the same heart takes 500003 out of both copies.
        items[0].findViewById<View>(R.id.favorite_heart).performClick()
        assertEquals("500004" to "500004", favorites.getString("numbers", "") to AppStart.valueAt(saved))
    }

    // Signed in on the account tab, then signed out elsewhere: after the screen's next step the sign-in shows again
    private fun signedOutThen(step: (ActivityController<HomeActivity>) -> Unit) {
        auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        val controller = Robolectric.buildActivity(HomeActivity::class.java, AppStart.nextScreen(AppStart.launch())).setup()
        controller.get().binding.bottomNav.selectedItemId = R.id.tab_account
        ShadowLooper.idleMainLooper()
        auth.signOut()
        step(controller)
        ShadowLooper.idleMainLooper()

        // With the list shown and nobody signed in, HomeActivity.onBackPressed shows the account
        // tab again instead of leaving. So the sign-in button appears and the screen keeps
        // running.
        assertNotNull(controller.get().findViewById(R.id.login_first_button))
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun signingOutLeavesTheListOnResume() = signedOutThen { it.pause().resume() }

    // The main screen made again (a rotation): the list that it makes again leaves as well
    @Test
    fun myRecipesMadeAgainWithNobodySignedInLeaveForTheSignIn() = signedOutThen { it.recreate() }

    // Each resume hears the user's recipes' ratings once; another tab hears none of them
    @Test
    fun myRecipesHearTheirRatingsOnlyWhileShown() {
        val user = auth.createUserWithEmailAndPassword("ann@example.com", "secret1").result.user!!
        ArrayStore.lang = "en"
        ArrayStore.recipes = arrayListOf(recipe("Crepes", 500003, user.uid, 0), recipe("Waffles", 500005, user.uid, 1))
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Listeners counted before the tab opens, so only those the list adds are compared.
        val before = AppStart.databaseListeners()
        controller.get().binding.bottomNav.selectedItemId = R.id.tab_account
        ShadowLooper.idleMainLooper()
        repeat(2) { controller.pause().resume(); ShadowLooper.idleMainLooper() }
        // Two pause and resume rounds still leave two extra listeners, one per recipe, so each
        // resume takes off the previous resume's listeners.
        assertEquals(2, AppStart.databaseListeners() - before)
        controller.get().binding.bottomNav.selectedItemId = R.id.tab_categories
        ShadowLooper.idleMainLooper()
        // Switching to the categories tab takes them all off.
        assertEquals(before, AppStart.databaseListeners())
    }

    @Test
    fun backOnTheAccountTabLeavesTheScreen() {
        val home = accountTab()
        // Signed out with no list shown, onBackPressed's condition is false, so the default back
        // finishes the screen.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun recipeNumbersTakeTheLocalePrefixOnTheLeadingDigitOnly() {
        ArrayStore.lang = "en"
        // For 100 the result is 500100 under en and 000100 under ru: only the first of the six
        // digits follows the language.
        assertEquals("500100", RecipeListFragment().formatRecipeNumber("100"))
        ArrayStore.lang = "ru"
        assertEquals("000100", RecipeListFragment().formatRecipeNumber("100"))
    }

    companion object {
        /**
         * Started activities are checked by this package followed by the class name.
         */
        const val PACKAGE = "com.seltaria.pancakerecipes"
    }
}
