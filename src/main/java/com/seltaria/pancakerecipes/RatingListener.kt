/*
 * Fills a recipe row with the number of ratings and their average star count, read from a database
 * snapshot whose children are maps that may hold a starCount.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RatingListener(private val holder: CategoryActivity.RecipeAdapter.RecipeViewHolder, private val activity: CategoryActivity) : ValueEventListener {
    override fun onCancelled(databaseError: DatabaseError) {
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        var sum=0.0f
        val count=dataSnapshot.childrenCount.toInt()
        if (dataSnapshot.exists()) {
            val map=dataSnapshot.value as Map<*,*>
            val values = map.values.toTypedArray()
            // Values are indexed up to childrenCount, one per child entry; an entry without
            // starCount adds nothing to the sum but still counts toward the average.
            for (i in 0 until count) {
                if((values[i] as HashMap<*,*>).get("starCount")!=null) {
                    sum= ((values[i] as HashMap<*,*>).get("starCount") as Long).toFloat() + sum
                }
            }
            holder.bindingRecycle.subtitleText.text= count.toString()

            val rating = sum / count
            // Whole ratings are shown without a decimal place
            if(Math.floor(rating.toString().toFloat().toDouble()).toFloat()==rating.toString().toFloat()) {
                holder.bindingRecycle.detailText.text = String.format(activity.roundToDigits(rating.toString().toFloat(),0).toString())
            } else
                holder.bindingRecycle.detailText.text = String.format(activity.roundToDigits(rating.toString().toFloat(),1).toString())
        }
    }
}
