/*
 * Turns a reviews snapshot into a review count and a mean star mark for one row. It stores both at
 * that row's index in the activity's arrays, then redraws the row through the adapter when one
 * exists.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

// Keeps one row of the recipe list up to date with its reviews: their count and average mark
class RatingValueListener(private val activity: RecipesListActivity, private val index: Int) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val count = dataSnapshot.childrenCount.toInt()
        var sum = 0f
        if (dataSnapshot.exists()) {
            // A review without starCount adds 0 but still counts; e.g. marks 5, 3 and a missing
            // one give 8 / 3 ≈ 2.67.
            for (review in (dataSnapshot.value as Map<*, *>).values) {
                sum += ((review as Map<*, *>)["starCount"] as Long? ?: 0L).toFloat()
            }
        }
        activity.counts[index] = count
        // No reviews gives 0 instead of dividing by zero.
        activity.ratings[index] = if (count > 0) sum / count else 0f
        RecipesListActivity.getAdapter(activity)?.notifyItemChanged(index)
    }

    /**
     * A failed read leaves the row's values unchanged.
     */
    override fun onCancelled(databaseError: DatabaseError) {
    }
}
