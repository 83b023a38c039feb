package com.seltaria.pancakerecipes

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.storage.f0_2
import res.StringIds

internal class UploadSuccessHandler(
    private val activity: SendRecipeActivity,
    private val animationView: LottieAnimationView,
    private val dialog: AlertDialog,
    private val fileName: String) : Function1<f0_2.b_2, Unit> {

    override operator fun invoke(taskSnapshot: f0_2.b_2){
        activity.showStatus(activity.getText(StringIds.success_upload) as String)
        activity.getProgressLayout()!!.visibility = View.INVISIBLE
        animationView.E()
        activity.setUploading(false)
        dialog.hide()
        activity.deleteFile(fileName)

    }
}
// Marks the uploaded file as raw binary data.
internal object ContentTypeConfigurer : Function1<com.google.firebase.storage.i.b_2, Unit> {

    override operator fun invoke(builder: com.google.firebase.storage.i.b_2){
        builder.h("application/octet-stream")

    }
}
