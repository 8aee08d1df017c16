/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), not served here. Nothing is
 * sent anywhere: each logged event is kept in this process so that a run can read it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** The names of the events logged so far, oldest first. */
    public final List<String> loggedEvents = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Drops params, which Firebase sends with the event.
        loggedEvents.add(name);
    }
}
