/* Stand-in for Firebase Messaging (the push service is Google's): only the members the app calls. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/** A push message with a notification or with only a data payload, as the push host builds it. */
public final class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
        this.data = Collections.emptyMap();
    }

    public RemoteMessage(Map<String, String> data) {
        this.notification = null;
        this.data = data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
