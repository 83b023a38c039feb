// Stand-in for Firebase Realtime Database, not served here: see README, "Stand-ins".
// A JSON tree in memory, seeded from stubs/data/firebase/database.json; listeners hear each change on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every call acts at once on the tree in memory: there is no server, offline queue or transaction,
 * and each instance starts from its own read of the seed.
 */
public class FirebaseDatabase {
    private final Map<String, Object> root;
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase/database.json")) {
            root = asMap(fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("database seed", e);
        }
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().getComponent("database", FirebaseDatabase::new);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // The tree is kept in memory for the whole run anyway.
    public void setPersistenceEnabled(boolean enabled) {
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    synchronized void write(String path, Object value) {
        String[] keys = segments(path);
        // A write to the root reference is ignored here, where Firebase would replace the whole
        // tree.
        if (keys.length == 0) {
            return;
        }
        Map<String, Object> parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = parent.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                parent.put(keys[i], next);
            }
            parent = asMap(next);
        }
        Object node = toTree(value);
        // As in Firebase, a write that leaves the data as it was raises no events.
        if (Objects.equals(node, parent.get(keys[keys.length - 1]))) {
            return;
        }
        if (node == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], node);
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String listened = (String) entry[0];
            // A listener below the written path is told even when its own data did not change,
            // which Firebase does not do.
            if ((path + "/").startsWith(listened + "/") || (listened + "/").startsWith(path + "/")) {
                deliver(listened, (ValueEventListener) entry[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[] {path, listener});
        deliver(path, listener);
    }

    synchronized void stopListening(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(read(path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    // Values as Firebase hands them out: objects as HashMap, whole numbers as Long.
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        return value == JSONObject.NULL ? null : toTree(value);
    }

    private static Object toTree(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value;
    }

    private static Object copy(Object node) {
        return node instanceof Map ? toTree(node) : node;
    }
}
