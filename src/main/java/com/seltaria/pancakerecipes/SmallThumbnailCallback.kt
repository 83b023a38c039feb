/*
 * Loads an image URI into one ImageView as a 256x256 center-cropped bitmap, showing the thumbnail
 * placeholder until it arrives. As a (Uri) -> Unit, an instance can be passed wherever a URI
 * callback is expected.
 */
package com.seltaria.pancakerecipes

import android.net.Uri
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.recipes.IconIds

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions

internal class SmallThumbnailCallback(
    private val activity: RecipeActivity,
    private val imageView: ImageView
) : (Uri) -> Unit {

    override operator fun invoke(uri: Uri) {
        val context = activity.appContext
        // When canUseNetwork reports false nothing is requested, so the view keeps whatever it
        // already shows.
        if (activity.canUseNetwork(context)) {
            Glide.with(context).asBitmap()
                .apply(
                    RequestOptions()
                        .placeholder(
                            ContextCompat.getDrawable(
                                context,
                                IconIds.thumbnail_placeholder
                            )
                        )
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(256, 256)
                )
                .load(GlideUrl(uri.toString()))
                .into(imageView)
        }
    }
}
