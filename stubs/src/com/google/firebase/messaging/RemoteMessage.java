// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging), not served here: see README, "Stand-ins".
// A message as it reaches the app: the payload's "gcm.n.*" keys (title, body, image) are its notification,
// the keys outside "gcm." and "google." are its data.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle payload) {
        Map<String, String> shown = new HashMap<>();
        for (String key : payload.keySet()) {
            if (key.startsWith("gcm.n.")) {
                shown.put(key.substring(6), payload.getString(key));
            } else if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, payload.getString(key));
            }
        }
        notification = shown.isEmpty() ? null : new Notification(shown);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Map<String, String> fields;

        Notification(Map<String, String> fields) {
            this.fields = fields;
        }

        public String getTitle() {
            return fields.get("title");
        }

        public String getBody() {
            return fields.get("body");
        }

        public Uri getImageUrl() {
            String image = fields.get("image");
            return image == null ? null : Uri.parse(image);
        }
    }
}
