/*
 * Runs a foreground service whose shown work is keeping a notification up; tapping the
 * notification returns to MainActivity. onStartCommand builds the notification, creates its
 * channel on Android 8.0 and later, and promotes the service to the foreground. onDestroy removes
 * the notification.
 */
package brarera.meditatewithmantras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class myforegroundservice extends Service {

    private void removeForeground() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        removeForeground();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag on a PendingIntent; older versions get no
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
        }

        // Default notification channel id to use if API level >= 26 (Android 8.0 onwards)
        String defaultChannelId = "some_channel_id";

        Notification notification = new NotificationCompat.Builder(this, defaultChannelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(getString(R.string.notification_text))
                .setContentText("(App by Example Labs)")
                .setTicker(getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .build();

        // On Android 8.0 and later the channel must exist for the notification to show. It is
        // created before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(
                    defaultChannelId,
                    "Meditate with Mantras",
                    importance
            );
            notificationChannel.setDescription("Example Labs");
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The ID must be nonzero. Reusing the same ID on each start replaces the notification
        // instead of adding another.
        startForeground(1980, notification);
        // If the system kills the service, it is not recreated unless it is started again.
        return Service.START_NOT_STICKY;
    }
}
