// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
// A bucket's objects are the files under stubs/data/firebase/storage/.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return getInstance("");
    }

    public static FirebaseStorage getInstance(String url) {
        return FirebaseApp.getInstance().getComponent("storage " + url, FirebaseStorage::new);
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
