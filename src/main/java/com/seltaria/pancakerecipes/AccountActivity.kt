/*
 * Lets a signed-in Firebase user edit their account: display name, password and profile photo,
 * plus sign-out and account deletion. onCreate reads the current user, fills the form, hides the
 * password fields for Google or Facebook accounts, and wires the toolbar save item, the photo
 * buttons and two bottom sheets. A new photo comes from the camera or gallery through
 * onActivityResult, which stores it in selectedImage and sets imageSelected and hasChanges.
 * saveProfile later uploads that photo to Firebase Storage before updating the name and password.
 * Sign-out and deletion both end in signOutUser, which uses googleApiClient while it is connected
 * between onStart and onStop.
 */
package com.seltaria.pancakerecipes

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import app.recipes.ImageUtils

import app.ui.binding.ActivityAccountBinding
import app.ui.binding.TextInputFormBinding
import app.ui.binding.ButtonPairBinding
import app.ui.binding.ButtonLabelBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.storage.FirebaseStorage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AccountActivity : AppCompatActivity() {

private var context: Context = this

/**
 * Set by the two text watchers and by a picked photo; saveProfile does nothing unless this is
 * true. It is nullable but always holds a value, so the `!!` reads never meet null.
 */
private var hasChanges: Boolean? = false
/**
 * True when any provider entry of the user is Google or Facebook; it selects the deletion path and
 * skips the password change.
 */
private var isSocialLogin: Boolean? = false
/**
 * Only meaningful when isSocialLogin is true: it picks the Facebook token path for deletion over
 * the Google one.
 */
private var isFacebookLogin: Boolean? = false
/**
 * Holds the picker dialog most recently shown, so its button listeners can cancel it;
 * showPickerDialog reassigns it each time.
 */
private lateinit var alert: Dialog
/**
 * Set before the camera starts (to the temp file URI) or after a gallery pick (to the content
 * URI). saveProfile reads it only when imageSelected is true.
 */
private  lateinit var selectedImage: Uri
private var imageSelected  = false
private lateinit var binding: ActivityAccountBinding
private lateinit var googleApiClient: GoogleApiClient
private var user: FirebaseUser? = null
private var newPassword = ""

override fun onCreateOptionsMenu(menu: Menu): Boolean {
    return true
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Phones are locked to portrait; tablets, as reported by the isTablet resource, keep free
    // rotation.
    if (!resources.getBoolean(R.bool.isTablet)) {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    binding = ActivityAccountBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)

    context= this

    val menuItemTitle = getString(R.string.save)
    // The span applies the MenuItemText style across the whole title, from 0 to its length, so the
    // save item uses that style and not the toolbar default.
    val s = SpannableString(menuItemTitle)
    s.setSpan(
        TextAppearanceSpan(this, R.style.MenuItemText),
        0,
        s.length,
        0
    )
    binding.toolbar.menu.findItem(R.id.action_save).title = s

    binding.toolbar
        .setTitleTextAppearance(this, R.style.ToolbarTitle)
    binding.toolbar.setTitle(R.string.account)
    binding.toolbar
        .setNavigationOnClickListener{ view: View? -> onBackPressed() }
    // Only the save item is handled. An IOException from saveProfile is logged, and the click
    // still counts as consumed.
    binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
      when(item.itemId) {
          R.id.action_save -> {

              try {
                  saveProfile()
              } catch (e: IOException) {
                  e.printStackTrace()
              }
              true
          }

          else -> false
      }
    }

    binding.progressBar.visibility = View.INVISIBLE

    // The screen assumes a signed-in user: every later `user!!` would throw if currentUser were
    // null here.
    user = FirebaseAuth.getInstance().currentUser


    // The ID token request with the web client ID matches the Google sign-in setup. The client
    // built here is used only by signOutUser.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
    .requestIdToken(getString(R.string.webClientId))
    .requestEmail()
    .build()

    googleApiClient = GoogleApiClient
        .Builder(this)
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build()



    // Filling the field fires onTextChanged once the watcher is attached, so the text is set
    // before the watchers are added, which keeps hasChanges false on open.
    binding.nameInput.setText(user!!.displayName)

    binding.nameInput.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            hasChanges = true
        }
        override fun afterTextChanged(editable: Editable) {}
    })

    binding.newPasswordInput.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            hasChanges = true
        }
        override fun afterTextChanged(editable: Editable) {}
    })
    /* --------- check for social login -----------*/
    for (userInfo in user!!.providerData) {
        val providerId = userInfo.providerId
        println(providerId)
        if (userInfo.providerId == "google.com" || userInfo.providerId == "facebook.com") {
            binding.newPasswordInput.visibility = View.GONE
            binding.newPasswordLayout.visibility = View.GONE
            binding.oldPasswordInput.visibility = View.GONE
            binding.oldPasswordLayout.visibility = View.GONE
            isSocialLogin = true
            if (userInfo.providerId == "facebook.com") {
                isFacebookLogin = true
            }
        }
    }

    binding.emailText.text = user!!.email


    val photoUrl = user!!.photoUrl.toString()

    // Both the memory and the disk cache are skipped, so each open fetches the photo at photoUrl
    // again. The placeholder avatar shows until it loads.
    val options = RequestOptions().placeholder(
        ContextCompat.getDrawable(context, R.drawable.avatar_placeholder)).dontAnimate().centerCrop().circleCrop().skipMemoryCache(true)

    val requestBuilder: RequestBuilder<Drawable> = Glide
        .with(this)
        .load(photoUrl)
        .apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)
        )
    requestBuilder.into(binding.profileImage)

    // Android 13 and later uses READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
    // This button asks with request code 1; tapping the photo asks with code 2.
    binding.changePhotoButton.setOnClickListener {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )
            } else {
               showPickerDialog()
            }

        } else if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    1
                )
            } else {
                showPickerDialog()
            }

          }   else {
            showPickerDialog()
        }
    }

    // Same permission flow as the change-photo button, under request code 2;
    // onRequestPermissionsResult treats both codes the same.
    binding.profileImage.setOnClickListener {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    2
                )
            } else {
                showPickerDialog()
            }

        }  else if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    2
                )
            } else {
                showPickerDialog()
            }

        }
        else {
            showPickerDialog()
        }
    }


    binding.signOutButton.setOnClickListener {
        showSignOutSheet()
    }
    binding.deleteAccountButton.setOnClickListener {
        showDeleteAccountSheet()
    }
}

