/*
 * Turns one recipe's review list from the realtime database into a review count and an average
 * star mark for one row of the fragment's list. It writes both into `fragment.recipeList[index]`
 * under "KOL" and "MARK", then asks `fragment.adapter` to redraw that row.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class RecipeStatsListener(
    private val index: Int,
    private val fragment: RecipeListFragment2
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot)
    {
        val count = dataSnapshot.childrenCount.toInt()
        var averageMark = 0f
        if (dataSnapshot.exists())
        {
            val objectMap: Map<String, Any> = dataSnapshot.value as Map<String, Any>
            // получаем список отзывов
            val objectList = objectMap.values.toTypedArray()
            // Sums every review that has a "starCount"; reviews without one still count in
            // `count`, so with stars 5 and 4 plus one review without stars the mark is 9 / 3 =
            // 3.0.
            for (i in 0 until count)
            {
                if ((objectList[i] as HashMap<*, *>)["starCount"] != null)
                {
                    averageMark += ((objectList[i] as HashMap<*, *>)["starCount"] as Long)
                        .toFloat()
                }
            }
            // Only rows the adapter currently holds are updated, so a result for an index past the
            // list's end is dropped.
            if (index < fragment.adapter.itemCount)
            {
                fragment.recipeList[index]["KOL"] = count
                averageMark /= count
                fragment.recipeList[index]["MARK"] = "$averageMark".toFloat()
                //проверяем, есть ли там такой элемент с индексом index и, если да, перерисоваем его
                fragment.adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}

}
