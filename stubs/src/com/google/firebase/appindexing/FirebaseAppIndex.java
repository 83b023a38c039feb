// Stand-in for Firebase App Indexing, not served here: see README, "Stand-ins".
// Nothing is sent to a search index: the pages the app updates are kept for the run, the latest of each URL
// replacing the one before, where a test can read them.
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirebaseAppIndex {
    private final List<Indexable> indexed = new ArrayList<>();

    private FirebaseAppIndex() {
    }

    public static FirebaseAppIndex getInstance() {
        return FirebaseApp.getInstance().getComponent("appindexing", FirebaseAppIndex::new);
    }

    public static FirebaseAppIndex getInstance(Context context) {
        return getInstance();
    }

    public Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            indexed.removeIf(old -> old.getUrl() != null && Objects.equals(old.getUrl(), indexable.getUrl()));
            indexed.add(indexable);
        }
        return Tasks.forResult(null);
    }

    // The pages indexed in the run, for tests to read.
    public List<Indexable> getIndexed() {
        return indexed;
    }
}
