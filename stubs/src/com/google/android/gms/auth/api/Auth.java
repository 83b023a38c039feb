// Stand-in for Google Sign-In (play-services-auth), a sign-in service: see README, "Stand-ins".
// The device's Google account keeps no sign-in of its own here, so signing out of it always succeeds.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final GoogleSignInApi GoogleSignInApi = client -> new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));

    private Auth() {
    }
}
