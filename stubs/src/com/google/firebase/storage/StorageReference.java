// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path + "/" + pathString).replaceAll("/+", "/"));
    }

    // An object uploaded in this run, else one of the seed folder
    URL object() throws IOException {
        File uploaded = storage.uploaded(path);
        if (uploaded.exists()) {
            return uploaded.toURI().toURL();
        }
        URL url = StorageReference.class.getResource("/firebase/storage" + path);
        if (url == null) {
            throw new FileNotFoundException("Object does not exist at location: " + path);
        }
        return url;
    }

    void store(InputStream data, StorageMetadata metadata) throws IOException {
        storage.store(path, data, metadata == null ? null : metadata.getContentType());
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, () -> new ByteArrayInputStream(bytes), null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(this,
                () -> FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri), metadata);
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(this, destinationFile);
    }

    // The object's URL on the storage's HTTP server, for an object that exists
    public Task<Uri> getDownloadUrl() {
        // Unlike Firebase, whose download URL and metadata tasks complete after a network request
        // and fail with a StorageException, this stub returns already-completed tasks that fail
        // with a plain IOException.
        try {
            object();
            return Tasks.forResult(Uri.parse(storage.address()).buildUpon().path(path).build());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            // Only update time and content type are filled in here, unlike the real metadata,
            // which also gives size, name and more.
            return Tasks.forResult(new StorageMetadata(object().openConnection().getLastModified(), storage.contentType(path)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
