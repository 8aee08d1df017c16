package brarera.meditatewithmantras;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Random;

import v6.DrawableResources;
import v6.StringResources;

/**
 * Broadcast receiver that posts a random quote notification on each alarm tick and handles the
 * notification's dismiss broadcast. The alarm and the dismiss action share this one onReceive,
 * told apart by the intent action.
 */
public class NotificationScheduler_quote extends BroadcastReceiver {

    PendingIntent alarmIntent;
    private static int nextNotificationId = 10000; // Starting notification ID

    String channelId = "jaap_suvichar";
    CharSequence channelName = "Jaap and Suvichar";


    int[] quoteResIds = {
            StringResources.quote_1, StringResources.quote_2, StringResources.quote_3, StringResources.quote_4, StringResources.quote_5, StringResources.quote_6, StringResources.quote_7, StringResources.quote_8, StringResources.quote_9, StringResources.quote_10,
            StringResources.quote_11, StringResources.quote_12, StringResources.quote_13, StringResources.quote_14, StringResources.quote_15, StringResources.quote_16, StringResources.quote_17, StringResources.quote_18, StringResources.quote_19, StringResources.quote_20,
            StringResources.quote_21, StringResources.quote_22, StringResources.quote_23, StringResources.quote_24, StringResources.quote_25, StringResources.quote_26, StringResources.quote_27, StringResources.quote_28, StringResources.quote_29, StringResources.quote_30,
            StringResources.quote_31, StringResources.quote_32, StringResources.quote_33, StringResources.quote_34, StringResources.quote_35, StringResources.quote_36, StringResources.quote_37, StringResources.quote_38, StringResources.quote_39, StringResources.quote_40,
            StringResources.quote_41, StringResources.quote_42, StringResources.quote_43, StringResources.quote_44, StringResources.quote_45, StringResources.quote_46, StringResources.quote_47, StringResources.quote_48, StringResources.quote_49, StringResources.quote_50,
            StringResources.quote_51, StringResources.quote_52, StringResources.quote_53, StringResources.quote_54, StringResources.quote_55, StringResources.quote_56, StringResources.quote_57, StringResources.quote_58, StringResources.quote_59,
            StringResources.quote_60, StringResources.quote_61, StringResources.quote_62, StringResources.quote_63, StringResources.quote_64, StringResources.quote_65, StringResources.quote_66, StringResources.quote_67, StringResources.quote_68,
            StringResources.quote_69, StringResources.quote_70, StringResources.quote_71, StringResources.quote_72, StringResources.quote_73, StringResources.quote_74, StringResources.quote_75, StringResources.quote_76, StringResources.quote_77,
            StringResources.quote_78, StringResources.quote_79, StringResources.quote_80, StringResources.quote_81, StringResources.quote_82, StringResources.quote_83, StringResources.quote_84, StringResources.quote_85, StringResources.quote_86,
            StringResources.quote_87, StringResources.quote_88, StringResources.quote_89, StringResources.quote_90, StringResources.quote_91, StringResources.quote_92, StringResources.quote_93, StringResources.quote_94, StringResources.quote_95,
            StringResources.quote_96, StringResources.quote_97, StringResources.quote_98, StringResources.quote_99,
            StringResources.quote_100, StringResources.quote_101, StringResources.quote_102, StringResources.quote_103, StringResources.quote_104, StringResources.quote_105, StringResources.quote_106, StringResources.quote_107, StringResources.quote_108,
            StringResources.quote_109, StringResources.quote_110, StringResources.quote_111, StringResources.quote_112, StringResources.quote_113, StringResources.quote_114, StringResources.quote_115, StringResources.quote_116, StringResources.quote_117,
            StringResources.quote_118, StringResources.quote_119, StringResources.quote_120, StringResources.quote_121, StringResources.quote_122, StringResources.quote_123, StringResources.quote_124, StringResources.quote_125,
            StringResources.quote_126, StringResources.quote_127, StringResources.quote_128, StringResources.quote_129, StringResources.quote_130
    };