/**
 * The first button of the pair opens the camera and the second the gallery. Each cancels the
 * dialog after starting its activity.
 */
private fun showPickerDialog() {

    val builder = MaterialAlertDialogBuilder(context)
    val dialogBinding = ButtonPairBinding.inflate(layoutInflater)
    val view = dialogBinding.root
    builder.setView(view)
    builder.setCancelable(true)

    alert = builder.create()

    dialogBinding.firstButton.setOnClickListener {

        openCamera()

        alert.cancel()

    }

    dialogBinding.secondButton.setOnClickListener {

        openGallery()

        alert.cancel()


    }
    alert.show()
}

/**
 * Both request codes open the picker when the first permission is granted and show the denied
 * message when it is refused. An empty result, as on a cancelled request, does nothing.
 */
override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
        1 -> {

            if ((grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED)) {

            showPickerDialog()

            } else if (grantResults.isNotEmpty() && grantResults[0]
                == PackageManager.PERMISSION_DENIED
            ) {
                val m = getString(R.string.deniedPermiss)
                showMessage(m)
            }
            return
        }

        2 -> {

            if ((grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED)) {

                showPickerDialog()

            } else if (grantResults.isNotEmpty() && grantResults[0]
                == PackageManager.PERMISSION_DENIED
            ) {
                val m = getString(R.string.deniedPermiss)
                showMessage(m)
            }
            return
        }
    }
}



private fun openGallery() {

    val pic = Intent(
        Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    )

    // Request code 1 marks a gallery pick in onActivityResult; the camera uses 0.
    startActivityForResult(pic, 1)


}

/**
 * Builds a camera capture intent that writes into a new temp JPEG in the cache dir. Nothing starts
 * if no camera app resolves the intent.
 */
