/*
 * End-to-end tests for jaap reminders. A run is started from MainActivity's dialog, AlarmManager's
 * next alarm is fired by hand, and the posted notifications are checked: titles, texts, actions,
 * and the counters kept in preferences. notificationOf instead calls
 * NotificationScheduler.onReceive directly, to cover each mantra kind and check that every
 * mantra's total stays within its lines. The last test checks that the messaging service stops
 * itself.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JaapRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Dialog startFromDialog(int mantra) {
        // Opens a new activity on each call and takes its dialog as the latest one shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.notification_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.mantra_spinner)).setSelection(mantra);
        dialog.findViewById(R.id.start_jaap_button).performClick();
        return dialog;
    }

    private void fireAlarm() throws Exception {
        // Sends the pending intent of the earliest scheduled alarm as if it had gone off, then
        // runs the looper to deliver it.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int id) {
        return shadowOf(notificationManager).getNotification(id);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void dialogStartsVerseRemindersThatRunToTheEnd() throws Exception {
        startFromDialog(0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // Mantra 0 uses the default interval position 1, which is 5 minutes or 300000 ms.
        assertEquals(5 * 60 * 1000, alarm.interval);

        fireAlarm();
        // Each fire posts the next notification id. A verse notification shows 4 lines as two rows
        // of two lines joined by a comma.
        assertEquals("दोहा 1", title(posted(1)));
        assertEquals("hindiVerseLine1, hindiVerseLine2\nhindiVerseLine3, hindiVerseLine4", text(posted(1)));
        fireAlarm();
        assertEquals("दोहा 2", title(posted(2)));
        assertEquals("hindiVerseLine5, hindiVerseLine6\nhindiVerseLine7, hindiVerseLine8", text(posted(2)));

        // actions[0] of notification 1 removes it and counts one reading.
        posted(1).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(posted(1));
        assertEquals(1, prefs.getInt("mantra_count_in_notification_string", 0));

        // Fires 3 through 23, so notification 23 is the last of mantra 0's total of 23.
        for (int i = 3; i <= 23; i++) {
            fireAlarm();
        }
        assertEquals("Chalisa Completed", posted(23).actions[0].title.toString());
        // The process is killed before the next alarm: its counter starts at 0, the stored one stays.
        new NotificationScheduler().resetNotificationCounter(app);
        prefs.edit().putInt("notificationCounter_string", 23).commit();
        fireAlarm();
        // The stored counter already equals the total, so this fire ends the run: no alarm is left
        // and the completion event is logged.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.contains("Mantra_jaap_completed"));
    }

    @Test
    public void stopActionOpensTheDialogAndCountsTheReading() throws Exception {
        startFromDialog(1);
        fireAlarm();
        // A 108-repeat mantra is titled with its place in the count.
        assertEquals("1 / 108", title(posted(1)));

        // actions[1] starts an activity. Resetting ShadowDialog ensures the latest dialog is the
        // one that activity opens.
        posted(1).actions[1].actionIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ShadowDialog.reset();
        // handleIntent forwards the action as a broadcast, which counts the reading and removes
        // the notification, and then reopens the dialog.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(posted(1));
        assertEquals(1, prefs.getInt("mantra_count_in_notification_string", 0));

        // Stop must leave no scheduled alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.stop_jaap_button).performClick();
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    /** One notification of the given mantra's run, counted from a reset. */
    private Notification notificationOf(int mantra, int number) {
        // Stores the mantra choice, resets the counter and calls onReceive number times
        // synchronously; the result is the notification posted with id number.
        prefs.edit().putInt("select_mantra_string", mantra).commit();
        NotificationScheduler scheduler = new NotificationScheduler();
        scheduler.resetNotificationCounter(app);
        for (int i = 1; i <= number; i++) {
            scheduler.onReceive(app, new Intent(app, NotificationScheduler.class));
        }
        return posted(number);
    }

    @Test
    public void eachNotificationTypeBuildsItsTitleAndText() {
        Notification noCount = notificationOf(1, 1);
        assertEquals("1 / 108", title(noCount));
        assertEquals("mantraLineOne", text(noCount));
        assertEquals("mantraLineTwo - 2", text(notificationOf(2, 2)));
        // Mantra 4 shows its line twice on two rows.
        assertEquals("mantraLineFour\nmantraLineFour", text(notificationOf(4, 1)));
        Notification fourLines = notificationOf(8, 3);
        assertEquals("3 / 108", title(fourLines));
        assertEquals("stanzaOneLine1, stanzaOneLine2\nstanzaOneLine3, stanzaOneLine4", text(fourLines));
        Notification aarti = notificationOf(14, 2);
        assertEquals("विष्णु आरती", title(aarti));
        assertEquals("vishnuAartiLine3\nvishnuAartiLine4", text(aarti));
        assertTrue(prefs.getString("runningmantraprogress_string", "").endsWith("विष्णु आरती चल रही हैं"));
        assertEquals("Stop Aarti", aarti.actions[1].title.toString());
        notificationOf(13, 1);
        // Mantra 13 is of type Mantra, so its progress text takes the masculine ending where an
        // aarti's takes the feminine one.
        assertTrue(prefs.getString("runningmantraprogress_string", "").endsWith(" चल रहा हैं"));
    }

    @Test
    public void everyMantraRunsItsTotalWithoutReadingPastItsLines() {
        // Covers all 24 mantras. On each one's last notification, "Open App" and a non-empty text
        // show that the run ended without reading past its lines.
        for (int mantra = 0; mantra < MantraData.totalNotifications.length; mantra++) {
            int total = MantraData.totalNotifications[mantra];
            Notification last = notificationOf(mantra, total);
            assertEquals("Open App", last.actions[1].title.toString());
            assertFalse(text(last).isEmpty());
        }
    }

    @Test
    public void messageHandedToTheMessagingServiceIsReceived() {
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "suvichar");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, message)
                .create().startCommand(0, 1).get();
        // The service is expected to stop itself after handling the message.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
