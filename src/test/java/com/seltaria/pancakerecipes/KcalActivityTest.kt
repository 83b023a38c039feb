/*
 * Opens the calorie table with a bare intent and checks its rows and the toolbar search filter.
 * Rows are read after idling the main looper, so a query's filtered result has reached the list.
 * Each row's name is in fourthText.
 */
package com.seltaria.pancakerecipes

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KcalActivityTest {

    // The recipe screen's Kcal button opens the table with no extras
    @Test
    fun listsTheFileRowsAndFiltersThemByTheTypedName() {
        val activity = AppStart.launch(Intent(RuntimeEnvironment.getApplication(), KcalActivity::class.java))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        fun rows(): List<String> {
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.fourthText).text.toString() }
        }

        assertEquals(listOf("Wheat flour", "Milk 3.2%", "Egg", "Butter", "Sugar", "Honey"), rows())
        val egg = list.getChildAt(2)
        // The egg row's other four values, read in the order fifthText, secondText, firstText,
        // thirdText.
        assertEquals(listOf("12.7", "11.5", "0.7", "157"), listOf(R.id.fifthText, R.id.secondText, R.id.firstText, R.id.thirdText)
            .map { egg.findViewById<TextView>(it).text.toString() })
        // The filter ignores case, so EG matches Egg; a name that matches no row leaves the list
        // empty.
        search.setQuery("EG", false)
        assertEquals(listOf("Egg"), rows())
        search.setQuery("caviar", false)
        assertEquals(emptyList<String>(), rows())
    }
}
