// Stand-in for Firebase Realtime Database, not served here: see README, "Stand-ins".
package com.google.firebase.database;

import java.util.Map;

/**
 * child looks up one key only, where Firebase also accepts a slash-separated path.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public Object getValue() {
        return value;
    }
}
