// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
// Stores the data as the object at once; the listeners hear the result on the main thread.
package com.google.firebase.storage;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(StorageReference reference, Callable<InputStream> data, StorageMetadata metadata) {
        try (InputStream in = data.call()) {
            reference.store(in, metadata);
            source.setResult(new TaskSnapshot());
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /**
     * Empty in this stub, unlike Firebase's snapshot, which reports bytes sent and metadata.
     */
    public class TaskSnapshot {
    }
}
