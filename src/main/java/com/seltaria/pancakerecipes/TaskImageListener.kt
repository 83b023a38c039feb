/*
 * Draws a Firebase Realtime Database value into the author photo of one recipe list row. When the
 * node changes, its raw value goes to Glide as the load source and is shown circle-cropped, with
 * the author placeholder until it loads. No load happens while canUseNetwork is false.
 */
package com.seltaria.pancakerecipes

import androidx.core.content.ContextCompat

import app.recipes.IconIds

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class TaskImageListener (
    private val activity: RecipeActivity,
    private val holder: RecipeActivity.RecipeAdapter.RecipeViewHolder
) : ValueEventListener {

    override fun onDataChange(tasksSnapshot: DataSnapshot) {
        val context = activity.appContext
        if (activity.canUseNetwork(context)) {
            Glide.with(context)
                .load(tasksSnapshot.value)
                .apply(
                    RequestOptions()
                        .placeholder(
                            ContextCompat.getDrawable(
                                context,
                                IconIds.author_placeholder
                            )
                        )
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(holder.authorPhoto)
        }
    }

    /**
     * A cancelled read is ignored, leaving the photo as it was.
     */
    override fun onCancelled(error: DatabaseError) {}

}
