/*
 * Covers writing a review and reading the reviews screen against the realtime database under the
 * pancakes node. Tests sign in a new user with a display name, seed reviews and marks directly,
 * then launch WriteReviewActivity or FeedbacksActivity with the extras the recipe screen would
 * pass. A test touches a star, presses done and reads the Snackbar text, then reads the stored
 * values back through a single-value listener. Together the tests pin down the stored review, its
 * short copy with the star count, and the average and count under marks.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DateFormat

@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use takes a fresh reference from the current database instance.
     */
    private val db get() = FirebaseDatabase.getInstance().reference.child("pancakes")

    // Material's Snackbar queue outlives a test, and an earlier test's Snackbar would hold back this one's
    @Before
    fun forgetEarlierSnackbars() {
        // The field is static, so it is set with a null receiver; the next Snackbar then creates a
        // new manager with an empty queue.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn(name: String): FirebaseUser {
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name@example.com", "secret1").result.user!!
        // The display name is what the editor stores as the review's author.
        user.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
        return user
    }

    private fun value(path: String, root: DatabaseReference = db): Any? {
        var value: Any? = null
        root.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Idling runs the listener's callback before returning; the result stays null when the
        // path is empty.
        idle()
        return value
    }

    private fun writeReview(extras: Intent.() -> Unit): Activity {
        val activity = AppStart.launch(Intent(app, WriteReviewActivity::class.java).putExtra("numRecipe", "500004")
            .putExtra("titleRecipe", "Oat pancakes").apply(extras))
        idle()
        return activity
    }

    private fun Activity.touchStar(star: Int) {
        val bar = findViewById<RatingBar>(R.id.rating1)
        // Touches the middle of the chosen star: with a width of 100 and star 4, x = 100 × 3.5 / 5
        // = 70, inside the fourth fifth of the bar.
        val x = bar.width * (star - 0.5f) / 5
        val time = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 1f, 0))
    }

    private fun Activity.done(comment: String? = null): String {
        comment?.let { findViewById<TextView>(R.id.commentInput).text = it }
        findViewById<View>(R.id.action_done).performClick()
        idle()
        // The text of the Snackbar the save showed, found by Material's id inside the activity.
        return findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun writeReviewRefusesNoStarAndTooLongTextOverThePrefilledReview() {
        val user = signIn("Anna")
        val earlier = mapOf("uid" to user.uid, "author" to "Anna", "body" to "Too sweet", "starCount" to 0)
        db.child("user-posts/500004/${user.uid}").setValue(earlier)
        val activity = writeReview { putExtra("kol", 2).putExtra("mark", 2f) }

        // An earlier review by the same user prefills the comment.
        assertEquals("Too sweet", activity.findViewById<TextView>(R.id.commentInput).text.toString())
        assertEquals(app.getString(R.string.please_select_star), activity.done())
        activity.touchStar(4)
        // A 501-letter comment is refused even after a star is chosen.
        assertEquals(app.getString(R.string.textToManyLetters), activity.done("x".repeat(501)))
        // Neither refusal touched the stored review; its numbers come back from the database as
        // Long.
        assertEquals(mapOf("uid" to user.uid, "author" to "Anna", "body" to "Too sweet", "starCount" to 0L), value("user-posts/500004/${user.uid}"))
        assertEquals(null, value("short-user-posts/500004"))
    }

    // As the recipe screen opens it, with the recipe's review count and average mark
    @Test
    fun writeReviewWritesTheReviewItsStarsAndTheNewAverage() {
        val user = signIn("Anna")
        val activity = writeReview { putExtra("kol", 1).putExtra("mark", 4f) }
        activity.touchStar(5)

        assertEquals(app.getString(R.string.your_review_submitted), activity.done("Fluffy"))
        val post = value("user-posts/500004/${user.uid}") as Map<*, *>
        // The date varies, so it is dropped before comparing; photoUser is stored as the text
        // "null".
        assertEquals(mapOf("uid" to user.uid, "author" to "Anna", "body" to "Fluffy", "starCount" to 5L, "photoUser" to "null"), post - "date")
        assertEquals(5L, value("short-user-posts/500004/${user.uid}/starCount"))
        // The average is worked out from the handed count and mark: (4 × 1 + 5) / 2 = 4.5 over a
        // quantity of 2.
        assertEquals(mapOf("mark" to "4.5", "quantity" to 2L), value("marks/500004"))
    }

    // The first review of a recipe with none yet, then another mark on the same screen
    @Test
    fun secondSaveOnTheScreenReplacesTheFirstMark() {
        signIn("Anna")
        val activity = writeReview { putExtra("kol", 0).putExtra("mark", 0f) }
        activity.touchStar(5)
        activity.done()
        activity.touchStar(3)

        assertEquals(app.getString(R.string.your_review_submitted), activity.done())
        // With a handed count of 0, the first save stores 5.0 over 1; the second save on the same
        // screen replaces that mark instead of adding one, giving 3.0 over 1.
        assertEquals(mapOf("mark" to "3.0", "quantity" to 1L), value("marks/500004"))
    }

    // A reader who has rated already, handed no count of marks: there is no new average, and the stored one stays
    @Test
    fun saveWithNoCountOfMarksKeepsTheStoredAverage() {
        val user = signIn("Anna")
        db.child("user-posts/500004/${user.uid}").setValue(mapOf("uid" to user.uid, "body" to "Good", "starCount" to 4))
        db.child("marks/500004").setValue(mapOf("mark" to "4.0", "quantity" to 2))
        val activity = writeReview { putExtra("kol", 0).putExtra("mark", 0f) }
        activity.touchStar(2)

        assertEquals(app.getString(R.string.your_review_submitted), activity.done())
        // The stored average and quantity are unchanged after the save.
        assertEquals(mapOf("mark" to "4.0", "quantity" to 2L), value("marks/500004"))
    }

    // As the recipe screen opens it
    private fun feedbacks() = AppStart.launch(Intent(app, FeedbacksActivity::class.java).putExtra("numRecipe", "500003")
        .putExtra("titleRecipe", "Oat pancakes")).also { idle() }

    @Test
    fun feedbacksShowsTheReviewsNewestFirstAndReportsOne() {
        val activity = feedbacks()
        fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
        val root = activity.window.decorView

        // The header shows the average and the number of marks.
        assertEquals(listOf("3.3", app.getString(R.string.textMarksWithValue, "3")), listOf(text(root, R.id.detailSecondText), text(root, R.id.detailFirstText)))
        val list = activity.findViewById<ViewGroup>(R.id.contentLayout).getChildAt(1) as RecyclerView
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The rows are read in display order, newest review first.
        assertEquals(listOf("reader1", "reader2", "reader0"), rows.map { text(it, R.id.captionText) })
        // The date is formatted from the stored milliseconds in the default locale's medium style.
        assertEquals(listOf("Light and fluffy", DateFormat.getDateInstance(DateFormat.MEDIUM).format(1710000000000)),
            listOf(text(rows[0], R.id.subtitleText), text(rows[0], R.id.titleText)))
        rows[0].findViewById<View>(R.id.actionButton).performClick()
        idle()
        // Reporting copies the review body to Inappropriate, under the recipe and the reviewer, at
        // the database root.
        assertEquals("Light and fluffy", value("Inappropriate/500003/reader1", FirebaseDatabase.getInstance().reference))
    }

    @Test
    fun feedbacksWriteSendsASignedOutReaderToRegistration() {
        val activity = feedbacks()
        activity.findViewById<View>(R.id.detailButton).performClick()

        val next = shadowOf(activity).nextStartedActivity
        // A signed-out reader is sent to registration, marked as coming from "Recipe".
        assertEquals(listOf(RegistrationActivity::class.java.name, "Recipe"), listOf(next.component!!.className, next.getStringExtra("fromActivity")))
    }

    // Editing from the reviews screen: the new average keeps the count of reviews that screen shows
    @Test
    fun editFromFeedbacksKeepsTheAverageFinite() {
        val user = signIn("Anna")
        db.child("user-posts/500003/${user.uid}").setValue(mapOf("uid" to user.uid, "body" to "Dry", "starCount" to 3))
        val feedbacks = feedbacks()
        feedbacks.findViewById<View>(R.id.detailButton).performClick()
        val activity = AppStart.launch(shadowOf(feedbacks).nextStartedActivity).also { idle() }
        activity.touchStar(5)

        assertEquals(app.getString(R.string.your_review_submitted), activity.done())
        // The new mark is worked out with the review count taken from the reviews screen, so the
        // stored result is 3.8 over a quantity of 4.
        assertEquals(mapOf("mark" to "3.8", "quantity" to 4L), value("marks/500003"))
    }
}
