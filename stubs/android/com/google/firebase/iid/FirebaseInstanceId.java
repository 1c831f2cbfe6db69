/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid), which no reachable registry serves.
 * getToken gives this install's registration token, made once for the life of the process in the
 * shape of a real one: an instance id, a colon and a random part.
 */
package com.google.firebase.iid;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }

        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            byte[] random = new byte[48];
            new SecureRandom().nextBytes(random);
            token = UUID.randomUUID().toString().substring(0, 11) + ":"
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        }

        return token;
    }
}
