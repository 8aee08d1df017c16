/*
 * Plays a looping audio resource as a foreground service and shows a notification with actions to
 * stop it or to return to the main screen. onCreate builds the shared static MediaPlayer,
 * onStartCommand starts it and promotes the service to the foreground, and onDestroy stops and
 * releases it. The player is static, so other code can read its position through
 * getPlaybackPosition, which depends on onCreate having already run. A start request carrying the
 * STOP action ends the whole process.
 */
package brarera.meditatewithmantras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class AlarmPlayingService extends Service {
    /**
     * Action string that the Cancel Alarm button's PendingIntent carries back to this service;
     * onStartCommand compares each incoming action against it.
     */
    String stopAction = "STOP";
    /**
     * Static so it can be reached without a service reference; it is created in onCreate and
     * released in onDestroy, so it is only usable between those two calls.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Returns the shared player's position in milliseconds; it dereferences mediaPlayer directly,
     * so the service must already have been created.
     */
    public static int getPlaybackPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Called from onDestroy after the player has stopped; passing true to stopForeground drops
     * foreground status and also removes the notification.
     */
    private void stopPlaybackService()
    {
        int currentPosition = mediaPlayer.getCurrentPosition();
        stopForeground(true);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means no client can bind to it.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The sound is loaded once per service instance; looping keeps it playing until onDestroy
        // or the STOP action ends it.
        mediaPlayer = MediaPlayer.create(this,R.raw.ommeditation);
        mediaPlayer.setLooping(true);
    }
    @Override
    public void onDestroy() {
        // Stop comes first and release comes last, because a released player can no longer be
        // used.
        mediaPlayer.stop();
        stopPlaybackService();
        mediaPlayer.release();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's Cancel Alarm action sends an intent with this action back here;
        // killing the service's own process also silences playback.
        if (stopAction.equals(intent.getAction())) {
            stopForeground(true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Intent receiverIntent = new Intent(this, AlarmPlayingService.class);
        receiverIntent.setAction(stopAction);
        PendingIntent pendingIntentCancel;
        // Android 12 (S) and later require an explicit mutability flag, so FLAG_IMMUTABLE is added
        // only there; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request
        // code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentCancel = PendingIntent.getService(this, 0, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentCancel = PendingIntent.getService(this, 0, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Opens MainActivity with extra KEY001 = StopAlarm; CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity on top of the stack instead of stacking a new copy.
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("KEY001", "StopAlarm");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentView = PendingIntent
                    .getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentView = PendingIntent
                    .getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        // Same intent and request code as pendingIntentView, so tapping the notification and
        // pressing Continue App lead to the same launch; FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntentContinueApp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentContinueApp = PendingIntent
                    .getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentContinueApp = PendingIntent
                    .getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bnotification);
        // Channel id my_channel_id must match the channel registered below on Android 8+.
        Notification mNotification = new NotificationCompat.Builder(this, "my_channel_id")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setAutoCancel(true)
                .setContentTitle(this.getString(R.string.notification_text))
                .setContentText("(App by Lotus Lane Apps)")
                .setTicker(this.getString(R.string.notification_text))
                .setContentIntent(pendingIntentView)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .addAction(R.drawable.li, "Cancel Alarm",
                        pendingIntentCancel)
                .addAction(R.drawable.li, "Continue App",
                        pendingIntentContinueApp)
                .build();

        // Low importance posts the notification without sound; registering a channel id that
        // already exists does not create a duplicate, so this can run on every start command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel =
                    new NotificationChannel("my_channel_id", "my Channel", importance);
            mChannel.setDescription("Lotus Lane Apps");
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mediaPlayer.start();
        // On Android 8+ a service started with startForegroundService must call startForeground
        // promptly; 2101 is this notification's id. START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        startForeground(2101, mNotification);
        return START_NOT_STICKY;
    }
}