private fun openCamera() {
    val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    try {
        val photoFile = File.createTempFile("temppic", ".jpg", applicationContext.cacheDir)
        if (camera.resolveActivity(packageManager) != null) {
            // The camera app receives a content URI through the provider authority
            // "$packageName.provider". The activity keeps a plain file URI to the same file,
            // because decodeRotatedBitmap later needs its path.
            val photoURI = FileProvider.getUriForFile(this, "$packageName.provider", photoFile)
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            selectedImage = Uri.fromFile(photoFile)
            startActivityForResult(camera, 0)
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

}

/**
 * Delegates to ImageUtils: the URI is first resolved to a file, and that file's EXIF rotation in
 * degrees is returned.
 */
private fun getImageRotation(imageUri: Uri): Int {
    val file = ImageUtils.getFileFromUri(this, contentResolver, imageUri)

    return ImageUtils.getExifRotation(file)
}

/**
 * Rounds the scale down to a power of two, the form BitmapFactory handles for inSampleSize. For
 * 5.7: floor is 5, highestOneBit gives 4. Any factor below 1 floors to 0 and is raised to 1,
 * meaning no subsampling.
 */
private fun computeSampleSize(scaleFactor: Double): Int {
    val initial = Math.floor(scaleFactor).toInt()

    val sampleSize = Integer.highestOneBit(initial)

    return if (sampleSize == 0) 1 else sampleSize
}

@Throws(IOException::class)
fun loadBitmap(selectedImage: Uri?): Bitmap? {
    //Decode image size only
    val resolver = contentResolver
    val boundsInput = resolver.openInputStream(selectedImage!!)
    val boundsOptions = BitmapFactory.Options()
    boundsOptions.inJustDecodeBounds = true
    boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
    BitmapFactory.decodeStream(boundsInput, null, boundsOptions)
    boundsInput!!.close()

    // the bitmap size
    if (boundsOptions.outWidth == -1 || boundsOptions.outHeight == -1) return null

    val imageSize = if (boundsOptions.outHeight > boundsOptions.outWidth) boundsOptions.outHeight else boundsOptions.outWidth
    // default image size (in pixel), resized it you want
    val defaultImageSize = 256

    // Integer division comes before the conversion to Double. For 1000 x 800: 1000 / 256 = 3, so
    // 3.0, and computeSampleSize gives 2, which decodes about 500 x 400. An image of 256 px or
    // less stays at ratio 1.0.
    val ratio = if (imageSize > defaultImageSize)
        (imageSize / defaultImageSize).toDouble() else 1.0

    // decode only every n-th pixel in each dimension
    val sampleOptions = BitmapFactory.Options()
    sampleOptions.inSampleSize = computeSampleSize(ratio)
    sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
    // A fresh stream is opened because the bounds pass consumed and closed the first one.
    val `is` = contentResolver.openInputStream(selectedImage)
    val bitmap = BitmapFactory.decodeStream(`is`, null, sampleOptions)
    `is`!!.close()
    return bitmap
}

/**
 * Decodes the camera file at full size and rotates it by its EXIF orientation. Only the three
 * plain rotations map to an angle; mirrored or transposed tags, and the normal tag, leave it at 0.
 */
private fun decodeRotatedBitmap(imagePath: String?): Bitmap {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imagePath, options)
    var bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options())
    var exif: ExifInterface? = null
    try {
        exif = ExifInterface(imagePath!!)
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // A photo without an orientation tag (or unreadable) stands as it was taken
    val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) ?: ExifInterface.ORIENTATION_NORMAL
    var rotationAngle = 0
    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90
    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180
    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270
    val matrix = Matrix()
    // The rotation pivots on the bitmap's centre. createBitmap then sizes the result to the
    // rotated bounds, so a 4000 x 3000 photo tagged ROTATE_90 comes out 3000 x 4000.
    matrix.setRotate(
        rotationAngle.toFloat(), bitmap.width.toFloat() / 2,
        bitmap.height.toFloat() / 2
    )
    // Rotate using the bounds decoded first
    bitmap = Bitmap.createBitmap(
        bitmap, 0, 0, options.outWidth,
        options.outHeight, matrix, true
    )
    return bitmap
}

/**
 * Code 1 is the gallery, code 0 the camera. A cancelled activity returns another result code and
 * changes nothing.
 */
