// Stand-in for Firebase Dynamic Links, not served here: see README, "Stand-ins".
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
