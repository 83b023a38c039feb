/*
 * Computes a recipe's review count and average star rating from a Firebase snapshot, stores them
 * as "KOL" and "MARK" in the fragment's recipeNameList row at position, and redraws that row.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RecipeStarsListener (val position:Int, val fragment: SavedRecipesFragment):
    ValueEventListener
{
    // A cancelled read leaves the row's values and display unchanged.
    override fun onCancelled(databaseError: DatabaseError)
    {
    }
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val kol = dataSnapshot.childrenCount.toInt()

        // A missing snapshot also leaves the row unchanged and causes no redraw.
        if (dataSnapshot.exists()) {
            val reviewMap = dataSnapshot.value as Map<String, Any>

            val values = reviewMap.values.toTypedArray()
            var markSum = 0.0f
            for (i in 0 until kol) {

                if ((values[i] as HashMap<String, Any>)["starCount"] != null) {
                    markSum += (values[i] as HashMap<String, Any>)["starCount"] as Long
                }
            }

            // Skips both the write and the redraw when position is past the adapter's current item
            // count.
            if (position < fragment.mAdapter.itemCount)
            {
                fragment.recipeNameList[position]["KOL"] = kol
                fragment.recipeNameList[position]["MARK"] = (markSum / kol).toString().toFloat()
                fragment.mAdapter.notifyItemChanged(position)
            }
        }
    }
}
