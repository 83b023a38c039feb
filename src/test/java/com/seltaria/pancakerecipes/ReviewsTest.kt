package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.hedgehog.ratingbar.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseDatabase.getInstance().reference.child("pancakes")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn(name: String): FirebaseUser {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name@example.com", "secret1").result.user!!
        user.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
        return user
    }

    private fun value(path: String, root: DatabaseReference = db): Any? {
        var value: Any? = null
        root.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    private fun writeReview(extras: Intent.() -> Unit): Activity {
        val activity = AppStart.launch(Intent(app, WriteReviewActivity::class.java).putExtra("numRecipe", "000004")
            .putExtra("titleRecipe", "Oat pancakes").apply(extras))
        idle()
        return activity
    }

    private fun Activity.touchStar(star: Int) {
        val bar = findViewById<RatingBar>(R.id.rating1)
        val x = bar.width * (star - 0.5f) / 5
        val time = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 1f, 0))
    }

    private fun Activity.done(comment: String? = null): String {
        comment?.let { findViewById<TextView>(R.id.commentInput).text = it }
        findViewById<View>(R.id.action_done).performClick()
        idle()
        return findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun writeReviewRefusesNoStarAndTooLongTextOverThePrefilledReview() {
        val user = signIn("Anna")
        val earlier = mapOf("uid" to user.uid, "author" to "Anna", "body" to "Too sweet", "starCount" to 0)
        db.child("user-posts/000004/${user.uid}").setValue(earlier)
        val activity = writeReview { putExtra("kol", 2).putExtra("mark", 2f) }

        assertEquals("Too sweet", activity.findViewById<TextView>(R.id.commentInput).text.toString())
        assertEquals(app.getString(R.string.please_select_star), activity.done())
        activity.touchStar(4)
        assertEquals(app.getString(R.string.textToManyLetters), activity.done("x".repeat(501)))
        assertEquals(mapOf("uid" to user.uid, "author" to "Anna", "body" to "Too sweet", "starCount" to 0L), value("user-posts/000004/${user.uid}"))
        assertEquals(null, value("short-user-posts/000004"))
    }

    // As the recipe screen opens it, with the recipe's review count and average mark
    @Test
    fun writeReviewWritesTheReviewItsStarsAndTheNewAverage() {
        val user = signIn("Anna")
        val activity = writeReview { putExtra("kol", 1).putExtra("mark", 4f) }
        activity.touchStar(5)

        assertEquals(app.getString(R.string.your_review_submitted), activity.done("Fluffy"))
        val post = value("user-posts/000004/${user.uid}") as Map<*, *>
        assertEquals(mapOf("uid" to user.uid, "author" to "Anna", "body" to "Fluffy", "starCount" to 5L, "photoUser" to "null"), post - "date")
        assertEquals(5L, value("short-user-posts/000004/${user.uid}/starCount"))
        assertEquals(mapOf("mark" to "4.5", "quantity" to 2L), value("marks/000004"))
    }
}
