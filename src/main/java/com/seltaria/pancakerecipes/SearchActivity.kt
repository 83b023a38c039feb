/*
 * Wires the search screen's sort dropdown and fills each search row's review count and mark.
 * SortSpinnerSetup runs as a suspend block given a CoroutineScope: it calls setupRecycler first,
 * then loads four option labels into the dropdown, and on a pick it calls one of four sort methods
 * on the activity and stores the position in sortMode. SearchRatingListener gets a snapshot whose
 * children are single reviews and computes the mean of their starCount values itself.
 * AdLoadFailureListener receives ad load failures and drops them.
 */
package com.seltaria.pancakerecipes

import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlin.math.floor
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import app.recipes.StringIds

// Fills the sort dropdown and runs the matching sort when an option is picked.
internal class SortSpinnerSetup(private val activity: SearchActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // setupRecycler runs before the dropdown gets its listener, so a pick can only arrive once
        // the recycler is set up.
        activity.setupRecycler()
        // Four labels in this order, and the listener maps positions 0 to 3 onto sort calls, so
        // this array and the when branches must be changed together.
        val items = arrayOf(
            activity.getString(StringIds.sort_by_title), activity.getString(StringIds.sort_by_quantity),
            activity.getString(StringIds.sort_by_number), activity.getString(StringIds.sort_by_mark)
        )
        activity.binding.dropdownField.setDropDownBackgroundResource(LayoutIds.dropdown_background)
        // Only the shown text is set: no item is selected and no sort runs until the user picks an
        // option.
        activity.binding.dropdownField.setText(StringIds.sort_by_title)
        // getAppContext must return non-null here, or the !! throws before the dropdown has an
        // adapter.
        val adapter = ArrayAdapter(activity.getAppContext()!!, LayoutIds2.dropdown_item, items)
        activity.binding.dropdownField.setAdapter(adapter)
        // The option's position is the sort mode that filterRecipes keeps applying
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
                    // A four-item list gives no position past 3, and even this branch falls
                    // through to the sortMode assignment below.
                    print("11")
                }
            }
            activity.sortMode = position
        }

    }
}

// A search row's review count and average mark, read live from user-posts/<number>
class SearchRatingListener(private val holder: RecyclerView.ViewHolder,
                           private val activity: SearchActivity) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // The number of reviews, used both as the shown count and as the divisor of the mean.
        val reviewCount = dataSnapshot.childrenCount.toInt()
        if (dataSnapshot.exists()) {
            (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).kolView.text =
                reviewCount.toString()

            val dataSnapshotChildren = dataSnapshot.value as Map<*, *>?
            val dataSnapShotVal = dataSnapshotChildren!!.values.toTypedArray()
            var countMark = 0F
            // Reviews without starCount add nothing but still count in the divisor: starCounts 5,
            // 4 and one missing give 9 / 3 = 3.
            for (i in 0 until reviewCount) {
                if (((dataSnapShotVal[i]) as java.util.HashMap<*, *>)["starCount"] != null) {
                    countMark += (((dataSnapShotVal[i]) as java.util.HashMap<*, *>)["starCount"] as Long).toFloat()
                }
            }
            // A whole mean is shown with scale 0 and any other with scale 1: 9 / 3 = 3.0 floors to
            // itself, so scale 0, while 13 / 3 ≈ 4.33 floors to 4, so scale 1.
            if (floor((countMark/reviewCount).toDouble()).toFloat() == (countMark/reviewCount)){
                (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).markView.text =
                    String.format(activity.roundToScale((countMark / reviewCount), 0).toString())
            }
            else{
                (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).markView.text =
                    String.format(activity.roundToScale((countMark / reviewCount), 1).toString())
            }
        }
    }

    /**
     * A cancelled read changes nothing, so the row keeps the text it already had.
     */
    override fun onCancelled(databaseError: DatabaseError) {

    }
}

/**
 * The override body is empty, so a failed ad load leaves the screen as it is.
 */
class AdLoadFailureListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {

    }
}
