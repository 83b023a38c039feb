package com.seltaria.pancakerecipes

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerToolbarBinding
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import org.json.JSONArray
import org.json.JSONObject

class RecipeActivity : AppCompatActivity() {
    private var maxAdView: MaxAdView? = null
    private lateinit var settings: SharedPreferences
    private lateinit var preferences: SharedPreferences
    private var favoriteIds: String? = ""
    private val favoritesKey = "myfavoritesnew"
    private lateinit var adapter: RecyclerView.Adapter<*>
    private var recipesList: ArrayList<Any>? = null
    private var myFavorites: ArrayList<Any>? = null
    private lateinit var reviewsList: ArrayList<Any>
    private val favoritesNumbersKey = "numbers"
    private val myMadeKey = "mymade"
    private val myMadeNumbersKey = "numbers"
    private val premiumKey = "premium"
    private val premiumNumbersKey = "numbers"
    private var hidden = false
    private var favoriteMenuItem: MenuItem? = null
    private lateinit var ingredientsObject: JSONObject
    private val calendarRequestCode = 20
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var auth: FirebaseAuth
    private lateinit var databaseRef: DatabaseReference
    private var favoritesRef: DatabaseReference? = null
    private var ingredientsRef: DatabaseReference? = null
    private lateinit var recipeRef: DatabaseReference
    private var favoriteIds2: String = ""

    private var recipeTitle: String = ""
    private val ingredientLines = java.util.ArrayList<Any>()
    private val directions = ArrayList<Any>()
    private var recipeNumber: String = ""
    private var nameKey = "NAME"
    private var ratingKey = "RATING"
    private var imageKey = "IMAGE"
    private var bodyKey = "BODY"
    private var uidKey = "UID"
    // When true, the next ingredients callback is skipped once
    private var isPremium = false

    private lateinit var recipeListener: ValueEventListener
    private lateinit var analytics: FirebaseAnalytics
    private var ingredientsArray = JSONArray()
    private var selectedIndex: Int = 0
    private var favoritesArray = JSONArray()
    private var favoriteIndex = -1
    private lateinit var binding: RecyclerToolbarBinding
    private var checkedMap = HashMap<Any, Any>()
    private var cartItems: ArrayList<Any> = ArrayList()
    private lateinit var appContext: Context
    private var favorites = ArrayList<Any>()
    private var isFavorite: Boolean = false
    private var tipText: String = ""
    private var ingredientsArray2 = JSONArray()
    private var ingredientCount = -1
    private var currentIndex = 0
    private var calendarArray = JSONArray()
    private var startTime = 0L
    private var calendarIndex = -1
    private var rating = 0f
    private var adsEnabled = false
    private var settings3: SharedPreferences? = null

    private var maxInterstitialAd: MaxInterstitialAd? = null

    private var interstitialAd: InterstitialAd? = null

    private var logged = false

