package com.seltaria.pancakerecipes

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import java.io.File

// Downloads the recipe data file again when the copy in storage is newer than the one on the device
internal class RemoteFileCheck(
    private val localFile: File,
    private val splash: SplashScreenActivity,
    private val storageRef: StorageReference
) : OnSuccessListener<StorageMetadata> {

    override fun onSuccess(metadata: StorageMetadata) {
        if (metadata.updatedTimeMillis > localFile.lastModified()) {
            splash.readyToOpen = false
            localFile.setWritable(true)
            storageRef.getFile(localFile)
                .addOnSuccessListener(UrlDownloadSuccessListener(localFile, splash))
                .addOnProgressListener(UrlIgnoreResultListener)
        } else {
            splash.readyToOpen = true
            splash.openMainScreen(1)
        }
    }

}
