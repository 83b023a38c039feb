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
    private val list get() = home.findViewById<ExpandableListView>(IdIds.listView)

    @Before
    fun writeList() {
        ArrayStore.lang = "en"
        ArrayStore.recipes = arrayListOf(recipe("Crepes", 500001, 0), recipe("Blini", 1, 1), recipe("Fritters", 500002, 2))
        file.parentFile!!.mkdirs()
        file.writeText("""{"IngredientsNew":[{"500001":[{"0":"milk"},{"1":"eggs"}]},{"000001":[{"0":"flour"}]},{"500002":[{"0":"apples"}]}]}""")
    }

    @After
    fun removeList() {
        file.delete()
    }

    private fun recipe(title: String, number: Int, numArray: Int) = Recipe(title, 0, "", "", number, 0, 0, "", "", "", 0, "", numArray)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openTab() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_shopping).performClick()
        idle()
    }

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
        assertEquals(listOf(listOf("Crepes", "milk", "eggs"), listOf("Fritters", "apples")), shown())
        assertEquals(View.INVISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)

        ArrayStore.lang = "uk"
        openTab()
        assertEquals(listOf(listOf("Blini", "flour")), shown())

        file.delete()
        openTab()
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)
        assertEquals(View.GONE, home.findViewById<View>(IdIds.listLayout).visibility)
    }

    @Test
    fun tickedItemsAndWholeRecipesAreRemovedFromTheFileAndARowOpensItsRecipe() {
        openTab()
        child(0, 1).performClick()
        child(1, 0).performClick()
        home.findViewById<View>(IdIds.removeButton).performClick()
        assertEquals("""{"IngredientsNew":[{"500001":[{"0":"milk"}]}]}""", file.readText())
        assertEquals(listOf(listOf("Crepes", "milk")), shown())

        group(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("Crepes"), (opened.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title })

        group(0).findViewById<View>(IdIds.firstIcon).performClick()
        assertEquals("""{"IngredientsNew":[]}""", file.readText())
        assertEquals(View.VISIBLE, home.findViewById<View>(IdIds.emptyView).visibility)
    }

    @Test
    fun shareItemSendsTheListAsText() {
        openTab()
        home.binding.toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        val sent = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Crepes\n\n    milk\n    eggs\n\nFritters\n\n    apples\n", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("share_shoppingcart", FirebaseAnalytics.getInstance(home).loggedEvents.last().first)
    }

    @Test
    fun signedInListIsKeptTheSameInTheDatabaseBothWays() {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "secret1").result.user!!
        val ref = FirebaseDatabase.getInstance().reference.child("IngredientsNew").child(user.uid)
        var stored: Any? = null
        ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        openTab()
        group(1).findViewById<View>(IdIds.firstIcon).performClick()
        idle()
        assertEquals("""{"IngredientsNew":[{"500001":[{"0":"milk"},{"1":"eggs"}]}]}""", stored)

        ref.setValue("""{"IngredientsNew":[{"500002":[{"0":"pears"}]}]}""")
        idle()
        assertEquals(listOf(listOf("Fritters", "pears")), shown())
        assertEquals("""{"IngredientsNew":[{"500002":[{"0":"pears"}]}]}""", file.readText())
    }
}
