package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipes.Recipe
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import com.google.firebase.database.DatabaseReference
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.storage.FirebaseStorage
import data.AppDatabase
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class RecipeActivity : AppCompatActivity() {
    private var adsEnabled = false
    private lateinit var category: String
    internal var fullName: String = ""
    private val ingredientLines = ArrayList<String>()
    private var description: String? = null
    private val directions = ArrayList<String>()
    private var cookTime: String? = null
    internal var rating: Float = 0f
    private var recipeNumber: String = ""
    private lateinit var settings: SharedPreferences
    private var ingredientsArray: JSONArray? = null
    internal var startTime: Long = 0L
    internal lateinit var recipe: ArrayList<Recipe>
    internal var checkedMap = HashMap<Int, Boolean>()
    private var tipText: ArrayList<Recipe>? = null

    private lateinit var db: AppDatabase

    private fun isRewardActive(): Boolean {
        val currentTime = System.currentTimeMillis()
        val prefs = getSharedPreferences("reward", Context.MODE_PRIVATE)
        val rewardTime = prefs.getString("numbers", "") ?: ""

        return rewardTime.length > 1 &&
                (currentTime - rewardTime.toLong() < TimeUnit.DAYS.toMillis(1))
    }

    private lateinit var appContext: Context
    private lateinit var imageKey: String
    private var databaseRef: DatabaseReference?=null
    private lateinit var settings3: SharedPreferences
    private lateinit var movingItems: JSONArray
    private lateinit var author: String
    internal lateinit var analytics: FirebaseAnalytics
    internal var maxInterstitialAd: MaxInterstitialAd? = null
    private var ingredientsArray2: JSONArray? = null
    private lateinit var calendarArray: JSONArray
    private var isPremium = false

    private var hidden: Boolean = false
    internal var ingredientsObject: JSONObject? = null
    private var moreRecipes: ArrayList<Recipe>? = null

    private var normalPrice: String? = null
    private var eventPrice: String? = null

    private var favoriteIds: ArrayList<Int>? = null
    private var favoritesArray: JSONArray? = null
    private var favoriteIndex = 0

    private var selectedIndex = 0

    internal var maxAdView: MaxAdView? = null

    private var favoritesRef: DatabaseReference? = null
    private var cartRef: DatabaseReference? = null

    private var favoritesKey: String = ""

    private var ingredientCount = 0

    private lateinit var layoutManager: LinearLayoutManager
    internal lateinit var mAdapter: RecyclerView.Adapter<*>

    private var displayLimit = 0
    private var cartItems: ArrayList<Recipe>? = null
    private var favorites: ArrayList<Recipe>? = null

    private lateinit var recipeRef: DatabaseReference

    companion object {
        var adView: AdView? = null
    }



    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    private fun shareDynamicLink() {
        // ✅ Basic Info
        val dynamicLink = Uri.parse(getString(R.string.recipe_link_prefix) + "recipe" + normalizeId(recipeNumber) + ".html")
        val domainUri = getString(R.string.domen_deeplink)
        val minVersion = getString(R.string.version_for_share_link).toInt()

        // Up to the first three ingredient lines, each but the third followed by a line break
        var descriptionText = ""
        for (i in 0 until ingredientLines.size) {
            descriptionText += ingredientLines[i]
            if (i == 2) {
                break
            }
            descriptionText += "\n"
        }

        // ✅ Image URL
        val imageUrl = Uri.parse("" + getText(R.string.images_host) + getText(R.string.images_jpg_folder) +
                "images/img${normalizeId(recipeNumber)}.jpg")

        // ✅ Create Dynamic Link
        val longLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(dynamicLink)
            .setDomainUriPrefix(domainUri)
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder(packageName)
                    .setMinimumVersion(minVersion)
                    .build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(fullName)
                    .setDescription(descriptionText)
                    .setImageUrl(imageUrl)
                    .build()
            )
            .buildDynamicLink()

        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(longLink.uri)
            .buildShortDynamicLink()
            .addOnSuccessListener { shortLink ->
            // ✅ Share after successful creation
            val shareText = "${recipe[0].title}\n\n" +
                    "${getString(R.string.ingredients_label)}\n\n" +
                    "${recipe[0].getCategory()}\n\n" +
                    "${getString(R.string.directions_label)}\n\n" +
                    "${recipe[0].getDirection()}\n\n" +
                    shortLink.shortLink

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }

            startActivity(Intent.createChooser(shareIntent, getText(R.string.share_with)))

            // ✅ Firebase Analytics
            logRecipeEvent(
                "share_dynamic_link",
                "share",
                "share_dynamic_link"
            )

        }.addOnFailureListener { e ->
            // handle error
            shareRecipeOnFailure(e)
        }
    }

    private fun shareRecipeOnFailure(it: Exception) {
        // ✅ Fallback share without dynamic link
        val shareText = "${recipe[0].title}\n\n" +
                "${getString(R.string.ingredients_label)}\n\n" +
                "${recipe[0].getCategory()}\n\n" +
                "${getString(R.string.directions_label)}\n\n" +
                recipe[0].getDirection()

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        startActivity(Intent.createChooser(shareIntent, getText(R.string.share_with)))

        //analytics

        logRecipeEvent(
            "share_dynamic_link",
            "share",
            "share_dynamic_link"
        )
    }

    private fun getBannerAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val displayMetrics = resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }



    internal fun loadRecipeImage(pictureNumber: String, image: ImageView) {
        val normalizedPictureNumber = normalizeId(pictureNumber)

        val urlA = "" + getText(R.string.images_host) + getText(R.string.images_webp_folder) +
                "images/img" + normalizedPictureNumber + ".webp"

        val urlB = "" + getText(R.string.images_host) + getText(R.string.images_webp_folder) +
                "imagesSmall/img" + normalizedPictureNumber + ".webp"

        if (isActivityAlive(this)) {
            Glide.with(this)
                .load(urlA)
                .thumbnail(Glide.with(appContext).load(urlB))
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(appContext, R.drawable.recipe_placeholder))
                        .c()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(512, 512)
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val storageRef = FirebaseStorage.getInstance().reference
                        val baseUrl = getString(R.string.storage_folder)
                        val imageRef = storageRef.child(baseUrl)
                            .child("images/img$normalizedPictureNumber.webp")

                        val onUrlReady = ThumbnailCallback(this@RecipeActivity, image)

                        imageRef.downloadUrl
                            .addOnSuccessListener { uri ->
                            onUrlReady(uri)
                        }
                            .addOnFailureListener {
                            // failures are ignored
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(image)
        }
    }

    private fun indexRecipe() {
        var directionsText = "\n"
        for (i in 0 until directions.size) {
            directionsText = directionsText + directions[i] + ", "
        }
        var ingredientsText = ""
        for (i in 0 until ingredientLines.size) {
            ingredientsText = ingredientsText + ingredientLines[i] + ", "
        }
        val image = "" + getText(R.string.images_host) + getText(R.string.images_jpg_folder) +
                "images/img" + recipeNumber + ".jpg"
        val url = "" + getText(R.string.recipe_link_prefix) + "recipe" + normalizeId(recipeNumber)

        val recipeIndexable = Indexable.Builder()
            .setName(fullName)
            .setDescription(ingredientsText + directionsText)
            .setImage(image)
            .setUrl(url)
            .build()
        FirebaseAppIndex.getInstance(this).update(recipeIndexable)
    }

    private fun getRecipeLines(){

        ingredientLines.clear()
        fullName = recipe[0].title

        val split = recipe[0].getDirection().split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (splitLine in split) {
            // add the split line to the list
            directions.add(splitLine)

        }
        val split2 = recipe[0].getCategory().split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (splitLine in split2) {
            // add the split line to the list
            ingredientLines.add(splitLine)
        }
    }

    private fun isActivityAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true // non-activity contexts count as alive
    }

    private fun toggleShoppingCart() {

        if (allIngredientsChecked()) {
            // Uncheck all items
            for (i in 0 until checkedMap.size) {
                checkedMap[i] = false
                mAdapter.notifyItemChanged(i + 1)
            }
            saveShoppingList()
            mAdapter.notifyItemChanged(checkedMap.size + 1)

            val message = getString(R.string.dellIngInshoppingCart)

            showMessage(message)
        } else {
            // Check all items
            for (i in 0 until checkedMap.size) {
                checkedMap[i] = true
                mAdapter.notifyItemChanged(i + 1)
            }
            saveShoppingList()
            mAdapter.notifyItemChanged(checkedMap.size+1)

            val message = getString(R.string.addIngInshoppingCart)
            showMessage(message)
        }

    }
    private fun openUserRecipes() {
        val intent = Intent(this, UserRecipesListActivity::class.java)
        intent.putExtra("userUid", recipe[0].getUid())
        startActivity(intent)
    }
}
