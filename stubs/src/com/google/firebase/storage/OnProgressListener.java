// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