override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 1 && resultCode == RESULT_OK) {
        imageSelected = true
        //get selectedImage
        selectedImage = data!!.data!!
        hasChanges = true

        val requestBuilder: RequestBuilder<Drawable> = Glide
            .with(this@AccountActivity)
            .load(selectedImage)
            .apply(RequestOptions().centerCrop().dontAnimate().circleCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
        requestBuilder.into(binding.profileImage)


    }
    if (requestCode == 0 && resultCode == RESULT_OK) {
        try {
            //get selectedImage
            imageSelected = true
            hasChanges = true
            // selectedImage still holds the file URI set in openCamera, so its path points at the
            // photo the camera wrote.
            val bitmap: Bitmap = decodeRotatedBitmap(selectedImage.path)
            val stream = ByteArrayOutputStream()
            // The upright photo is recompressed at JPEG quality 20 into a second temp file, and
            // selectedImage is switched to it. The upload then reads this smaller, already rotated
            // copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream)
            val file = File.createTempFile("temppic", ".jpg", applicationContext.cacheDir)
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.write(stream.toByteArray())
            fos.close()
            selectedImage = Uri.fromFile(file)

            val requestBuilder: RequestBuilder<Drawable> = Glide
                .with(this@AccountActivity)
                .load(selectedImage)
                .apply(RequestOptions().centerCrop().circleCrop().dontAnimate().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                )

            requestBuilder.into(binding.profileImage)



        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Runs only when hasChanges is true. With a photo, the upload and download-URL lookup come first,
 * and the name and password steps run in their completion. Without a photo, those steps run at
 * once. If the photo can't be decoded, nothing more happens: no upload, name or password step.
 */
fun saveProfile() {


    if (hasChanges!!) {

    /* saves new image if imageSelected is true */
    if (imageSelected) {
        val storage = FirebaseStorage.getInstance().reference

        val storageRef  = storage
            .child("Users/" + user!!.uid + "/" + "photo/" + user!!.uid + ".jpg")

        var bitmap = try {
            loadBitmap(selectedImage)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        if (bitmap != null) {
            val rotation = getImageRotation(selectedImage)
            // Rotation is applied only for a positive angle reported by ImageUtils. A camera photo
            // was already turned upright in onActivityResult.
            if (rotation > 0) {
                val matrix = Matrix()
                matrix.setRotate(rotation.toFloat())
                // Rotate bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
            val data = baos.toByteArray()

            val uploadTask = storageRef.putBytes(data)

            binding.progressBar.visibility = View.VISIBLE
            // Throwing the failed task's exception carries the upload failure through to the
            // completion listener. On success the chain goes on to fetch the download URL.
            uploadTask.continueWithTask { task ->
                if (!task.isSuccessful) {
                    throw task.exception!!
                }

                storageRef.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUri = task.result

                    val profileUpdates = UserProfileChangeRequest.Builder()
                        .setPhotoUri(downloadUri)
                        .build()
                    // The photo update is started without waiting for it. The name update, the
                    // saved message and the password change follow at once, so the saved message
                    // can appear before the photo update finishes or fails.
                    user!!.updateProfile(profileUpdates).addOnCompleteListener { task2 ->
                        if (task2.isSuccessful) {

                            hasChanges = false

                        } else {
                            showMessage(task2.exception!!.localizedMessage!!)
                        }
                    }

                    //update the name
                    updateDisplayName()

                    val m = getText(R.string.changesSaved) as String
                    showMessage(m)

                    ///password change
                    submitPasswordChange()


                } else {
                    showMessage(task.exception!!.localizedMessage!!)
                }
                // Runs on success and on failure, so the progress bar shown for the upload is
                // always hidden again.
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
    } else {
        // update the display name

        updateDisplayName()

        val m = getText(R.string.changesSaved) as String
        showMessage(m)

        submitPasswordChange()
        }
    }

}

/**
 * An empty name field leaves the display name untouched. Otherwise the name is sent, and only a
 * failure is reported.
 */
private fun updateDisplayName() {

    val name = binding.nameInput.text.toString()
    if (name.isNotEmpty()) {
        hasChanges = false

        val nameUpdate = UserProfileChangeRequest.Builder()
            .setDisplayName(name)
            .build()
        user!!.updateProfile(nameUpdate).addOnCompleteListener { task1 ->
            if (task1.isSuccessful) {

            } else {
                showMessage(task1.exception!!.localizedMessage!!)
            }
        }
    }

}

/**
 * Skipped for social accounts. For password accounts it needs both fields filled. It
 * reauthenticates with the old password, updates the password, then reauthenticates with the new
 * one, and any failure in that chain shows its message. A new password with no old one shows the
 * enterOldPassword prompt.
 */
private fun submitPasswordChange() {
    ///password change
if (!isSocialLogin!!) {
    newPassword = ""
    hasChanges = false
    newPassword = binding.newPasswordInput.text.toString()
    val oldPassword = binding.oldPasswordInput.text.toString()

    if (newPassword.isNotEmpty()) {
        if (oldPassword.isNotEmpty()) {

            // The credential is built lazily, when reauthenticate first reads it, from the email
            // and the old password.
            val credential by lazy {
                EmailAuthProvider.getCredential(
                    user!!.email!!, oldPassword
                )
            }
            user!!.reauthenticate(credential).addOnCompleteListener { task1 ->

                if (task1.isSuccessful) {
                    user!!.updatePassword(newPassword)
                        .addOnCompleteListener { task2 ->
                            if (task2.isSuccessful) {
                                // Re-authenticate with the new password
                                val newCredential = EmailAuthProvider.getCredential(
                                    user!!.email!!, newPassword
                                )
                                user!!.reauthenticate(newCredential).addOnCompleteListener { task3 ->
                                    if (!task3.isSuccessful) {
                                        val error = task3.exception!!.localizedMessage
                                        showMessage(error!!)
                                    }
                                }
                            } else {
                                val error = task2.exception!!.localizedMessage
                                showMessage(error!!)
                            }
                        }
                } else {
                    val error = task1.exception!!.localizedMessage
                    showMessage(error!!)
                }
            }
        } else {
            val m = getString(R.string.enterOldPassword)
            showMessage(m)
        }
    }
}

}

/**
 * Deletion always reauthenticates first, by account type: password accounts enter their password
 * in a second dialog, Facebook accounts use the current access token, and other social accounts
 * use a stored Google ID token. After a successful delete it signs out and leaves the screen.
 */
private fun showDeleteAccountSheet() {
    val delDialog = BottomSheetDialog(this)
    val dialogBinding = ButtonLabelBinding.inflate(layoutInflater)
    val view = dialogBinding.root
    delDialog.setContentView(view)
    delDialog.setCancelable(true)
    // The sheet's frame comes from the Material bottom sheet id, so the sheet can be forced fully
    // expanded instead of peeking.
    val bottomSheet = delDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED

    dialogBinding.button.setText(R.string.deleteAccount)
    dialogBinding.button.icon = ContextCompat.getDrawable(context, R.drawable.ic_trash)
    dialogBinding.button.setTextColor(ContextCompat.getColor(context, R.color.error))

    // Tints the trash icon with the same error color as the label.
    dialogBinding.button.icon.colorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.error), PorterDuff.Mode.SRC_ATOP
    )

    dialogBinding.titleText.setText(R.string.deleteAccountQuestion)

    dialogBinding.button.setOnClickListener {

        // Password accounts: the sheet closes and a password form takes its place. Its first
        // button only closes the form.
        if (isSocialLogin!! == false) {


            delDialog.dismiss()

             val confirmDialog = Dialog(context)
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmDialog.window!!.setBackgroundDrawableResource(R.drawable.bg_auth)
            confirmDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

            // Password confirmation layout

            val confirmBinding = TextInputFormBinding.inflate(layoutInflater)
            val confirmView = confirmBinding.root

            confirmDialog.setContentView(confirmView)
            confirmDialog.setCancelable(true)


            confirmBinding.firstButton.setOnClickListener {

                confirmDialog.dismiss()


            }


            confirmBinding.secondButton.setOnClickListener { // Re-authenticate with the entered password, then delete the account

                    val confirmPassword = confirmBinding.inputField.text.toString()
                    val credential by lazy {
                        EmailAuthProvider.getCredential(
                            user!!.email!!, confirmPassword
                        )
                    }
                    user!!.reauthenticate(credential).addOnCompleteListener { task1 ->
                        if (task1.isSuccessful) {

                            user!!.delete().addOnCompleteListener {
                                if (it.isSuccessful) {

                                    val m = getText(R.string.accountDeleted) as String
                                    showMessage(m)
                                    confirmDialog.dismiss()
                                    // Sign-out follows the delete, clearing the Firebase, Facebook
                                    // and Google sessions, and onBackPressed then leaves this
                                    // screen.
                                    signOutUser()
                                    onBackPressed()
                                } else {
                                    showMessage(it.exception!!.localizedMessage!!)
                                    confirmDialog.dismiss()
                                }
                            }
                        } else {
                            showMessage(task1.exception!!.localizedMessage!!)

                        }
                    }

            }

            confirmDialog.show()

        } else {



            if (isFacebookLogin!! == true) {
                val token =  AccessToken.getCurrentAccessToken()
                // With no Facebook session left, the account can't be confirmed: the user signs in again first
                if (token == null) {
                    showMessage(getString(R.string.facebookSignInAgain))
                    delDialog.dismiss()
                    return@setOnClickListener
                }
                // The current Facebook access token becomes the Firebase credential for
                // reauthentication.
                val credential = FacebookAuthProvider.getCredential(token.token)
                user!!.reauthenticate(credential).addOnCompleteListener { task1 ->
                    if (task1.isSuccessful) {

                        user!!.delete().addOnCompleteListener {
                            if (it.isSuccessful) {

                               val m = getText(R.string.accountDeleted) as String
                                showMessage(m)
                                delDialog.dismiss()
                                signOutUser()
                                onBackPressed()
                            } else {
                                showMessage(it.exception!!.localizedMessage!!)
                                delDialog.dismiss()
                            }
                        }
                    } else {
                        showMessage(task1.exception!!.localizedMessage!!)

                    }
                }

            } else {


                // Reads the Google ID token saved under "id" in the "googlesign" preferences. When
                // that key is absent, the empty starting value is passed to the credential.
                val prefs = getSharedPreferences("googlesign", MODE_PRIVATE)
                var idToken = ""
                if (prefs.contains("id")){
                    idToken = prefs.getString("id", "")!!
                }

                val credential = GoogleAuthProvider.getCredential(idToken, null)

                user!!
                    .reauthenticate(credential)
                    .addOnCompleteListener { task1 ->
                        if (task1.isSuccessful) {
                            user!!.delete().addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                   val m = getText(R.string.accountDeleted) as String
                                    showMessage(m)
                                    delDialog.dismiss()
                                    signOutUser()
                                    onBackPressed()
                                } else {
                                    showMessage(task.exception!!.localizedMessage!!)
                                    delDialog.dismiss()
                                }
                            }
                        }
                        else {
                            showMessage(task1.exception!!.localizedMessage!!)

                        }
                    }
            }

        }

    }
    delDialog.show()

}

/**
 * The sheet's only button signs out of all providers, shows the signed-out message and leaves the
 * screen.
 */
private fun showSignOutSheet() {
    val outDialog = BottomSheetDialog(this)
    val dialogBinding = ButtonLabelBinding.inflate(layoutInflater)
    val view = dialogBinding.root
    outDialog.setContentView(view)
    outDialog.setCancelable(true)
    val bottomSheet = outDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED


    dialogBinding.titleText.setText(R.string.signOutQuestion)
    dialogBinding.button.setOnClickListener {

        signOutUser()
        val m = getText(R.string.signedOut) as String
        showMessage(m)
        outDialog.dismiss()
        onBackPressed()
    }
    outDialog.show()

}

/**
 * Clears Firebase, then Facebook, then Google sign-in. The Google call goes through
 * googleApiClient, which onStart connects, and its result is ignored.
 */
private fun signOutUser() {
    FirebaseAuth.getInstance().signOut()

    LoginManager.getInstance().logOut()

    val status = Auth.GoogleSignInApi.signOut(googleApiClient)
    status.setResultCallback { }
}

override fun onPause() {
    // Hiding the keyboard before the pause keeps it from staying open over the next screen.
    hideKeyboard()
    super.onPause()

}



protected override fun onStart() {
    super.onStart()
    // The client is connected only while the activity is started, and signOutUser runs from clicks
    // within that span.
    googleApiClient.connect()
}

protected override fun onStop() {
    super.onStop()
    googleApiClient.disconnect()
}

private fun showMessage(m: String) {
    // The keyboard is hidden first so it does not cover the snackbar at the bottom of mainLayout.
    hideKeyboard()
    Snackbar.make(binding.mainLayout, m, Snackbar.LENGTH_SHORT).show()

}

private fun hideKeyboard() {
    // Check if no view has focus:
    val view = this.currentFocus
    // With no focused view there is no window token to pass, so nothing is done.
    if (view != null) {
        val imm =  getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

}
