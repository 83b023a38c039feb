// Stand-in for the Facebook SDK (Facebook Login), a sign-in service: see README, "Stand-ins".
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
