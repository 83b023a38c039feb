// Stand-in for Firebase's Kotlin extensions (firebase-common-ktx): see README, "Stand-ins".
package com.google.firebase.ktx

object Firebase
