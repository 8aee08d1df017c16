/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging),
 * not served here. No server sends messages: a started service hands its intent's extras to
 * onMessageReceived and stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Main thread here; Firebase calls it off the main thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
