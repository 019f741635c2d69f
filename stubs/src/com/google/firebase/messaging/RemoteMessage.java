/* Stand-in for Firebase Messaging (the push service is Google's): only the members the app calls. */
package com.google.firebase.messaging;

/** A push message with a notification, as the push host builds it. */
public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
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
