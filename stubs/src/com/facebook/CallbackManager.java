// Stand-in for the Facebook SDK (Facebook Login), a sign-in service: see README, "Stand-ins".
// The login answers at once (LoginButton), so no activity result waits for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
