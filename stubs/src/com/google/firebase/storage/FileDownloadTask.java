// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
// Copies the object into the file at once; the listeners hear the result on the main thread.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(StorageReference reference, File destinationFile) {
        // Runs on the caller's thread, unlike Firebase Storage, which downloads in the background.
        try (InputStream in = reference.object().openStream();
             OutputStream out = new FileOutputStream(destinationFile)) {
            in.transferTo(out);
            source.setResult(new TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
    }

    public class TaskSnapshot {
    }
}
