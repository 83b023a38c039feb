/*
 * Tests the main screen's shopping tab, which shows shoplist.json as one expandable group per
 * recipe with its ticked ingredients. Setup ticks rows on the recipe screens for numArray 0 and 1,
 * giving Classic Buttermilk two items and Blueberry one. Checks then open the tab on a new
 * HomeActivity and read groups and children through the adapter. They remove items, share the
 * list, and follow the database copy kept for a signed-in user.
 */
package com.seltaria.pancakerecipes

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import app.recipes.IdIds
import app.recipes.Recipe
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShoppingListFragmentTest {

    private val file = File("data/data/com.seltaria.pancakerecipes/shoplist.json")
    private lateinit var home: HomeActivity
    private val classic = "Classic Buttermilk Pancakes"
    private val blueberry = "Blueberry Pancakes"
    /**
     * Looked up on every read, because each openTab replaces home.
     */
    private val list get() = home.findViewById<ExpandableListView>(IdIds.listView)

    // From the launcher's start, ingredients ticked on two seed recipes' screens, opened as the main screen's lists open them
    @Before
    fun tickIngredients() {
        file.delete()
        val start = AppStart.home()
        tick(start, 0, 2, 3)
        tick(start, 1, 4)
    }

    private fun tick(start: HomeActivity, numArray: Int, vararg rows: Int) {
        start.openRecipe(numArray)
        val list = (AppStart.launch(shadowOf(start).nextStartedActivity) as RecipeActivity).binding.recyclerView
        // The recipe list is laid out tall so that rows 2 to 4 exist as view holders that can be
        // clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        rows.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
    }

    @After
    fun removeList() {
        file.delete()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openTab() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_shopping).performClick()
        idle()
    }

    /**
     * Builds group and child views straight from the adapter with no recycled view, instead of
     * reading the list's children.
     */
    private fun group(i: Int) = list.expandableListAdapter.getGroupView(i, true, null, list)
    private fun child(i: Int, j: Int) = list.expandableListAdapter.getChildView(i, j, false, null, list)

    // Each group's title, then its items
    private fun shown() = (0 until list.expandableListAdapter.groupCount).map { i ->
        listOf(group(i).findViewById<TextView>(IdIds.itemText).text.toString()) +
            (0 until list.expandableListAdapter.getChildrenCount(i)).map { child(i, it).findViewById<TextView>(IdIds.title).text.toString() }
    }

    @Test
    fun showsTheLanguagesGroupsOfTheFileOrTheEmptyView() {
        openTab()
        assertEquals(listOf(listOf(classic, "2 cups buttermilk", "2 eggs"), listOf(blueberry, "1 cup blueberries")), shown())
        assertEquals(View.INVISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)

        // The other language group's device leaves the English recipes' groups out
        ArrayStore.lang = "uk"
        openTab()
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)
        assertEquals(View.GONE, home.findViewById<View>(IdIds.listLayout).visibility)
    }

    @Test
    fun tickedItemsAndWholeRecipesAreRemovedFromTheFileAndARowOpensItsRecipe() {
        openTab()
        // Ticks "2 eggs" and "1 cup blueberries"; the remove button drops ticked items. Blueberry,
        // left with no items, disappears, and buttermilk keeps its key "0".
        child(0, 1).performClick()
        child(1, 0).performClick()
        home.findViewById<View>(IdIds.removeButton).performClick()
        assertEquals("""{"IngredientsNew":[{"500000":[{"0":"2 cups buttermilk"}]}]}""", file.readText())
        assertEquals(listOf(listOf(classic, "2 cups buttermilk")), shown())

        group(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf(classic), (opened.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title })

        // firstIcon removes the whole group, leaving an empty array and showing the empty view.
        group(0).findViewById<View>(IdIds.firstIcon).performClick()
        assertEquals("""{"IngredientsNew":[]}""", file.readText())
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)
    }

    // A signed-in list hears the database while it shows, once however often it resumes, and not once it is left
    @Test
    fun signedInListHearsTheDatabaseOnlyWhileShown() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "secret1")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        val before = AppStart.databaseListeners()
        home.findViewById<View>(R.id.tab_shopping).performClick()
        idle()
        repeat(2) { controller.pause().resume(); idle() }
        assertEquals(1, AppStart.databaseListeners() - before)
        home.findViewById<View>(R.id.tab_categories).performClick()
        idle()
        assertEquals(before, AppStart.databaseListeners())
    }

    @Test
    fun shareItemSendsTheListAsText() {
        openTab()
        home.binding.toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        val sent = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is each title, a blank line, its items indented four spaces, then a
        // blank line before the next group.
        assertEquals("$classic\n\n    2 cups buttermilk\n    2 eggs\n\n$blueberry\n\n    1 cup blueberries\n", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("share_shoppingcart", FirebaseAnalytics.getInstance(home).loggedEvents.last().first)
    }

    @Test
    fun signedInListIsKeptTheSameInTheDatabaseBothWays() {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "secret1").result.user!!
        val ref = FirebaseDatabase.getInstance().reference.child("IngredientsNew").child(user.uid)
        var stored: Any? = null
        // Mirrors the user's IngredientsNew node so the uploaded value can be read back.
        ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        openTab()
        group(1).findViewById<View>(IdIds.firstIcon).performClick()
        idle()
        // After Blueberry's group is removed, the database holds the same JSON text the file does.
        assertEquals("""{"IngredientsNew":[{"500000":[{"0":"2 cups buttermilk"},{"1":"2 eggs"}]}]}""", stored)

        // A remote change replaces both the groups shown on screen and the local file.
        ref.setValue("""{"IngredientsNew":[{"500001":[{"0":"pears"}]}]}""")
        idle()
        assertEquals(listOf(listOf(blueberry, "pears")), shown())
        assertEquals("""{"IngredientsNew":[{"500001":[{"0":"pears"}]}]}""", file.readText())
    }
}
