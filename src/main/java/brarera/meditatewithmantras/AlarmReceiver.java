/*
 * Handles both the alarm broadcast and the broadcast sent from its own stop notification. A
 * STOPMUSIC action stops and releases the static player, cancels all notifications and kills the
 * process. Any other broadcast starts the alarm sound. On Android 12+ the receiver plays it
 * directly through its own static MediaPlayer and posts a high-priority notification whose tap
 * sends STOPMUSIC back here. Older versions start AlarmPlayingService instead, as a foreground
 * service from Android 8. Exceptions are caught and reported with a Toast.
 */
package brarera.meditatewithmantras;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Must equal the action set in showStopNotification so that a tap on the notification is
     * recognised in onReceive.
     */
    String stopAction = "STOPMUSIC";
    public Intent serviceIntent;
    /**
     * Starts false and nothing in this class sets it, so the Android 12+ branch of onReceive
     * always plays the sound.
     */
    Boolean alarmStarted = false;
    /**
     * Static so that a later broadcast, handled by a different receiver instance, can still stop
     * the sound an earlier one started.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Posts notification id 0 on channel some_channel_id; tapping it broadcasts STOPMUSIC to this
     * receiver, and auto-cancel removes the notification on tap.
     */
    private void showStopNotification(Context context) {
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        receiverIntent.setAction(stopAction);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_IMMUTABLE is needed only from Android 12; FLAG_CANCEL_CURRENT replaces any
            // earlier PendingIntent with request code 0.
            pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "some_channel_id")
        .setSmallIcon(R.drawable.ic_stat_name)
        .setAutoCancel(true)
        .setContentTitle(context.getString(R.string.notification_text))
        .setContentText("Cancel Alarm")
        .setTicker(context.getString(R.string.notification_text))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH);
        // A fixed id means each new alarm notification replaces the previous one instead of adding
        // another.
        int NOTIFICATION_ID = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("some_channel_id", "Meditate with Mantras", importance);
            channel.setDescription("Lotus Lane Apps");
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());

    }
    /**
     * The null check plus resetting to null makes repeated calls idempotent: after the first call,
     * later calls do nothing.
     */
    public static void stopAlarmMusic(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction() != null) {
                // killProcess ends the process, so nothing after it runs on the stop path.
                if (stopAction.equals(intent.getAction())) {
                    stopAlarmMusic();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            serviceIntent = new Intent(context, AlarmPlayingService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Any earlier player is stopped before a new looping one is created, so a second
                // alarm replaces the first instead of overlapping it.
                if(!alarmStarted){
                    showStopNotification(context);
                    stopAlarmMusic();
                    mediaPlayer = MediaPlayer.create(context,R.raw.ommeditation);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 to 11 need startForegroundService to start the service from the
                // background; AlarmPlayingService then calls startForeground itself.
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            // Any exception from either branch above lands here: the user sees a short Toast and
            // the stack trace is printed.
            Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