    private void showQuoteNotification(Context context, String title, String message) {
        int notificationId = nextNotificationId();

        Random random = new Random();
        // The index is uniform in 0..length-1, which is 0..129 for the 130 entries. A new quote
        // resource is never shown unless it is added to quoteResIds.
        int quoteIndex = random.nextInt(quoteResIds.length);

        Resources resources = context.getResources();
        String randomquote = resources.getString(quoteResIds[quoteIndex]);

        // Create an intent for dismissing the notification
        Intent dismissIntent = new Intent(context, NotificationScheduler.class);
        dismissIntent.setAction("dismiss_action");
        dismissIntent.putExtra("notification_id", notificationId);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent. With a shared request code, FLAG_UPDATE_CURRENT would overwrite the
        // notification_id extra in intents already attached to older notifications.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, notificationId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Create an intent that opens MainActivity for stopping the quotes
        Intent stopIntent = new Intent(context, MainActivity.class);
        stopIntent.setAction("open_action");
        stopIntent.putExtra("notification_id", notificationId);
        stopIntent.putExtra("mainactivity", "open_notification_dialog");
        // Same per-id request code as the dismiss intent, so each notification's stop action
        // carries its own id.
        PendingIntent stopPendingIntent = PendingIntent.getActivity(context, notificationId, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(DrawableResources.notification_icon)
                .setContentTitle("")
                .setContentText(randomquote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(randomquote))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .addAction(DrawableResources.notification_icon, "Dismiss", dismissPendingIntent)
                .addAction(DrawableResources.notification_icon, "Stop Suvichar", stopPendingIntent)
                .setAutoCancel(true);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed on API 26+ before notify, or the notification is dropped. Calling it again
            // with an existing id does not reset settings the user has changed.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, builder.build());

    }

    private int nextNotificationId() {
        // Post-increment, so the first id is 10000. The counter lives only in memory and restarts
        // at 10000 in a new process, so a later notification can reuse an id and replace the one
        // still shown.
        return nextNotificationId++;
    }

    // Method to check if the current time is within active hours (8:00 to 20:00)
    private boolean isWithinActiveHours() {
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 8 through 19 qualify, so 19:59 shows and 20:00 does not. The check uses the
        // device's default time zone. Outside these hours the alarm still fires but nothing is
        // posted.
        return currentHour >= 8 && currentHour < 20;
    }

    public void stopQuotes(Context context) {
        cancelQuoteAlarm(context);
    }

    public void cancelQuoteAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationScheduler_quote.class);

        PendingIntent alarmIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This intent must match the one built in scheduleQuoteAlarm: same target class,
            // request code 0, no action or data. Otherwise cancel() finds no matching
            // PendingIntent and the repeating alarm keeps firing.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        alarmManager.cancel(alarmIntent);
    }

    public void scheduleQuoteAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();

            Intent intent = new Intent(context, NotificationScheduler_quote.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 with no action means there is only ever one quote alarm
                // PendingIntent. cancelQuoteAlarm relies on rebuilding exactly this intent.
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The first trigger is "now", because cal is never moved forward, so scheduling posts
            // a quote almost at once. After that it repeats about every 3 hours, with inexact
            // timing the system may batch. RTC_WAKEUP wakes the device. Scheduling again with the
            // same PendingIntent replaces the earlier alarm instead of adding a second one.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 3, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if this is a dismiss action
        if ("dismiss_action".equals(intent.getAction())) {
            // A missing extra yields id 0, which cancels nothing from this class because ids start
            // at 10000.
            int notificationId = intent.getIntExtra("notification_id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
        else{
            // Check if the current time is within active hours before showing the notification
            if (isWithinActiveHours()) {
                showQuoteNotification(context, "", "");
            }
        }

        // Cancel the notification when it was opened
        if ("open_action".equals(intent.getAction())) {

            int notificationId = intent.getIntExtra("notification_id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

}
