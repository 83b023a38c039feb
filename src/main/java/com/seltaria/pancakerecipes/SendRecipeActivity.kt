/*
 * Builds a JSON recipe from the form's title, ingredients and directions plus the user's name and
 * uid, saves it as a private app file and uploads that file to Firebase Storage under the user's
 * recipes folder. While the upload runs, a non-cancelable dialog plays a looping Lottie animation,
 * the progress layout is visible and the uploading flag makes further taps return early.
 * UploadSuccessHandler and the failure lambda each undo that state; only success also deletes the
 * local file.
 */
package com.seltaria.pancakerecipes

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import app.recipes.StringIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.ktx.storageMetadata
import org.json.JSONObject

// The signed-in user writes a recipe in the fields of the app's recipe format; it is sent to Storage as a file
class SendRecipeActivity : AppCompatActivity() {

    /**
     * True from the moment the dialog opens until the upload succeeds or fails; sendRecipe returns
     * at once while it is set.
     */
    private var uploading = false
    private lateinit var progressLayout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_recipe)
        progressLayout = findViewById(R.id.progressLayout)
        findViewById<View>(R.id.sendButton).setOnClickListener { sendRecipe() }
    }

    /**
     * Trims the text, so a title made only of spaces counts as empty and stops the send.
     */
    private fun field(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun sendRecipe() {
        if (uploading) return
        val title = field(R.id.titleInput)
        if (title.isEmpty()) {
            showStatus(getString(R.string.recipeTitleRequired))
            return
        }
        // Needs a signed-in user; with none, currentUser is null and the !! throws before any file
        // is written.
        val user = FirebaseAuth.getInstance().currentUser!!
        val recipe = JSONObject().put("title", title).put("ingredients", field(R.id.ingredientsInput))
            .put("direction", field(R.id.directionsInput)).put("author", user.displayName ?: "").put("uid", user.uid)
        // The millisecond timestamp names both the local file and the Storage object, so sends in
        // different milliseconds get different names.
        val fileName = "recipe_" + System.currentTimeMillis() + ".json"
        // The JSON goes to internal storage first because putFile takes a file Uri, and
        // getFileStreamPath resolves the same name.
        openFileOutput(fileName, MODE_PRIVATE).use { it.write(recipe.toString().toByteArray()) }

        val animationView = LottieAnimationView(this)
        animationView.setAnimation(R.raw.splash)
        animationView.repeatCount = LottieDrawable.INFINITE
        // Not cancelable, so the dialog stays up until a success or failure listener dismisses it.
        val dialog = MaterialAlertDialogBuilder(this).setView(animationView).setCancelable(false).create()
        dialog.show()
        animationView.playAnimation()
        progressLayout.visibility = View.VISIBLE
        setUploading(true)

        FirebaseStorage.getInstance().reference.child("Users/" + user.uid + "/recipes/" + fileName)
            .putFile(Uri.fromFile(getFileStreamPath(fileName)), storageMetadata(ContentTypeConfigurer))
            .addOnSuccessListener(UploadSuccessHandler(this, animationView, dialog, fileName))
            .addOnFailureListener { e ->
                showStatus(e.localizedMessage ?: "")
                // Failure restores the idle state but keeps the local JSON file.
                progressLayout.visibility = View.INVISIBLE
                animationView.pauseAnimation()
                setUploading(false)
                dialog.dismiss()
            }
    }

    fun showStatus(status: String) {
        Snackbar.make(findViewById(android.R.id.content), status, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Read by UploadSuccessHandler to hide the progress layout.
     */
    fun getProgressLayout(): View? = progressLayout

    /**
     * Lets the upload listeners clear the flag so the next tap can send again.
     */
    fun setUploading(uploading: Boolean) {
        this.uploading = uploading
    }
}

/**
 * Does the same teardown as the failure lambda, then deletes the local JSON file because the
 * upload finished.
 */
internal class UploadSuccessHandler(
    private val activity: SendRecipeActivity,
    private val animationView: LottieAnimationView,
    private val dialog: AlertDialog,
    private val fileName: String) : Function1<UploadTask.TaskSnapshot, Unit> {

    override operator fun invoke(taskSnapshot: UploadTask.TaskSnapshot){
        // The success text must be plain, since getText returns a CharSequence that is cast to
        // String here.
        activity.showStatus(activity.getText(StringIds.success_upload) as String)
        activity.getProgressLayout()!!.visibility = View.INVISIBLE
        animationView.pauseAnimation()
        activity.setUploading(false)
        dialog.dismiss()
        activity.deleteFile(fileName)

    }
}
// Marks the uploaded file as raw binary data.
internal object ContentTypeConfigurer : Function1<StorageMetadata.Builder, Unit> {

    /**
     * storageMetadata passes its builder here; only the content type is set, so all other metadata
     * keeps the builder's defaults.
     */
    override operator fun invoke(builder: StorageMetadata.Builder){
        builder.setContentType("application/octet-stream")

    }
}