    private fun logRecipeEvent(itemId: String, contentType: String, eventName: String) {
        Firebase.analytics.logEvent(eventName, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        })
    }

    private fun initReviews() {
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this@RecipeActivity)
        analytics.logEvent(
            "recipe_screen",
            Bundle().apply {
                putString("full_text", "recipe screen")
            })

        databaseRef = FirebaseDatabase.getInstance().reference
        recipeRef = databaseRef.child(getText(R.string.databaseRoot).toString()).child("user-posts")
            .child(recipeNumber)
        recipeRef.keepSynced(true)
        auth = FirebaseAuth.getInstance()

        recipeListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val len = dataSnapshot.childrenCount.toInt()
                reviewsList.clear()
                if (len > 0) {
                    val map = dataSnapshot.value as Map<*, *>
                    val comments = map.values.toTypedArray()
                    for (i in 0 until len) {
                        val details: MutableMap<Any, Any> = HashMap()
                        details[ratingKey] =
                            (comments[i] as HashMap<*, *>)["starCount"].toString()
                        details[nameKey] = (comments[i] as HashMap<*, *>)["author"].toString()
                        details[bodyKey] = (comments[i] as HashMap<*, *>)["body"].toString()
                        details[uidKey] =
                            (comments[i] as HashMap<*, *>)["uid"].toString()
                        details[imageKey] = (comments[i] as HashMap<*, *>)["photoUser"].toString()
                        reviewsList.add(details)
                    }
                    adapter.notifyItemChanged(0)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }
        recipeRef.addListenerForSingleValueEvent(recipeListener)

        indexRecipe()
    }

    private fun initBinding() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.toolbar.findViewById<ActionMenuItemView>(R.id.action_share).setOnClickListener {
            shareDynamicLink()
        }

        favoriteMenuItem = binding.toolbar.menu.findItem(R.id.action_favorite)
        updateFavoriteIcon()

        favoriteMenuItem!!.setOnMenuItemClickListener { item: MenuItem ->

            if (hidden) {
                hidden = false
                var d: Drawable? =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_notifications, null)

                d = DrawableCompat.wrap(d!!)
                DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.black))
                favoriteMenuItem!!.icon = d
                val text: String = getString(R.string.showRecipe)
                showMessage(text)
            } else {
                hidden = true
                var d: Drawable? = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_notifications_off,
                    null
                )
                d = DrawableCompat.wrap(d!!)
                DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.black))
                favoriteMenuItem!!.icon = d
                val text: String = getString(R.string.hiddenRecipe)
                showMessage(text)
            }
            saveHideList()
            false
        }
    }

    companion object {
        var adView: AdView? = null
    }



    private fun addRecipeToCalendar() {

        try {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(
                CalendarContract.Events.TITLE,
                "${this.getText(R.string.context2)} \"${recipeTitle} \""
            )
            intent.putExtra(
                CalendarContract.Events.DESCRIPTION,
                "${this.getText(R.string.context3)} \"${recipeTitle} \""
            )
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)

            logRecipeEvent("add_recipe_to_calend", "recipe", "add_recipe_to_calend")

        } catch (e: ActivityNotFoundException) {
            val text: String = e.message!!
            Log.i("AddToCalend", text)
        }

    }

    private fun addIngredientsToCalendar() {
        try {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(
                CalendarContract.Events.TITLE,
                "${this.getText(R.string.context4)} \"${recipeTitle} \""
            )
            intent.putExtra(
                CalendarContract.Events.DESCRIPTION,
                "${this.getText(R.string.context5)} \"${recipeTitle} \""
            )
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)

            logRecipeEvent("add_ingredients_to_calend", "recipe", "add_ingredients_to_calend")

        } catch (e: ActivityNotFoundException) {
            val text: String = e.message!!
            Log.i("AddToCalend", text)
        }

    }

    private fun requestCalendarPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), calendarRequestCode)
        } else {
            addRecipeToCalendar()
        }
    }

    private fun requestIngredientsPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR), calendarRequestCode)
        } else {
            addIngredientsToCalendar()
        }
    }

    private fun showMessage(text: String) {
           Snackbar.make(binding.contentLayout, text, Snackbar.LENGTH_SHORT).show()
    }

    private fun loadFavorites() {

        var currentUser: FirebaseUser?
        currentUser = auth.currentUser // null if not logged in
        if (currentUser != null) {
            favoritesRef = databaseRef.child("Favorites").child(currentUser.uid)
            favoritesRef!!.keepSynced(true)
            favoritesRef!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.value != null) {
                        favoriteIds = dataSnapshot.value.toString()

                        isFavorite = false
                        if (favoriteIds != null) {
                            for (counter in 0 until favoriteIds!!.length/6) {
                                if (favoriteIds!!.substring(counter * 6, counter * 6 + 6) == recipeNumber) isFavorite = true
                            }
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
        }
    }

    private fun loadIngredients() {
        databaseRef = FirebaseDatabase.getInstance().reference
        var currentUser: FirebaseUser?
        currentUser = auth.currentUser // null if not logged in
        loadShoppingFile()
        if (currentUser != null) {
            ingredientsRef =
                databaseRef.child("IngredientsNew").child(currentUser.uid)
            ingredientsRef!!.keepSynced(true)
            ingredientsRef!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (!isPremium) {
                        if (dataSnapshot.value != null) {
                            val listInfo = dataSnapshot.value
                            val ingredientList2 = listInfo.toString()
                            if (ingredientList2.startsWith("{\"IngredientsNew\"")) {
                                try {
                                    val fname = File("data/data/${packageName}/shoplist.json")
                                    fname.delete()
                                    val fileOutputStream = FileOutputStream(fname)
                                    val writer =
                                        OutputStreamWriter(fileOutputStream)
                                    writer.write(ingredientList2)
                                    writer.close()
                                } catch (e: Throwable) {
                                    Log.i("getShopFile", e.message!!)
                                }
                                loadShoppingFile()
                                adapter.notifyDataSetChanged()
                            } else {
                                if (ingredientsRef != null) {
                                    ingredientsRef!!.setValue(ingredientsObject.toString())
                                }
                            }
                        } else {
                            if (ingredientsRef != null) {
                                ingredientsRef!!.setValue(ingredientsObject.toString())
                            }
                        }
                    } else {
                        isPremium = false
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

}
