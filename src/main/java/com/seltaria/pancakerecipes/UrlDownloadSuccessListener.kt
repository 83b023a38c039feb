/*
 * Reacts to a finished Firebase Storage file download by making the local file read-only, marking
 * the splash activity ready, and then opening the main screen.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.storage.FileDownloadTask

import java.io.File

internal class UrlDownloadSuccessListener(
    private val file: File,
    private val activity: SplashScreenActivity
) : (FileDownloadTask.TaskSnapshot) -> Unit {
    override fun invoke(snapshot: FileDownloadTask.TaskSnapshot) {
        file.setReadOnly()
        activity.readyToOpen = true
        activity.openMainScreen(1)
    }
}
