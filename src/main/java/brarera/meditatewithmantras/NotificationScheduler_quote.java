/*
 * Posts notifications carrying a randomly chosen quote and manages the repeating alarm that
 * triggers them. scheduleQuoteAlarm registers a broadcast PendingIntent with request code 0, aimed
 * at this same receiver, to fire now and then about every three hours. cancelQuoteAlarm rebuilds
 * an equivalent PendingIntent so AlarmManager can match and cancel that alarm. Each alarm
 * broadcast reaches onReceive, which posts a quote only during active hours. Each notification has
 * a Dismiss action that comes back to onReceive and a Stop action that opens MainActivity, and
 * notification IDs come from a static counter shared by every instance.
 */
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

import v6.Drawables;
import v6.Strings;

public class NotificationScheduler_quote extends BroadcastReceiver {

    /**
     * Assigned by scheduleQuoteAlarm; cancelQuoteAlarm builds its own local PendingIntent, so
     * cancelling does not depend on this field being set.
     */
    PendingIntent alarmIntent;
    /**
     * Static, so IDs keep rising across receiver instances within one process and each posted
     * notification gets a distinct ID.
     */
    private static int nextNotificationId = 10000; // Starting notification ID

    /**
     * On Android O and later a notification must be posted to a channel; the builder and the
     * channel created in showQuoteNotification share this ID.
     */
    String channelId = "jaap_suvichar";
    CharSequence channelName = "Jaap and Suvichar";


    /**
     * String resource IDs for 130 quotes; showQuoteNotification picks one at random for each
     * notification.
     */
    int[] quoteResIds = {
            Strings.quote_1, Strings.quote_2, Strings.quote_3, Strings.quote_4, Strings.quote_5, Strings.quote_6, Strings.quote_7, Strings.quote_8, Strings.quote_9, Strings.quote_10,
            Strings.quote_11, Strings.quote_12, Strings.quote_13, Strings.quote_14, Strings.quote_15, Strings.quote_16, Strings.quote_17, Strings.quote_18, Strings.quote_19, Strings.quote_20,
            Strings.quote_21, Strings.quote_22, Strings.quote_23, Strings.quote_24, Strings.quote_25, Strings.quote_26, Strings.quote_27, Strings.quote_28, Strings.quote_29, Strings.quote_30,
            Strings.quote_31, Strings.quote_32, Strings.quote_33, Strings.quote_34, Strings.quote_35, Strings.quote_36, Strings.quote_37, Strings.quote_38, Strings.quote_39, Strings.quote_40,
            Strings.quote_41, Strings.quote_42, Strings.quote_43, Strings.quote_44, Strings.quote_45, Strings.quote_46, Strings.quote_47, Strings.quote_48, Strings.quote_49, Strings.quote_50,
            Strings.quote_51, Strings.quote_52, Strings.quote_53, Strings.quote_54, Strings.quote_55, Strings.quote_56, Strings.quote_57, Strings.quote_58, Strings.quote_59,
            Strings.quote_60, Strings.quote_61, Strings.quote_62, Strings.quote_63, Strings.quote_64, Strings.quote_65, Strings.quote_66, Strings.quote_67, Strings.quote_68,
            Strings.quote_69, Strings.quote_70, Strings.quote_71, Strings.quote_72, Strings.quote_73, Strings.quote_74, Strings.quote_75, Strings.quote_76, Strings.quote_77,
            Strings.quote_78, Strings.quote_79, Strings.quote_80, Strings.quote_81, Strings.quote_82, Strings.quote_83, Strings.quote_84, Strings.quote_85, Strings.quote_86,
            Strings.quote_87, Strings.quote_88, Strings.quote_89, Strings.quote_90, Strings.quote_91, Strings.quote_92, Strings.quote_93, Strings.quote_94, Strings.quote_95,
            Strings.quote_96, Strings.quote_97, Strings.quote_98, Strings.quote_99,
            Strings.quote_100, Strings.quote_101, Strings.quote_102, Strings.quote_103, Strings.quote_104, Strings.quote_105, Strings.quote_106, Strings.quote_107, Strings.quote_108,
            Strings.quote_109, Strings.quote_110, Strings.quote_111, Strings.quote_112, Strings.quote_113, Strings.quote_114, Strings.quote_115, Strings.quote_116, Strings.quote_117,
            Strings.quote_118, Strings.quote_119, Strings.quote_120, Strings.quote_121, Strings.quote_122, Strings.quote_123, Strings.quote_124, Strings.quote_125,
            Strings.quote_126, Strings.quote_127, Strings.quote_128, Strings.quote_129, Strings.quote_130
    };

