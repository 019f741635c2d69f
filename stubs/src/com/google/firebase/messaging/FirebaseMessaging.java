/* Stand-in for Firebase Messaging (the push service is Google's): only the members the app calls. */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/** Records the topics subscribed. */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }
}
