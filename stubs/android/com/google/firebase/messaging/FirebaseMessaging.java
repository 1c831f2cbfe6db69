/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging), which no
 * reachable registry serves: it keeps the topics this install subscribes to.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }

        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        // Recorded only; no subscription reaches FCM.
        topics.add(topic);
    }
}
