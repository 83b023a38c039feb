/*
 * Turns one Firebase query result into a feedback count and an average star rating and stores them
 * in HomeFragment's kolFeedNew and kolStarsNew at this listener's index. Every listener given the
 * same AtomicReference adds one to it per answer, whether data or a cancellation. The adapter item
 * is refreshed only when that shared count reaches 4: item 0 in the wide layout, item 2 otherwise.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.atomic.AtomicReference

class KolFeedListener(
    private val responseCount: AtomicReference<Int?>,
    private val fragment: HomeFragment, private val index: Int
) : ValueEventListener
{
    override fun onCancelled(databaseError: DatabaseError)
    {
        // A cancelled query is an answer too, so that the others still refresh the adapter
        responseCount.set((responseCount.get() ?: 0).inc())
        if (responseCount.get() == 4) fragment.mAdapter.notifyItemChanged(if (fragment.isWideLayout()) 0 else 2)
    }
    override fun onDataChange(dataSnapshot: DataSnapshot)
    {
        val kol = dataSnapshot.childrenCount.toInt()
        // The count goes up before the existence check, so an empty result still counts toward the
        // four answers.
        responseCount.set((responseCount.get() ?: 0).inc())
        if (dataSnapshot.exists())
        {
            val feedbacks = dataSnapshot.value as Map<String, Any>
            val values = feedbacks.values.toTypedArray()
            var markSum = 0.0f
            for (i in 0 until kol)
            {
                // Children without starCount still count in kol, so the average divides by every
                // child: stars 5, 4 and one missing give 9 / 3 = 3.0.
                if ((values[i] as HashMap<String, Any>)["starCount"] != null) {
                    markSum += (values[i] as HashMap<String, Any>)["starCount"] as Long
                }
            }
            fragment.kolFeedNew[index] = kol
            fragment.kolStarsNew[index] = markSum / kol
        }
        // Refresh the adapter once all four responses have arrived
        if (responseCount.get() == 4) {
            if (fragment.isWideLayout()) {
                fragment.mAdapter.notifyItemChanged(0)
            } else {
                fragment.mAdapter.notifyItemChanged(2)
            }
        }
    }
}
