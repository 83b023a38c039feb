// Stand-in for Firebase App Indexing, not served here: see README, "Stand-ins".
// A page of the app to be indexed, known by its URL: what the builder was given, readable by tests.
package com.google.firebase.appindexing;

public class Indexable {
    private final String name;
    private final String description;
    private final String image;
    private final String url;

    private Indexable(Builder builder) {
        name = builder.name;
        description = builder.description;
        image = builder.image;
        url = builder.url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String name;
        private String description;
        private String image;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        // As in App Indexing, a page is known by its URL, which it must have
        public Indexable build() {
            if (url == null) {
                throw new IllegalStateException("setUrl is required before calling build()");
            }
            return new Indexable(this);
        }
    }
}
