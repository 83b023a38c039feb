// Stand-in for Firebase Auth (a sign-in service), not served here: see README, "Stand-ins".
// The app has no sign-in screen in the build yet, so nobody is signed in.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().getComponent("auth", FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
