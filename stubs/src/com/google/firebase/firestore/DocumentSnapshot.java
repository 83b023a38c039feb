// Stand-in for Cloud Firestore (firebase-firestore), not served here: see README, "Stand-ins".
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    // null when the document doesn't exist
    public Map<String, Object> getData() {
        return data;
    }
}
