/*
 * Sets up the menu search screen's sort dropdown and fills each of its rows with a quantity and a
 * mark. MenuSortSpinnerSetup follows the same order as the search screen: setupRecycler first,
 * then four labels, then a listener that calls a sort method and stores the position in sortMode.
 * SearchMenuRatingListener does no averaging: it reads quantity and mark as ready-made children of
 * one node and only chooses how many decimals to show.
 */
package com.seltaria.pancakerecipes

import android.widget.ArrayAdapter
import kotlinx.coroutines.CoroutineScope
import kotlin.math.floor
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import app.recipes.StringIds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Fills the sort dropdown, runs the matching filter and remembers the picked option.
internal class MenuSortSpinnerSetup(private val activity: SearchMenuActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.setupRecycler()
        val items = arrayOf(
            activity.getString(StringIds.sort_by_title), activity.getString(StringIds.sort_by_quantity),
            activity.getString(StringIds.sort_by_number), activity.getString(StringIds.sort_by_mark)
        )
        activity.binding.dropdownField.setDropDownBackgroundResource(LayoutIds.dropdown_background)
        activity.binding.dropdownField.setText(StringIds.sort_by_title)
        // activity.context must be non-null, or the !! throws before the dropdown has an adapter.
        val adapter = ArrayAdapter(activity.context!!, LayoutIds2.dropdown_item, items)
        activity.binding.dropdownField.setAdapter(adapter)
        // The sort call runs before sortMode is updated, so a sort method that reads sortMode
        // still sees the previously picked option.
        activity.binding.dropdownField.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    activity.sortByNumberAsc()
                }
                1 -> {
                    activity.sortByNumberDesc()
                }
                2 -> {
                    activity.sortByTitleAsc()

                }
                3 -> {
                    activity.sortByTitleDesc()
                }
                else -> {
                    print("11")
                }
            }
            activity.sortMode = position
        }

    }
}

/**
 * Holds the concrete RecipeListAdapter holder type, so it writes to the row's views without
 * casting.
 */
class SearchMenuRatingListener(
    private val holder: SearchMenuActivity.RecipeListAdapter.RecipeViewHolder,
    private val activity: SearchMenuActivity
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        if (dataSnapshot.exists()) {

            // Kotlin's toString on a null value gives "null", so a missing quantity child shows
            // that text.
            holder.textKol.text =
                (dataSnapshot.child("quantity")
                    .value).toString()
            val mark = (dataSnapshot.child("mark")
                .value).toString()
            // mark must parse as a float, since a missing child becomes "null" and toFloat then
            // throws; 4.0 is shown with scale 0 and 4.5 with scale 1.
            if (floor((mark.toFloat()).toDouble()).toFloat() == (mark.toFloat())){
                holder.textMark.text =
                    String.format(activity.roundToScale((mark.toFloat()), 0).toString())
            }
            else{
                holder.textMark.text =
                    String.format(activity.roundToScale((mark.toFloat()), 1).toString())
            }
        }
    }

        /**
         * A cancelled read leaves the row's quantity and mark unchanged.
         */
        override fun onCancelled(databaseError: DatabaseError) {

        }

}
