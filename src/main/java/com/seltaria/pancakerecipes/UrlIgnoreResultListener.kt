/*
 * A download result callback that receives the task snapshot and does nothing.
 */
package com.seltaria.pancakerecipes

import com.google.firebase.storage.FileDownloadTask

internal object UrlIgnoreResultListener : (FileDownloadTask.TaskSnapshot) -> Unit {
    override fun invoke(it: FileDownloadTask.TaskSnapshot) = Unit
}
