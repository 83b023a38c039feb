/*
 * Loads numbered recipe images into ImageViews through Glide, first from a web server and, if that
 * fails, from Firebase Storage. The public loaders pad the number to six digits and choose a size,
 * and the private loaders build the request. A size of 512 or more reads from the images/ folder,
 * and smaller sizes read from imagesSmall/. On failure, a listener logs the error to Crashlytics,
 * gets a Storage download URL under the same folder naming, and loads it into the same view if the
 * context is still usable. The preload methods only warm Glide's cache, with no listener and no
 * fallback.
 */
package app.recipes

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ImageLoader {

    /**
     * The fallback listeners call this inside a Storage callback that arrives after the first
     * request has failed. A finishing or destroyed Activity returns false, and any other non-null
     * context returns true.
     */
    private fun isContextUsable(context: Context?): Boolean {
        return when (context) {
            null -> false
            is Activity -> !context.isDestroyed && !context.isFinishing
            else -> true
        }
    }

    // Loads the image from the site over OkHttp; on failure the listener falls back to Firebase Storage
    private fun loadImage(number: String, context: Context, view: ImageView, size: Int) {
        // Each call builds a new client whose connect, read and write timeouts are 20 seconds
        // each.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
        val okHttpUrlLoader = OkHttpUrlLoader.Factory(client)
        // This swaps the GlideUrl-to-InputStream loader in Glide's shared registry, so this
        // request and any later GlideUrl load use this OkHttp client.
        Glide.get(context).registry
            .replace(GlideUrl::class.java, InputStream::class.java, okHttpUrlLoader)
        // For example, number 000042 at size 512 gives images/img000042.webp after the server and
        // directory strings, and size 256 gives imagesSmall/img000042.webp.
        val url = if (size >= 512) {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        } else {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        }

        // Both the source and the decoded bitmap are cached on disk, and decoding targets size by
        // size in RGB_565 where possible. The listener gets this loader and the view so that a
        // failure can retry into the same view.
        Glide.with(context)
            .asBitmap()
            .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, IconIds.placeholder))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(size, size)
                .format(DecodeFormat.PREFER_RGB_565)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, true))
            .load(GlideUrl(url))
            .listener(FallbackRequestListener(size, context, number, this, view))
            .into(view)
    }

    // Same as loadImage, with an extra transformation built from radius
    private fun loadImageWithRadius(number: String, context: Context, view: ImageView, size: Int, radius: Int) {
        // Unlike loadImage, no write timeout is set, so OkHttp's default applies.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        val okHttpUrlLoader = OkHttpUrlLoader.Factory(client)
        Glide.get(context).registry
            .replace(GlideUrl::class.java, InputStream::class.java, okHttpUrlLoader)
        val url = if (size >= 512) {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        } else {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        }

        // The rounded-corner radius is passed to RoundedCorners in pixels, and the matching
        // listener carries the radius so the Storage retry keeps the same look.
        Glide.with(context)
            .asBitmap()
            .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, IconIds.placeholder))
                .centerCrop()
                .transform(RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(size, size)
                .format(DecodeFormat.PREFER_RGB_565)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, true))
            .load(GlideUrl(url))
            .listener(RoundedFallbackRequestListener(size, context, number, this, radius, view))
            .into(view)
    }

    // Public: preload full (512px) image into Glide cache
    fun preloadFullImage(num: String, context: Context) {
        // This always uses the full-size images/ folder and decodes at 512 by 512.
        val number = padNumber(num)
        val url = "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        // Only the source data is cached on disk. The plain string URL has no listener, so a
        // failure here is neither logged nor retried from Storage.
        Glide.with(context)
            .asDrawable()
            .apply(RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA).override(512, 512))
            .load(url)
            .preload()
    }

    // Public: preload small (256px) image into Glide cache
    fun preloadSmallImage(num: String, context: Context) {
        val number = padNumber(num)
        // This is the small-image twin of preloadFullImage, reading from imagesSmall/ and decoding
        // at 256 by 256.
        val url = "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        Glide.with(context)
            .asDrawable()
            .apply(RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA).override(256, 256))
            .load(url)
            .preload()
    }

    // Helper to zero-pad numbers to 6 digits
    fun padNumber(value: String) = value.let {
        // The value gets at most five leading zeros, so "42" becomes "000042" and anything of six
        // or more characters is unchanged. An empty value gets only five zeros.
        var result = it
        if (result.length < 6) { result = "0$result" }
        if (result.length < 6) { result = "0$result" }
        if (result.length < 6) { result = "0$result" }
        if (result.length < 6) { result = "0$result" }
        if (result.length < 6) { result = "0$result" }
        result
    }

    // Public loaders
    fun loadAdaptiveImage(num: String, image: ImageView, context: Context) {
        val number = padNumber(num)
        // The boolean resource lets resource qualifiers pick 512 or 256 per device configuration.
        if (context.resources.getBoolean(BoolIds.largeImages)) {
            loadImage(number, context, image, 512)
        } else {
            loadImage(number, context, image, 256)
        }
    }

    /**
     * This always loads from the full-size images/ folder.
     */
    fun loadFullImage(num: String, image: ImageView, context: Context) {
        loadImage(padNumber(num), context, image, 512)
    }

    /**
     * This always loads from the small imagesSmall/ folder.
     */
    fun loadSmallImage(num: String, image: ImageView, context: Context) {
        loadImage(padNumber(num), context, image, 256)
    }

    /**
     * Rounded images are only offered at the small size of 256.
     */
    fun loadSmallImageWithRadius(num: String, image: ImageView, context: Context, radius: Int) {
        loadImageWithRadius(padNumber(num), context, image, 256, radius)
    }

    // When the site load fails, loads the image from its Firebase Storage download URL instead
    class FallbackRequestListener(
        private val size: Int, private val context: Context, private val num: String,
        private val loader: ImageLoader, private val view: ImageView
    ) : RequestListener<Bitmap> {

        /**
         * The site failure is logged first, and then the Storage path is built with the same
         * size-to-folder rule as the failed URL. Returning false lets Glide finish the failure on
         * the target as usual, and the Storage image replaces it later if it arrives.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            Firebase.crashlytics.recordException(e!!.fillInStackTrace())
            Firebase.crashlytics.setCustomKey("message: (FROM SITE)", e.message!!)
            val storageRef = FirebaseStorage.getInstance().reference
            val imageRef = if (size >= 512) {
                storageRef.child(context.getString(StringIds.storageDirectory)).child("images/img$num.webp")
            } else {
                storageRef.child(context.getString(StringIds.storageDirectory)).child("imagesSmall/img$num.webp")
            }
            // Getting the download URL is asynchronous, so the view's host may be gone by the time
            // it returns, hence the isContextUsable check.
            imageRef.downloadUrl.addOnSuccessListener { uri ->
                if (loader.isContextUsable(context)) {
                    // This retry has no listener, so a failure here does not start another
                    // fallback round.
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, IconIds.placeholder))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(size, size)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .set(Downsampler.ALLOW_HARDWARE_CONFIG, true))
                        .load(GlideUrl(uri.toString()))
                        .into(view)
                }
            }.addOnFailureListener {
                // A separate custom key tells the Storage failure apart from the site failure
                // logged above.
                Firebase.crashlytics.recordException(it)
                Firebase.crashlytics.setCustomKey("message: (FROM FIREBASE)", it.message!!)
            }
            return false
        }

        /**
         * Returning false lets Glide put the bitmap into the target itself.
         */
        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
    }

    // Same fallback as FallbackRequestListener, keeping the radius transformation
    class RoundedFallbackRequestListener(
        private val size: Int, private val context: Context, private val num: String,
        private val loader: ImageLoader, private val radius: Int, private val view: ImageView
    ) : RequestListener<Bitmap> {

        /**
         * This mirrors FallbackRequestListener, but the retry adds RoundedCorners with the stored
         * radius.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            Firebase.crashlytics.recordException(e!!.fillInStackTrace())
            Firebase.crashlytics.setCustomKey("message: (FROM SITE)", e.message!!)
            val storageRef = FirebaseStorage.getInstance().reference
            val imageRef = if (size >= 512) {
                storageRef.child(context.getString(StringIds.storageDirectory)).child("images/img$num.webp")
            } else {
                storageRef.child(context.getString(StringIds.storageDirectory)).child("imagesSmall/img$num.webp")
            }
            // As with the plain listener, the context is rechecked because this success callback
            // runs after the original request has finished.
            imageRef.downloadUrl.addOnSuccessListener { uri ->
                if (loader.isContextUsable(context)) {
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, IconIds.placeholder))
                            .centerCrop()
                            .transform(RoundedCorners(radius))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(size, size)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .set(Downsampler.ALLOW_HARDWARE_CONFIG, true))
                        .load(GlideUrl(uri.toString()))
                        .into(view)
                }
            }.addOnFailureListener {
                // A failure to get the download URL is only logged, so the view keeps whatever the
                // failed first request left in it.
                Firebase.crashlytics.recordException(it)
                Firebase.crashlytics.setCustomKey("message: (FROM FIREBASE)", it.message!!)
            }
            return false
        }

        /**
         * Returning false leaves the bitmap handling to Glide.
         */
        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
    }
}
