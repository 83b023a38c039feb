// Stand-in for Google Sign-In (play-services-auth), a sign-in service: see README, "Stand-ins".
// This device has one Google account: the sign-in screen answers with it; no server is asked. Its ID token is a JWT
// whose claims name the account, as Google's are (unsigned: nothing checks it).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class GoogleSignIn {
    private static final String DEVICE_ACCOUNT_ID = "104200000000000000001";
    private static final String DEVICE_ACCOUNT_CLAIMS =
            "{\"sub\":\"" + DEVICE_ACCOUNT_ID + "\",\"name\":\"Grace Miller\",\"email\":\"grace.miller@example.com\"}";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getPackageName());
    }

    // The sign-in screen's answer: no data when it was left without a choice
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(DEVICE_ACCOUNT_CLAIMS.getBytes(StandardCharsets.UTF_8));
        return Tasks.forResult(new GoogleSignInAccount(DEVICE_ACCOUNT_ID, "eyJhbGciOiJub25lIn0." + claims + "."));
    }
}
