/*
 * Checks the quote notifications started from the main screen's notification dialog: starting
 * schedules a repeating alarm aimed at NotificationScheduler_quote, firing it posts a quote inside
 * the allowed hours, and the notification's two actions either dismiss it or reopen the main
 * screen with the dialog, while the stop button cancels the alarm. Local time is set by replacing
 * the JVM default zone, which restoreZone undoes after each test, and fire idles the main looper
 * so each broadcast is handled before the next assertion.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SuvicharQuotesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private final TimeZone originalZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(originalZone);
    }

    /** Moves the default time zone so that the local hour now is the given one. */
    private static void setLocalHour(int hour) {
        // The offset is the whole-hour gap from UTC and the minutes are kept: at 23:40 UTC, hour
        // 12 gives -11 h, so local time reads 12:40.
        int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600 * 1000, "test"));
    }

    private ShadowAlarmManager.ScheduledAlarm quoteAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Alarms are told apart by the component of the intent saved in their PendingIntent;
            // null means no quote alarm is scheduled.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(NotificationScheduler_quote.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private Dialog openDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.notification_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void fire(PendingIntent operation) throws Exception {
        operation.send();
        // Idling the main looper lets the receiver for the sent broadcast run, so the notification
        // exists before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogStartsQuotesThatDismissRemovesAndStopCancels() throws Exception {
        Dialog dialog = openDialog();
        dialog.findViewById(R.id.start_quotes_button).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = quoteAlarm();
        // Quotes repeat every three hours.
        assertEquals(AlarmManager.INTERVAL_HOUR * 3, alarm.interval);

        // Noon lies inside the posting hours, so this firing must post.
        setLocalHour(12);
        fire(alarm.operation);
        Notification quote = shadowOf(notificationManager).getAllNotifications().get(0);
        assertTrue(String.valueOf(quote.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("quote_"));

        // Action 0 dismisses: every notification is gone and the notification counter preference
        // is still 0.
        fire(quote.actions[0].actionIntent);
        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("mantra_count_in_notification_string", 0));

        fire(alarm.operation);
        // Action 1 launches MainActivity; its saved intent carries the id of the notification to
        // clear, so building the activity from it plays the tap.
        Intent stopSuvichar = shadowOf(shadowOf(notificationManager).getAllNotifications().get(0).actions[1].actionIntent).getSavedIntent();
        int stoppedId = stopSuvichar.getIntExtra("notification_id", 0);
        Robolectric.buildActivity(MainActivity.class, stopSuvichar).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The launched screen shows the quotes dialog again with its start button visible, and the
        // tapped notification is cleared.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.start_quotes_button).isShown());
        assertNull(shadowOf(notificationManager).getNotification(stoppedId));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("mantra_count_in_notification_string", 0));

        dialog.findViewById(R.id.stop_quotes_button).performClick();
        // After stop, no alarm aimed at NotificationScheduler_quote remains.
        assertNull(quoteAlarm());
    }

    @Test
    public void quotesArePostedOnlyFromEightToTwenty() throws Exception {
        // Scheduling directly, without the dialog, is enough for quoteAlarm to find the alarm.
        new NotificationScheduler_quote().scheduleQuoteAlarm(app);
        setLocalHour(20);
        fire(quoteAlarm().operation);
        setLocalHour(7);
        fire(quoteAlarm().operation);
        // Hours 20 and 7 post nothing while 19 posts one quote, so 20 lies outside the allowed
        // hours and 19 inside them.
        assertEquals(0, shadowOf(notificationManager).size());
        setLocalHour(19);
        fire(quoteAlarm().operation);
        assertEquals(1, shadowOf(notificationManager).size());
    }
}
