// Stand-in for Firebase Dynamic Links, not served here: see README, "Stand-ins".
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }

    // The links ask for no newer app version, so there is no update to offer.
    public Intent getUpdateAppIntent(Context context) {
        return null;
    }
}
