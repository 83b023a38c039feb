// Stand-in for Cloud Firestore (firebase-firestore), not served here: see README, "Stand-ins".
// set() replaces the document; a FieldValue.serverTimestamp() field takes the time of the write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> set(Object data) {
        Map<String, Object> document = new HashMap<>();
        for (Map.Entry<?, ?> field : ((Map<?, ?>) data).entrySet()) {
            Object value = field.getValue();
            document.put((String) field.getKey(), value instanceof FieldValue ? new Date() : value);
        }
        synchronized (firestore.documents) {
            firestore.documents.put(path, document);
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore.documents) {
            return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
        }
    }
}
