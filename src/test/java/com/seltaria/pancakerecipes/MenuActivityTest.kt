/*
 * Tests the weekly menu screen through menu.json, whose menu array has one array per day. Each day
 * holds objects keyed by slot index with a recipe's index into ArrayStore.recipes. Before each
 * test the file is deleted and eight recipes are stored, recipe i having meal slotMeals[i % 4].
 * Tests page to a day and read its four slot views, then check the texts, the activity a tap
 * starts, or the file the action button saves.
 */
package com.seltaria.pancakerecipes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.recipes.Recipe
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val menuFile = File("data/data/com.seltaria.pancakerecipes/menu.json")
    /**
     * Meals in slot order, as the created menu must match: breakfast 100, lunch 102, dinner 103,
     * supper 101.
     */
    private val slotMeals = listOf(100, 102, 103, 101)

    @Before
    fun recipes() {
        menuFile.delete()
        ArrayStore.recipes = Recipe.parseRecipes(JSONArray((0 until 8).map {
            JSONObject().put("title", "Recipe $it").put("meal", slotMeals[it % 4]).put("numArray", it)
        }))
    }

    private fun start() = Robolectric.buildActivity(MenuActivity::class.java, Intent(context, MenuActivity::class.java)).setup()

    // The four slot texts of a day's page, once the pager has shown it
    private fun slots(activity: MenuActivity, day: Int): List<TextView> {
        // Pages are zero-based, so day 1 is item 0.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = day - 1
        shadowOf(Looper.getMainLooper()).idle()
        // The page is found by its numberDay argument, since the pager can hold several day
        // fragments at once.
        val page = activity.supportFragmentManager.fragments.first { it.requireArguments().getInt("numberDay") == day }
        return listOf(R.id.breakfastSlot, R.id.lunchSlot, R.id.dinnerSlot, R.id.supperSlot).map { page.requireView().findViewById(it) }
    }

    private fun savedMenu() = JSONObject(menuFile.readText()).getJSONArray("menu")

    @Test
    fun withNoMenuTheButtonCreatesOneAtOnce() {
        val controller = start()
        val tabs = controller.get().findViewById<TabLayout>(R.id.navigationBar)
        assertEquals(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(List(4) { context.getString(R.string.choose_recipe) }, slots(controller.get(), 1).map { it.text.toString() })

        controller.get().findViewById<TextView>(R.id.tabActionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The newest analytics event carries create_new_menu as its item id.
        assertEquals("create_new_menu", FirebaseAnalytics.getInstance(context).loggedEvents.last().second.getString(FirebaseAnalytics.Param.ITEM_ID))
        val menu = savedMenu()
        assertEquals(7, menu.length())
        for (day in 0 until 7) {
            // Slot i of a day is read under key "i" and parsed as an index; slot 2, for example,
            // must name a recipe whose meal is 103.
            val recipes = (0 until 4).map { ArrayStore.recipes[menu.getJSONArray(day).getJSONObject(it).getString("$it").toInt()] }
            assertEquals(slotMeals, recipes.map { it.meal })
            assertEquals(recipes.map { it.title }, slots(controller.get(), day + 1).map { it.text.toString() })
        }
    }

    @Test
    fun eachDayShowsItsSlotsAndOpensThem() {
        // MenuActivity writes a slot's recipe as a String, SearchMenuActivity as an Int; day 7 has no menu yet
        val menu = JSONArray((1..6).map { day -> JSONArray((0 until 4).map { JSONObject().put("$it", if (day % 2 == 0) "$it" else it + 4) }) })
        menuFile.writeText(JSONObject().put("menu", menu.put("")).toString())
        val activity = start().get()

        for (day in 1..6) {
            val first = if (day % 2 == 0) 0 else 4
            assertEquals((first until first + 4).map { "Recipe $it" }, slots(activity, day).map { it.text.toString() })
        }
        // Day 3 is odd, so its third slot holds 4 + 2, recipe 6.
        slots(activity, 3)[2].performClick()
        val recipe = shadowOf(activity).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, recipe.component!!.className)
        assertEquals("Recipe 6", (recipe.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title }.single())

        slots(activity, 7)[3].performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(SearchMenuActivity::class.java.name, search.component!!.className)
        // The empty day sends its day number and the zero-based slot index, 3 for supper.
        assertEquals(listOf(7, 3), listOf(search.getIntExtra("numDay", 0), search.getIntExtra("time", 0)))
    }

    @Test
    fun withAMenuTheButtonAsksFirst() {
        // Each day has one filled slot, so the saved length shows whether a new menu replaced it.
        menuFile.writeText(JSONObject().put("menu", JSONArray(List(7) { JSONArray().put(JSONObject().put("0", "0")) })).toString())
        val controller = start()

        controller.get().findViewById<TextView>(R.id.tabActionButton).performClick()
        // firstButton keeps the old menu: day 1 still has one slot.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.firstButton).performClick()
        assertEquals(1, savedMenu().getJSONArray(0).length())

        controller.get().findViewById<TextView>(R.id.tabActionButton).performClick()
        // secondButton makes a new menu, and after idling day 1 has all four slots.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.secondButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, savedMenu().getJSONArray(0).length())
    }
}
