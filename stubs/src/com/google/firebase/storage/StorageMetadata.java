// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
package com.google.firebase.storage;

/**
 * Holds an object's content type and update time; unlike Firebase's, its Builder can set only the
 * content type, not cache control or custom metadata.
 */
public class StorageMetadata {
    private final long updatedTimeMillis;
    private final String contentType;

    StorageMetadata(long updatedTimeMillis, String contentType) {
        this.updatedTimeMillis = updatedTimeMillis;
        this.contentType = contentType;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private String contentType;

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(0, contentType);
        }
    }
}
