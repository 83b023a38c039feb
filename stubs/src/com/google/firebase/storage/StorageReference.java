// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference((path + "/" + pathString).replaceAll("/+", "/"));
    }

    URL object() throws FileNotFoundException {
        URL url = StorageReference.class.getResource("/firebase/storage" + path);
        if (url == null) {
            throw new FileNotFoundException("Object does not exist at location: " + path);
        }
        return url;
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(this, destinationFile);
    }

    public Task<Uri> getDownloadUrl() {
        try {
            return Tasks.forResult(Uri.parse(object().toString()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            return Tasks.forResult(new StorageMetadata(object().openConnection().getLastModified()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
