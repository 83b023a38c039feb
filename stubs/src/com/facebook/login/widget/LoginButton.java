// Stand-in for the Facebook SDK (Facebook Login), a sign-in service: see README, "Stand-ins".
// This device has one Facebook account: a tap logs it in at once and answers the registered callback. Its access token
// carries the account's name and email as JWT claims, which the Auth stand-in reads where Firebase asks Facebook for them.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LoginButton extends Button {
    private static final String DEVICE_USER_ID = "100000000000001";
    private static final String DEVICE_USER_CLAIMS =
            "{\"sub\":\"" + DEVICE_USER_ID + "\",\"name\":\"Frank Baker\",\"email\":\"frank.baker@example.com\"}";

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(view -> {
            String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(DEVICE_USER_CLAIMS.getBytes(StandardCharsets.UTF_8));
            AccessToken token = new AccessToken("eyJhbGciOiJub25lIn0." + claims + ".", DEVICE_USER_ID);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void setPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
