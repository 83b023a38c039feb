/*
 * Shows a form where the signed-in user rates a recipe with stars and an optional comment, and
 * stores the review and the recipe's new average mark in the realtime database. `onCreate` reads
 * the recipe id, the current average and the number of marks from the intent. `onResume` attaches
 * a listener to the recipe's reviews, which fills in the user's earlier review if one exists and
 * sets `rated`. Submitting from the menu calls `saveReview`, which writes the review, then either
 * folds the new mark into the average or swaps the earlier mark for the new one.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.recipes.IdIds
import app.recipes.IntegerIds
import app.recipes.MenuRes
import app.recipes.ReviewPost
import app.ui.binding.RatingFormBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode

class WriteReviewActivity : AppCompatActivity() {
    private lateinit var analytics: FirebaseAnalytics
    private lateinit var database: DatabaseReference
    private var user: FirebaseUser? = null
    private lateinit var recipeRef: DatabaseReference
    private lateinit var recipeListener: ValueEventListener
    private lateinit var binding: RatingFormBinding
    private var recipeId = ""
    /**
     * Running average kept unrounded between submissions; only the rounded copy is written to the
     * database.
     */
    private var averageMark = 0f
    private var quantity = 0
    /**
     * The user's mark already included in `averageMark`, which a later resubmission must take back
     * out.
     */
    private var previousMark = 0f
    /**
     * True once this user has a review for the recipe, whether it was loaded from the database or
     * just saved; it chooses between adding a mark and replacing one.
     */
    private var rated = false
    /**
     * Current star value on the bar, matching the bar's starting value of 5 until the user changes
     * it.
     */
    private var rating = 5f

    private fun initFirebase() {
        // Инициализация Firebase Аналитики
        analytics = FirebaseAnalytics.getInstance(this)
        var bundle = Bundle()
        bundle.putString("full_text", "feeds screen")
        analytics.logEvent("feeds_screen", bundle)
        database = FirebaseDatabase.getInstance().reference
        // `recipeId` is set in `onCreate`, which runs before `onResume` calls this, so the path
        // always holds the recipe from the intent.
        recipeRef = database.child(getText(R.string.firebase_database).toString()).child("user-posts").child(recipeId)
        recipeRef.keepSynced(true)
        user = FirebaseAuth.getInstance().currentUser

        // Finds the signed-in user's own entry among the recipe's reviews and loads its stars and
        // comment into the form, so a later submit counts as an edit.
        recipeListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {}

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val count: Int = dataSnapshot.childrenCount.toInt()
                if (count > 0) {
                    val objectMap: Map<String, Any> = dataSnapshot.value as Map<String, Any>
                    val objectList = objectMap.values.toTypedArray()
                    for (i in 0 until count) {
                        if (user != null && (user!!.uid ==
                               "${(objectList[i] as HashMap<*, *>)["uid"]}")) {
                            val stars = "${(objectList[i] as HashMap<*, *>)["starCount"]}".toFloat()
                            rated = true
                            binding.ratingBar.setStar(stars)
                            rating = stars
                            previousMark = stars
                            binding.commentInput.setText("${(objectList[i] as HashMap<*, *>)["body"]}")
                        }
                    }
                }
            }
        }
        // The listener is added on every `onResume` and removed in `onPause` and `onStop`.
        recipeRef.addValueEventListener(recipeListener)
    }

    private fun hideKeyboard()
    {
        val method = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //проверяем, есть ли view в фокусе
        if (currentFocus != null && currentFocus?.windowToken != null) { //прячем клавиатуру
            method.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    private fun showMessage(message: String)
    {
        hideKeyboard()
        Snackbar.make(binding.contentLayout, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun saveReview(userId: String?,
                           userName: String?,
                           comment: String?,
                           star: Int,
                           photoUrl: String?,
                           postDate: Long)
    {
        //создаем обьект нового коммента
        val post = ReviewPost(userId, userName, comment, star, photoUrl, postDate)
        //представляем его в виде хеш-карты
        val postMap = post.toMap()
        //записываем в базу
        val childUpdates: MutableMap<String, Any> = HashMap()
        // Both paths go into one `updateChildren` call: the full review keyed by user id, and only
        // its star count under "short-user-posts".
        childUpdates["${getText(R.string.firebase_database)}/user-posts/$recipeId/$userId"] = postMap
        childUpdates["${getText(R.string.firebase_database)}/short-user-posts/$recipeId/$userId/starCount"] = star
        database.updateChildren(childUpdates)
        //сохраняем обновленный рейтинг
        val ref = database.child(getText(R.string.firebase_database).toString()).child("marks").child(padRecipeId(recipeId))
        val childUpdates2 : MutableMap<String, Any> = HashMap()
        if (!rated)
        {
            // For example, an average of 4.0 from 3 marks plus a new 5 gives (12 + 5) / 4 = 4.25,
            // stored as "4.3" with quantity 4.
            averageMark = (averageMark * quantity + star) / (quantity + 1)
            val m = roundUp(averageMark, 1)
            childUpdates2["mark"] = "$m"
            childUpdates2["quantity"] = quantity + 1
            quantity++
            previousMark = star.toFloat()
            rated = true
        }
        else
        {
            // The count stays the same and the old mark is swapped out: 4.25 over 4 marks, old 5
            // and new 3 give (17 - 5 + 3) / 4 = 3.75, stored as "3.8".
            averageMark = (averageMark * quantity - previousMark + star) / quantity
            // With no count of marks there is no average to change: the stored one stays
            if (averageMark.isFinite())
            {
                val m = roundUp(averageMark, 1)
                childUpdates2["mark"] = "$m"
                childUpdates2["quantity"] = quantity
            }
        }
        // `setValue` replaces the whole marks node for this recipe with just "mark" and
        // "quantity".
        if (childUpdates2.isNotEmpty()) ref.setValue(childUpdates2)

        showMessage(getText(R.string.your_review_submitted) as String)
    }

    /**
     * Prepends at most five zeros, stopping once the id is six characters long: "7" becomes
     * "000007", and ids of six or more characters come back unchanged.
     */
    fun padRecipeId(recipeId: String): String
    {
        var r = recipeId
        if (r.length < 6)
        {
            r = "0$r"
        }
        if (r.length < 6)
        {
            r = "0$r"
        }
        if (r.length < 6)
        {
            r = "0$r"
        }
        if (r.length < 6)
        {
            r = "0$r"
        }
        if (r.length < 6)
        {
            r = "0$r"
        }
        return r
    }

    fun roundUp(d: Float, decimal: Int): BigDecimal
    {
        // Goes through the float's decimal text, so 4.25f is read as exactly 4.25 and rounds half
        // up to 4.3.
        return BigDecimal("" + d).setScale(decimal, RoundingMode.HALF_UP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait unless the `isBoardOnly` resource is true.
        if (!resources.getBoolean(R.bool.isBoardOnly))
        {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = RatingFormBinding.inflateStandalone(layoutInflater)
        setContentView(binding.root)
        // The "numRecipe" extra must be present; missing "mark" and "kol" extras start the average
        // and count at 0.
        recipeId = intent.getStringExtra("numRecipe")!!

        averageMark = intent.getFloatExtra("mark", 0f)
        quantity = intent.getIntExtra("kol", 0)
        binding.ratingBar.setStar(5f)
        binding.ratingBar.setOnRatingChangeListener { stars -> rating = stars }
        binding.toolbar.setTitleTextAppearance(this, IntegerIds.toolbarTextAppearance)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        val s = SpannableString(getString(R.string.done))
        val textAppearanceSpan = TextAppearanceSpan(this, IntegerIds.menuItemTextAppearance)
        s.setSpan(textAppearanceSpan, 0, s.length, 0)
        binding.toolbar.menu.findItem(IdIds.action_done).setTitle(s)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                IdIds.action_done -> {
                    try {
                        val user = FirebaseAuth.getInstance().currentUser
                        //берем данные из встроенной формы
                        val star: Int = rating.toInt()
                        if (star > 0) {
                            // Comments of at most 500 characters are saved; longer ones only show
                            // a message.
                            if ("${binding.commentInput.text}".length <= 500)
                            {
                                val time: Long = System.currentTimeMillis()
                                saveReview(user!!.uid, user.displayName,
                                    "${binding.commentInput.text}", star,
                                    "${user.photoUrl}", time)
                            }
                            //если сумма комментария больше 500 символов
                            else
                            {

                                showMessage(getString(R.string.textToManyLetters))
                            }
                        }
                        //если не выбран рейтинг, выводим сообщение о важности рейтинга
                        else
                        {
                            showMessage(getText(R.string.please_select_star) as String)
                        }
                        //скрываем клавиатуру
                        binding.commentInput.clearFocus()
                        hideKeyboard()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Returning true marks the toolbar's done item as handled.
                    true
                }

                else -> false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.write_review, menu)
        // Gives the first item of the inflated menu the same styled "done" title and the same
        // submit steps as the toolbar handler in `onCreate`.
        menu.getItem(0).also {
            val s = SpannableString(getString(R.string.done))
            val textAppearanceSpan = TextAppearanceSpan(this, IntegerIds.menuItemTextAppearance)
            s.setSpan(textAppearanceSpan, 0, s.length, 0)
            it.title = s
            it.setOnMenuItemClickListener { _: MenuItem ->
                //получаем данные о пользователе
                val user = FirebaseAuth.getInstance().currentUser
                //берем данные из встроенной формы
                val star: Int = rating.toInt()
                if (star > 0) {
                    if ("${binding.commentInput.text}".length <= 500)
                    {
                        val time: Long = System.currentTimeMillis()
                        saveReview(user!!.uid, user.displayName,
                            "${binding.commentInput.text}", star,
                            "${user.photoUrl}", time)
                    }
                    //если сумма комментария больше 500 символов
                    else
                    {

                        showMessage(getString(R.string.textToManyLetters))
                    }
                }
                //если не выбран рейтинг, выводим сообщение о важности рейтинга
                else
                {
                    showMessage(getText(R.string.please_select_star) as String)
                }
                //скрываем клавиатуру
                binding.commentInput.clearFocus()
                hideKeyboard()
                // Returns false, so the click is not marked as handled here.
                false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the reference and the listener on each resume, and logs the analytics event
        // again each time.
        initFirebase()
    }

    override fun onPause() {
        super.onPause()
        // Removes the listener that the latest `onResume` created, so the form stops changing
        // while the screen is paused.
        recipeRef.removeEventListener(recipeListener)
    }

    override fun onStart() { //обрабатываем правильное скрытие клавиатуры
        super.onStart()
        var inputManager: InputMethodManager? = null
        val view = this.currentFocus
        // The input service is only looked up when a view has focus; otherwise `inputManager`
        // stays null and the safe call below does nothing.
        if (view != null)
        {
            inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        }
        inputManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onStop() {
        super.onStop()
        //отключаем слушателей
        recipeRef.removeEventListener(recipeListener)
    }
}
