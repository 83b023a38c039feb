// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
// A bucket's objects are the files under stubs/data/firebase/storage/; what the app uploads is kept for the run
// in a folder of its own, read before the seed folder, with the content type it was given.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private final Map<String, String> contentTypes = new HashMap<>();
    private File uploads;

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return getInstance("");
    }

    public static FirebaseStorage getInstance(String url) {
        return FirebaseApp.getInstance().getComponent("storage " + url, FirebaseStorage::new);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized File uploaded(String path) throws IOException {
        if (uploads == null) {
            uploads = Files.createTempDirectory("firebase-storage").toFile();
        }
        return new File(uploads, path);
    }

    synchronized void store(String path, InputStream data, String contentType) throws IOException {
        File file = uploaded(path);
        file.getParentFile().mkdirs();
        Files.copy(data, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        contentTypes.put(path, contentType);
    }

    synchronized String contentType(String path) {
        return contentTypes.get(path);
    }
}
