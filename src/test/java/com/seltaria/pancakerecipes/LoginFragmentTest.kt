/*
 * Exercises the sign-in screen as the recipe screen opens it. Each test builds
 * RegistrationActivity, then clicks a button or card and, for email, fills the dialog that opens
 * and presses its form button. The expected error texts come from calling the same FirebaseAuth
 * method again and reading its exception, so the tests fix no wording. Success shows as a current
 * user and a finishing activity. A failure leaves the user null and puts the message in a
 * snackbar.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.recipes.StringIds
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    /**
     * A getter, so each use fetches the current FirebaseAuth instance.
     */
    private val auth get() = FirebaseAuth.getInstance()

    // RegistrationActivity as the recipe screen opens it for a signed-out reader who wants to write a review
    private fun registration(): Activity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = Intent(context, RegistrationActivity::class.java).putExtra("fromActivity", "Recipe")
        return Robolectric.buildActivity(RegistrationActivity::class.java, intent).setup().get()
    }

    // Opens the sign-in (first) or register (second) dialog, fills it and presses its button
    private fun fill(activity: Activity, button: Int, email: String, password: String, name: String = "") {
        activity.findViewById<TextView>(button).performClick()
        // The dialog the click opened is the latest one; the name field is filled for sign-in too,
        // with an empty string by default.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputEditText>(R.id.firstFormInput).setText(email)
        dialog.findViewById<TextInputEditText>(R.id.inputField).setText(password)
        dialog.findViewById<TextInputEditText>(R.id.secondFormInput).setText(name)
        dialog.findViewById<TextView>(R.id.formButton).performClick()
        // Idling lets the auth task's listener run, so the snackbar or the finish is there for the
        // next assert.
        ShadowLooper.idleMainLooper()
    }

    private fun snackbar(activity: Activity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    @Test
    fun registerCreatesTheAccountWithItsNameAndCloses() {
        val activity = registration()
        // Opened from Recipe, the second text shows the recipe login message.
        assertEquals(activity.getString(StringIds.recipeLoginText), activity.findViewById<TextView>(R.id.login_second_text).text)
        fill(activity, R.id.login_second_button, "ann@example.com", "secret1", "Ann")

        assertEquals("ann@example.com", auth.currentUser!!.email)
        assertEquals("Ann", auth.currentUser!!.displayName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun registerRefusesEmptyFieldsInOrderAndAnEmailInUse() {
        val activity = registration()
        // Each call fills one more field: a missing email is reported first, then the password,
        // then the name.
        fill(activity, R.id.login_second_button, "", "", "")
        assertEquals(activity.getString(StringIds.emailRequired), snackbar(activity))
        fill(activity, R.id.login_second_button, "ann@example.com", "", "")
        assertEquals(activity.getString(StringIds.passwordRequired), snackbar(activity))
        fill(activity, R.id.login_second_button, "ann@example.com", "secret1", "")
        assertEquals(activity.getString(StringIds.nameRequired), snackbar(activity))

        // The account is made and then signed out, so the screen's registration meets an email
        // already in use.
        auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        auth.signOut()
        fill(activity, R.id.login_second_button, "ann@example.com", "secret2", "Ann")
        // Repeating the call yields the exception whose message the snackbar must show.
        val inUse = auth.createUserWithEmailAndPassword("ann@example.com", "secret2").exception!!.localizedMessage
        assertEquals(inUse, snackbar(activity))
        assertNull(auth.currentUser)
    }

    @Test
    fun signInChecksThePassword() {
        auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        auth.signOut()
        val activity = registration()
        fill(activity, R.id.login_first_button, "ann@example.com", "wrong12")
        val wrong = auth.signInWithEmailAndPassword("ann@example.com", "wrong12").exception!!.localizedMessage
        assertEquals(wrong, snackbar(activity))
        assertNull(auth.currentUser)

        // The email has spaces around it and sign-in still succeeds.
        fill(activity, R.id.login_first_button, " ann@example.com ", "secret1")
        assertEquals("ann@example.com", auth.currentUser!!.email)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun googleSignInReachesAGoogleUser() {
        val activity = registration()
        activity.findViewById<View>(R.id.second_card).performClick()
        // The Google card starts an activity for result; sending RESULT_OK back lets the sign-in
        // finish.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        ShadowLooper.idleMainLooper()

        assertEquals("google.com", auth.currentUser!!.providerData[0].providerId)
        assertEquals("Grace Miller" to "grace.miller@example.com", auth.currentUser!!.displayName to auth.currentUser!!.email)
        // After a Google sign-in a non-empty id is stored in the googlesign preferences.
        assertTrue(activity.getSharedPreferences("googlesign", 0).getString("id", "")!!.isNotEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun facebookSignInReachesAFacebookUserWithItsPicture() {
        val activity = registration()
        activity.findViewById<View>(R.id.first_card).performClick()
        // The Facebook card needs no result round trip; idling the looper is enough for the user
        // to appear.
        ShadowLooper.idleMainLooper()

        val user = auth.currentUser!!
        assertEquals("facebook.com", user.providerData[0].providerId)
        assertTrue(user.photoUrl.toString().startsWith("https://graph.facebook.com/"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyLinkOpensItsPage() {
        val activity = registration()
        activity.findViewById<TextView>(R.id.login_first_text).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://cookbook.example/fb-privacy-policy.html"), intent.data)
    }
}
