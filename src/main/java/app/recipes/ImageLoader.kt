package app.recipes

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.u_2
import com.google.firebase.storage.FirebaseStorage
import j0.h_2
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ImageLoader {

    private fun isContextUsable(context: Context?): Boolean {
        return when (context) {
            null -> false
            is Activity -> !context.isDestroyed && !context.isFinishing
            else -> true
        }
    }

    // Loads the image from the site over OkHttp; on failure the listener falls back to Firebase Storage
    private fun loadImage(number: String, context: Context, view: ImageView, size: Int) {
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
        val okHttpUrlLoader = OkHttpUrlLoader.Factory(client)
        Glide.c(context).j()
            .r<h_2, InputStream>(h_2::class.java, okHttpUrlLoader)
        val url = if (size >= 512) {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        } else {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        }

        Glide.t(context)
            .g()
            .a(u0.h_2().W(ContextCompat.getDrawable(context, IconIds.placeholder))
                .c()
                .g(f0.a_2.a)
                .V(size, size)
                .j(d0.b_2.PREFER_RGB_565)
                .c0(u_2.j, true))
            .E0(h_2(url))
            .B0(FallbackRequestListener(size, context, number, this, view))
            .z0(view)
    }

    // Same as loadImage, with an extra transformation built from radius
    private fun loadImageWithRadius(number: String, context: Context, view: ImageView, size: Int, radius: Int) {
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        val okHttpUrlLoader = OkHttpUrlLoader.Factory(client)
        Glide.c(context).j()
            .r<h_2, InputStream>(h_2::class.java, okHttpUrlLoader)
        val url = if (size >= 512) {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        } else {
            "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        }

        Glide.t(context)
            .g()
            .a(u0.h_2().W(ContextCompat.getDrawable(context, IconIds.placeholder))
                .c()
                .i0(g0_2(radius))
                .g(f0.a_2.a)
                .V(size, size)
                .j(d0.b_2.PREFER_RGB_565)
                .c0(u_2.j, true))
            .E0(h_2(url))
            .B0(SizedFallbackRequestListener(size, context, number, this, radius, view))
            .z0(view)
    }

    // Public: preload full (512px) image into Glide cache
    fun preloadFullImage(num: String, context: Context) {
        val number = padNumber(num)
        val url = "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}images/img$number.webp"
        Glide.t(context)
            .m()
            .a(u0.h_2().c()
                .g(f0.a_2.c).V(512, 512))
            .F0(url)
            .J0()
    }

    // Public: preload small (256px) image into Glide cache
    fun preloadSmallImage(num: String, context: Context) {
        val number = padNumber(num)
        val url = "${context.getText(StringIds.imageServer)}${context.getText(StringIds.imageDirectory)}imagesSmall/img$number.webp"
        Glide.t(context)
            .m()
            .a(u0.h_2().c()
                .g(f0.a_2.c).V(256, 256))
            .F0(url)
            .J0()
    }

    // Helper to zero-pad numbers to 6 digits
    fun padNumber(value: String) = value.let {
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
        if (context.resources.getBoolean(BoolIds.largeImages)) {
            loadImage(number, context, image, 512)
        } else {
            loadImage(number, context, image, 256)
        }
    }

    fun loadFullImage(num: String, image: ImageView, context: Context) {
        loadImage(padNumber(num), context, image, 512)
    }

    fun loadSmallImage(num: String, image: ImageView, context: Context) {
        loadImage(padNumber(num), context, image, 256)
    }

    fun loadSmallImageWithRadius(num: String, image: ImageView, context: Context, radius: Int) {
        loadImageWithRadius(padNumber(num), context, image, 256, radius)
    }

    // When the site load fails, loads the image from its Firebase Storage download URL instead
    class FallbackRequestListener(
        private val size: Int, private val context: Context, private val num: String,
        private val loader: ImageLoader, private val view: ImageView
    ) : u0.g<Bitmap> {

        override fun f(e: GlideException?, model: Any?, target: v0.h_2<Bitmap>, isFirstResource: Boolean): Boolean {
            o6.a_2.a(i8.a_2.a).c(e!!.fillInStackTrace())
            o6.a_2.a(i8.a_2.a).d("message: (FROM SITE)", e.message!!)
            val storageRef = FirebaseStorage.getInstance().o()
            val imageRef = if (size >= 512) {
                storageRef.a(context.getString(StringIds.storageDirectory)).a("images/img$num.webp")
            } else {
                storageRef.a(context.getString(StringIds.storageDirectory)).a("imagesSmall/img$num.webp")
            }
            imageRef.e().addOnSuccessListener { uri ->
                if (loader.isContextUsable(context)) {
                    Glide.t(context)
                        .g()
                        .a(u0.h_2().W(ContextCompat.getDrawable(context, IconIds.placeholder))
                            .c()
                            .g(f0.a_2.a)
                            .V(size, size)
                            .j(d0.b_2.PREFER_RGB_565)
                            .c0(u_2.j, true))
                        .E0(h_2(uri.toString()))
                        .z0(view)
                }
            }.addOnFailureListener {
                o6.a_2.a(i8.a_2.a).c(it)
                o6.a_2.a(i8.a_2.a).d("message: (FROM FIREBASE)", it.message!!)
            }
            return false
        }

        override fun g(resource: Bitmap, model: Any?, target: v0.h_2<Bitmap>, dataSource: d0.a_2, isFirstResource: Boolean): Boolean = false
    }

    // Same fallback as FallbackRequestListener, keeping the radius transformation
    class SizedFallbackRequestListener(
        private val size: Int, private val context: Context, private val num: String,
        private val loader: ImageLoader, private val radius: Int, private val view: ImageView
    ) : u0.g<Bitmap> {

        override fun f(e: GlideException?, model: Any?, target: v0.h_2<Bitmap>, isFirstResource: Boolean): Boolean {
            o6.a_2.a(i8.a_2.a).c(e!!.fillInStackTrace())
            o6.a_2.a(i8.a_2.a).d("message: (FROM SITE)", e.message!!)
            val storageRef = FirebaseStorage.getInstance().o()
            val imageRef = if (size >= 512) {
                storageRef.a(context.getString(StringIds.storageDirectory)).a("images/img$num.webp")
            } else {
                storageRef.a(context.getString(StringIds.storageDirectory)).a("imagesSmall/img$num.webp")
            }
            imageRef.e().addOnSuccessListener { uri ->
                if (loader.isContextUsable(context)) {
                    Glide.t(context)
                        .g()
                        .a(u0.h_2().W(ContextCompat.getDrawable(context, IconIds.placeholder))
                            .c()
                            .i0(g0_2(radius))
                            .g(f0.a_2.a)
                            .V(size, size)
                            .j(d0.b_2.PREFER_RGB_565)
                            .c0(u_2.j, true))
                        .E0(h_2(uri.toString()))
                        .z0(view)
                }
            }.addOnFailureListener {
                o6.a_2.a(i8.a_2.a).c(it)
                o6.a_2.a(i8.a_2.a).d("message: (FROM FIREBASE)", it.message!!)
            }
            return false
        }

        override fun g(resource: Bitmap, model: Any?, target: v0.h_2<Bitmap>, dataSource: d0.a_2, isFirstResource: Boolean): Boolean = false
    }
}
