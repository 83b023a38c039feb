// Stand-in for Firebase Remote Config's Kotlin extension, not served here: see README, "Stand-ins".
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
