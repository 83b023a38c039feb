package com.seltaria.pancakerecipes

import android.widget.ArrayAdapter
import kf.k0_2
import kotlin.comparisons.compareValues
import kotlin.math.floor
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import res.StringIds

// Fills the sort dropdown, runs the matching filter and remembers the picked option.
internal class MenuSortSpinnerSetup(private val activity: SearchMenuActivity) : suspend (k0_2) -> Unit {

    override suspend fun invoke(scope: k0_2) {
        activity.runSetupRecycler()
        val widthPixels = activity.appContext!!.resources.displayMetrics.widthPixels
        val items = arrayOf(
            activity.getString(StringIds.sort_by_title), activity.getString(StringIds.sort_by_quantity),
            activity.getString(StringIds.sort_by_number), activity.getString(StringIds.sort_by_mark)
        )
        activity.binding.dropdownField.setDropDownBackgroundResource(LayoutIds.dropdown_background)
        activity.binding.dropdownField.setText(StringIds.sort_by_title)
        val adapter = ArrayAdapter(activity.appContext!!, LayoutIds2.dropdown_item, items)
        activity.binding.dropdownField.setAdapter(adapter)
        activity.binding.dropdownField.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    activity.runFilterByNumArray()
                }
                1 -> {
                    activity.runFilterByMark()
                }
                2 -> {
                    activity.runFilterByNumber()

                }
                3 -> {
                    activity.runFilterByTitle()
                }
                else -> {
                    print("11")
                }
            }
            activity.setSearchMode(position)
        }

    }
}

class TitleAscComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as HashMap<*, *>)["TITLE"] as Comparable<*>?, (b as HashMap<*, *>)["TITLE"] as Comparable<*>?)
    }

}

class TitleDescComparator : Comparator<Any?> {
    override fun compare(b: Any?, a: Any?): Int {
        return compareValues((a as HashMap<*, *>)["TITLE"] as Comparable<*>?, (b as HashMap<*, *>)["TITLE"] as Comparable<*>?)
    }

}

class NumberDescComparator : Comparator<Any?> {
    override fun compare(b: Any?, a: Any?): Int {
        return compareValues(((a as HashMap<*, *>)["NUMBER"]).toString().toInt(), ((b as HashMap<*, *>)["NUMBER"]).toString().toInt())
    }

}
class NumberAscComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues(((a as HashMap<*, *>)["NUMBER"]).toString().toInt(), ((b as HashMap<*, *>)["NUMBER"]).toString().toInt())
    }
}
class MenuItemListener(
    private val holder: SearchMenuActivity.RecipeListAdapter.MenuViewHolder,
    private val activity: SearchMenuActivity
) : p6.g {

    override fun b(dataSnapshot: com.google.firebase.database.a_2) {

        if (dataSnapshot.g()) {

            holder.kolView.text =
                (dataSnapshot.a("quantity")
                    .e()).toString()
            val mark = (dataSnapshot.a("mark")
                .e()).toString()
            if (floor((mark.toFloat()).toDouble()).toFloat() == (mark.toFloat())){
                holder.markView.text =
                    String.format(activity.roundUp((mark.toFloat()), 0).toString())
            }
            else{
                holder.markView.text =
                    String.format(activity.roundUp((mark.toFloat()), 1).toString())
            }
        }
    }

        override fun a(databaseError: p6.a_2) {

        }

}
