// Stand-in for Google Sign-In (play-services-auth), a sign-in service: see README, "Stand-ins".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final String packageName;

    GoogleSignInClient(String packageName) {
        this.packageName = packageName;
    }

    // The account picker, which answers through onActivityResult
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(packageName);
    }
}
