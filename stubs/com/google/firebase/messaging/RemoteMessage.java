/* Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), not served here. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    /** Every string extra of the delivered intent is a data entry. */
    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                // A non-string extra maps to null; Firebase skips it.
                data.put(key, extras.getString(key));
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Only data messages are delivered here, so there is no notification part. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
    }
}
