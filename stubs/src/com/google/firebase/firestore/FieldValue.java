// Stand-in for Cloud Firestore (firebase-firestore), not served here: see README, "Stand-ins".
// A marker for a field whose value the server fills in when the document is written.
package com.google.firebase.firestore;

public class FieldValue {
    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
