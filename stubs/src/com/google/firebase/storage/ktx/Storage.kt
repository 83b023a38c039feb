// Stand-in for Firebase Storage's Kotlin extensions, not served here: see README, "Stand-ins".
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata

fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage.getInstance(url)

fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata = StorageMetadata.Builder().apply(init).build()
