// Stand-in for Cloud Firestore (firebase-firestore), not served here: see README, "Stand-ins".
// Documents are kept in memory for the run, under their paths ("collection/document").
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return FirebaseApp.getInstance().getComponent("firestore", FirebaseFirestore::new);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
