// Stand-in for Firebase's Kotlin entry point (firebase-common), not served here: see README, "Stand-ins".
package com.google.firebase

object Firebase
