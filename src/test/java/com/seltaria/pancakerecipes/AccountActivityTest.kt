/*
 * Robolectric tests of the account screen that HomeActivity.openAccount starts for a signed-in
 * user. Each test signs a user in through FirebaseAuth, with an email account by default or a
 * Facebook or Google credential, and opens the screen through account(). It then presses views and
 * the dialogs they open. The save and tap helpers run the main looper after each press, so the
 * callbacks that set the snackbar, the profile or the sign-in state have run before a test reads
 * the snackbar text, the current user or FirebaseStorage.
 */
package com.seltaria.pancakerecipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.facebook.login.LoginManager
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    /**
     * A getter, so every use asks FirebaseAuth.getInstance() again instead of holding one instance
     * from when the test object was made.
     */
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * The address the default sign-in creates the account with; the first test expects the email
     * view to show it.
     */
    private val email = "ann@example.com"

    // A signed-in email user presses the account button of the "my recipes" header: HomeActivity.openAccount()
    private fun account(signIn: () -> Unit = { auth.createUserWithEmailAndPassword(email, "secret1") }): Activity {
        // Signing in comes first, since updateProfile needs a current user; an empty lambda keeps
        // whoever is already signed in, which reopens the screen for the same account.
        signIn()
        // The display name is set before the screen exists, so the name field has a value when it
        // opens.
        auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Ann").build())
        val home = AppStart.home()
        // openAccount only calls startActivity, which Robolectric records instead of running; the
        // next line takes that intent from the home screen's shadow and hands it to
        // AppStart.launch.
        home.openAccount()
        return AppStart.launch(shadowOf(home).nextStartedActivity)
    }

    // Presses Save and returns the message that shows once the tasks have answered (null: none)
    private fun save(activity: Activity): String? {
        // performIdentifierAction runs the Save item as a tap would, with no menu shown.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // idleFor moves the main looper's clock on one second, running what was posted and
        // anything delayed by up to that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The snackbar's text view has the material library's id; with no snackbar findViewById
        // gives null, and the ?. chain returns null.
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    /**
     * Presses a button whose dialog asks for confirmation, answers with the dialog's secondButton,
     * then runs the work now due on the main looper.
     */
    private fun tap(activity: Activity, button: Int) {
        activity.findViewById<View>(button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.secondButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheUserAndSavesOnlyAChangedName() {
        val activity = account()
        val name = activity.findViewById<EditText>(R.id.nameInput)
        assertEquals(listOf("Ann", email), listOf(name, activity.findViewById<TextView>(R.id.emailText)).map { it.text.toString() })
        // Nothing changed, so Save shows no message at all.
        assertNull(save(activity))
        name.setText("Ann Baker")
        assertEquals("Changes saved", save(activity))
        // The new name reaches the auth profile, not only the screen.
        assertEquals("Ann Baker", auth.currentUser!!.displayName)
    }

    @Test
    fun changesThePasswordOnlyAfterTheRightOldOne() {
        val activity = account()
        // Only the old password differs between the three calls; the new one stays the same.
        fun change(old: String): String? {
            activity.findViewById<EditText>(R.id.oldPasswordInput).setText(old)
            activity.findViewById<EditText>(R.id.newPasswordInput).setText("newpass1")
            return save(activity)
        }
        // An empty current password is refused with the screen's own message.
        assertEquals("Enter your current password", change(""))
        // A wrong current password shows auth's own error text in the snackbar.
        assertEquals("The password is invalid or the user does not have a password.", change("wrong12"))
        assertEquals("Changes saved", change("secret1"))
        auth.signOut()
        // After signing out, the old password fails and the new one succeeds, which proves the
        // change was stored.
        assertFalse(auth.signInWithEmailAndPassword(email, "secret1").isSuccessful)
        assertTrue(auth.signInWithEmailAndPassword(email, "newpass1").isSuccessful)
    }

    @Test
    fun aGalleryPictureIsScaledUploadedAndBecomesThePhoto() {
        // With the permission granted first, the change-photo button goes straight to the choice
        // dialog instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = account()
        activity.findViewById<View>(R.id.changePhotoButton).performClick()
        // secondPairButton is the gallery choice, as the ACTION_PICK check below shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.secondPairButton).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(activity.cacheDir, "pancake.jpg")
        picture.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // receiveResult sends the answer back through the recorded request, with the cache file's
        // uri as the picked picture.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        assertEquals("Changes saved", save(activity))
        val uid = auth.currentUser!!.uid
        // The upload goes to Users/<uid>/photo/<uid>.jpg, and the profile's photoUrl is that
        // file's download URL.
        val photo = FirebaseStorage.getInstance().reference.child("Users/$uid/photo/$uid.jpg").downloadUrl.result
        assertEquals(photo, auth.currentUser!!.photoUrl)
        // The picture was 600 pixels wide and is 300 wide in storage, so the screen scales it down
        // before uploading.
        assertEquals(300, URL(photo.toString()).openStream().use { BitmapFactory.decodeStream(it) }.width)

        // The profile screen shows it when it opens again
        val image = account {}.findViewById<ImageView>(R.id.profileImage)
        // The photo loads asynchronously, so the test keeps the app running until the view holds a
        // BitmapDrawable.
        AppStart.runUntil(100) { image.drawable is BitmapDrawable }
    }

    @Test
    fun aDeniedPermissionIsToldAndTheCameraWritesToAProviderUri() {
        val activity = account()
        activity.findViewById<View>(R.id.changePhotoButton).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Without the permission the button asks for READ_MEDIA_IMAGES and nothing else.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // The denial goes straight to onRequestPermissionsResult with the request's own code, as
        // the system would answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Permission denied: the photo can't be changed",
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Robolectric's package manager resolves no activity for an intent until told to, so a
        // camera activity is registered for ACTION_IMAGE_CAPTURE.
        val camera = ActivityInfo().apply { name = "Camera"; packageName = "camera"; applicationInfo = ApplicationInfo().apply { packageName = "camera" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply { activityInfo = camera })
        activity.findViewById<View>(R.id.changePhotoButton).performClick()
        // firstPairButton is the camera choice.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.firstPairButton).performClick()
        val output = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // The camera gets a content uri with the app's provider authority to write into.
        assertEquals("com.seltaria.pancakerecipes.provider", output!!.authority)
    }

    // The camera app's picture carries no orientation tag: it shows as taken
    @Test
    fun aCameraPictureWithoutOrientationBecomesThePhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = account()
        val camera = ActivityInfo().apply { name = "Camera"; packageName = "camera"; applicationInfo = ApplicationInfo().apply { packageName = "camera" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply { activityInfo = camera })
        activity.findViewById<View>(R.id.changePhotoButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.firstPairButton).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The test writes a 400 by 300 JPEG with no orientation tag into the cache file named by
        // the uri's last path segment.
        File(activity.cacheDir, output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The camera's answer carries no data intent, so the screen must read the file it named.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)

        val image = activity.findViewById<ImageView>(R.id.profileImage)
        AppStart.runUntil(100) { image.drawable is BitmapDrawable }
    }

    // A Facebook user whose Facebook session has ended can't confirm the deletion: the account stays
    @Test
    fun aFacebookAccountWithNoSessionLeftIsAskedToSignInAgainToDelete() {
        // logOut ends the Facebook SDK's session, so no Facebook access token is left to confirm
        // the deletion with.
        val activity = account { auth.signInWithCredential(FacebookAuthProvider.getCredential("facebook-token")) }
        LoginManager.getInstance().logOut()
        tap(activity, R.id.deleteAccountButton)

        assertEquals(activity.getString(R.string.facebookSignInAgain),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The user is still signed in, so nothing was deleted.
        assertNotNull(auth.currentUser)
    }

    @Test
    fun signOutLeavesNobodySignedIn() {
        val activity = account()
        tap(activity, R.id.signOutButton)
        assertNull(auth.currentUser)
        // Confirming sign-out leaves no current user and closes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteRemovesTheEmailAccountAfterItsPassword() {
        val activity = account()
        tap(activity, R.id.deleteAccountButton)
        // For an email account, confirming opens a second dialog with a password field, and its
        // form button sends it.
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.inputField).setText("secret1")
        form.findViewById<View>(R.id.formButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(auth.currentUser)
        // The old password no longer signs in, so the account was deleted and not just signed out.
        assertFalse(auth.signInWithEmailAndPassword(email, "secret1").isSuccessful)
    }

    // A Google account has no password views; its deletion re-authenticates with the token kept at sign-in
    @Test
    fun googleAccountHidesThePasswordAndIsDeletedWithItsToken() {
        val google = GoogleAuthProvider.getCredential("google-token", null)
        val activity = account { auth.signInWithCredential(google) }
        val uid = auth.currentUser!!.uid
        assertEquals(View.GONE, activity.findViewById<View>(R.id.oldPasswordLayout).visibility)
        // commit writes at once, so the token under googlesign/id is there when the deletion reads
        // it.
        activity.getSharedPreferences("googlesign", Activity.MODE_PRIVATE).edit().putString("id", "google-token").commit()
        tap(activity, R.id.deleteAccountButton)
        assertNull(auth.currentUser)
        // Signing in with the same credential afterwards gives a new uid, so the old user no
        // longer exists.
        assertNotEquals(uid, auth.signInWithCredential(google).result.user.uid)
    }
}
