// Stand-in for Google Play services (play-services-base), a sign-in service's client: see README, "Stand-ins".
// A result that is already there: the callback hears it at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
