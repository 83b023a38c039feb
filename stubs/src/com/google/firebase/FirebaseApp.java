// Stand-in for Firebase (firebase-common), not served here: see README, "Stand-ins".
// The default app belongs to the running process, as Firebase's init provider sets it up at start;
// each Firebase stand-in keeps its state in it.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Application application;
    private final Map<String, Object> components = new HashMap<>();

    private FirebaseApp(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseApp getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    public static FirebaseApp initializeApp(Context context) {
        return getInstance();
    }

    public Context getApplicationContext() {
        return application;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getComponent(String name, Supplier<T> create) {
        return (T) components.computeIfAbsent(name, key -> create.get());
    }
}
