/*
 * Exercises the screen for sending a user's own recipe, opened from the main screen by a signed-in
 * user. The send helper fills in the title, ingredients and directions, presses Send, and notes
 * the single local file before draining the looper. Checks then read the snackbar, the uploaded
 * object in Storage, and the refusal of an empty title.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SendRecipeActivityTest {

    // A signed-in user presses the "my recipes" button: HomeActivity.sendNewRecipe()
    private fun sendScreen(): Activity {
        // Creating the account leaves the new user signed in, which the send screen needs.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "secret1")
        val home = AppStart.home()
        home.sendNewRecipe()
        return AppStart.launch(shadowOf(home).nextStartedActivity)
    }

    // Fills the fields and presses Send; returns the name of the recipe file written before the upload ends
    private fun send(activity: Activity, title: String): String? {
        activity.findViewById<EditText>(R.id.titleInput).setText(title)
        activity.findViewById<EditText>(R.id.ingredientsInput).setText("Flour\nMilk")
        activity.findViewById<EditText>(R.id.directionsInput).setText("Mix\nFry")
        activity.findViewById<TextView>(R.id.sendButton).performClick()
        // Read before the looper runs: once the upload completes the file is deleted, and fileList
        // is empty afterwards.
        val written = activity.fileList().singleOrNull()
        ShadowLooper.idleMainLooper()
        return written
    }

    private fun snackbar(activity: Activity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    @Test
    fun sentRecipeEndsInStorageAsOctetStreamAndTheLocalFileIsDeleted() {
        val activity = sendScreen()
        val fileName = send(activity, "Banana pancakes")!!
        assertEquals("Your recipe has been sent", snackbar(activity))
        assertEquals(0, activity.fileList().size)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val sent = FirebaseStorage.getInstance().reference.child("Users/$uid/recipes/$fileName")
        // The upload sits under the user's uid and the file name, and is typed
        // application/octet-stream rather than JSON.
        assertEquals("application/octet-stream", sent.metadata.result.contentType)
        val recipe = JSONObject(java.net.URL(sent.downloadUrl.result.toString()).readText())
        assertEquals(listOf("Banana pancakes", "Flour\nMilk", "Mix\nFry", uid),
            listOf("title", "ingredients", "direction", "uid").map { recipe.getString(it) })
    }

    @Test
    fun anEmptyTitleIsRefusedBeforeAnythingIsWritten() {
        val activity = sendScreen()
        // A title of one space counts as empty: no file is written, so null comes back.
        assertNull(send(activity, " "))
        assertEquals("Enter the recipe's title", snackbar(activity))
    }
}