    private void showQuoteNotification(Context context, String title, String message) {
        int notificationId = nextNotificationId();

        Random random = new Random();
        // nextInt(length) returns 0 to length - 1, so with 130 entries the index stays within
        // 0..129.
        int quoteIndex = random.nextInt(quoteResIds.length);

        Resources resources = context.getResources();
        String randomquote = resources.getString(quoteResIds[quoteIndex]);

        // Create an intent for dismissing the notification
        Intent dismissIntent = new Intent(context, NotificationScheduler_quote.class);
        dismissIntent.setAction("dismiss_action");
        dismissIntent.putExtra("notification_id", notificationId);
        // Using the notification ID as the request code keeps each notification's PendingIntent
        // separate, so a later notification's extras do not overwrite an earlier one's.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, notificationId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Create an intent that opens MainActivity for stopping the quotes
        Intent stopIntent = new Intent(context, MainActivity.class);
        stopIntent.setAction("open_action");
        stopIntent.putExtra("notification_id", notificationId);
        // The opened activity receives the value "open_notification_dialog" under the
        // "mainactivity" key, together with the ID of the notification that was tapped.
        stopIntent.putExtra("mainactivity", "open_notification_dialog");
        PendingIntent stopPendingIntent = PendingIntent.getActivity(context, notificationId, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(Drawables.notificationIcon)
                .setContentTitle("")
                .setContentText(randomquote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(randomquote))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .addAction(Drawables.notificationIcon, "Dismiss", dismissPendingIntent)
                .addAction(Drawables.notificationIcon, "Stop Suvichar", stopPendingIntent)
                .setAutoCancel(true);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26. Creating a channel whose ID already exists
        // adds no duplicate, so doing this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, builder.build());

    }

    private int nextNotificationId() {
        // The post-increment returns the current value and then advances it, so the first call
        // yields 10000 and the next yields 10001.
        return nextNotificationId++;
    }

    // Method to check if the current time is within active hours (8:00 to 20:00)
    private boolean isWithinActiveHours() {
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        // 19:59 gives hour 19 and passes, while 20:00 gives hour 20 and fails, so the last quote
        // can appear in the hour before 20:00.
        return currentHour >= 8 && currentHour < 20;
    }

    public void stopQuotes(Context context) {
        cancelQuoteAlarm(context);
    }

    /**
     * AlarmManager matches alarms by PendingIntent equality: same component, no action and request
     * code 0. This intent is built the same way as in scheduleQuoteAlarm, so it cancels that
     * alarm.
     */
    public void cancelQuoteAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationScheduler_quote.class);

        PendingIntent alarmIntent = null;
        // From Android S, every PendingIntent must declare whether it is mutable or immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The start time is now, so the first broadcast is due right away, and later ones
            // follow roughly every three hours. Because the timing is inexact, the system may
            // shift deliveries to batch them. RTC_WAKEUP wakes the device. Scheduling again with
            // an equal PendingIntent replaces the existing alarm instead of adding another.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 3, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if this is a dismiss action
        if ("dismiss_action".equals(intent.getAction())) {
            // If the extra is missing, the ID falls back to 0.
            int notificationId = intent.getIntExtra("notification_id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
        else{
            // Check if the current time is within active hours before showing the notification
            if (isWithinActiveHours()) {
                // Any broadcast other than a dismiss, including the alarm itself, reaches this
                // point and posts a new quote when the hour check passes.
                showQuoteNotification(context, "", "");
            }
        }

        // Cancel the notification when it was opened
        if ("open_action".equals(intent.getAction())) {

            // Removes the notification whose ID came with the intent, with the same default of 0
            // as the dismiss branch.
            int notificationId = intent.getIntExtra("notification_id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

}
