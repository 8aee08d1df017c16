/*
 * Launcher activity with three buttons: the menu opens settings, support opens BuyCoinActivity,
 * and the notification button opens the reminder dialog. Each intent passes through handleIntent,
 * both the one that creates the activity and any later one delivered to it. handleIntent can stop
 * AlarmPlayingService, pass a notification's action on as a broadcast to one of the two
 * schedulers, and reopen the dialog. The dialog shares default SharedPreferences keys with
 * NotificationScheduler: it stores the chosen mantra, interval position and running mantra name,
 * and it shows the progress text and reading count kept under other keys.
 */
package brarera.meditatewithmantras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The launcher: opens the menu (settings), the support screen, and the dialog that starts and
 * stops the jaap reminders and the suvichar quotes. It also takes the intents of the reminder
 * and alarm notifications.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, settings.class));
            }
        });
        findViewById(R.id.support_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BuyCoinActivity.class));
            }
        });
        findViewById(R.id.notification_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNotificationDialog();
            }
        });
        // Covers a notification tap that starts the activity fresh; onNewIntent covers the case
        // where the activity is already running.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The Continue App action of the alarm notification arrives here, and AlarmSoundTest
        // expects AlarmPlayingService to be stopped by it.
        if ("StopAlarm".equals(intent.getStringExtra("KEY001"))) {
            stopService(new Intent(this, AlarmPlayingService.class));
        }
        // The reminder's Stop and Open App buttons: NotificationScheduler counts the reading and
        // removes that notification. A quote's Stop Suvichar (ids from 10000) goes to
        // NotificationScheduler_quote, which only removes it.
        if ("open_action".equals(intent.getAction()) || "completed_open_app".equals(intent.getAction())) {
            // The copy keeps the action and the extras, so the receiver still gets
            // notification_id. An intent with no id reads as 0 and goes to NotificationScheduler;
            // for example, id 10003 goes to NotificationScheduler_quote and id 5 goes to
            // NotificationScheduler.
            sendBroadcast(new Intent(intent).setClass(this, intent.getIntExtra("notification_id", 0) >= 10000
                    ? NotificationScheduler_quote.class : NotificationScheduler.class));
        }
        // A reminder action sets this extra so that tapping it reopens the dialog;
        // JaapRemindersTest expects the dialog to be showing after that action.
        if ("open_notification_dialog".equals(intent.getStringExtra("mainactivity"))) {
            showNotificationDialog();
        }
    }

    /**
     * Builds a new Dialog on each call, with both spinners preselected from the stored choices.
     */
    void showNotificationDialog() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_notification);

        final Spinner mantraSpinner = (Spinner) dialog.findViewById(R.id.mantra_spinner);
        final String[] mantraNames = getResources().getStringArray(R.array.mantra_names);
        mantraSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mantraNames));
        // With nothing stored yet, the first mantra is selected.
        mantraSpinner.setSelection(prefs.getInt("select_mantra_string", 0));

        final Spinner intervalSpinner = (Spinner) dialog.findViewById(R.id.interval_spinner);
        // Each label is built from the option at the same index, so spinner position i stands for
        // intervalOptions[i]; for example, position 3 shows "15 min".
        String[] intervals = new String[MantraData.intervalOptions.length];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = MantraData.intervalOptions[i] + " min";
        }
        intervalSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, intervals));
        // Default position 1 is intervalOptions[1] = 5 minutes, which is the 300000 ms interval
        // JaapRemindersTest expects.
        intervalSpinner.setSelection(prefs.getInt("time_interval_position_string", 1));

        final TextView progressText = (TextView) dialog.findViewById(R.id.progress_text);
        final TextView countText = (TextView) dialog.findViewById(R.id.count_text);
        // Re-reads the preferences on every run, so calling it after start or stop shows whatever
        // the scheduler has just stored.
        final Runnable showProgress = new Runnable() {
            public void run() {
                progressText.setText(prefs.getString("runningmantraprogress_string", ""));
                countText.setText(String.valueOf(prefs.getInt("mantra_count_in_notification_string", 0)));
            }
        };
        showProgress.run();

        // The start and stop buttons of this dialog share this one scheduler instance.
        final NotificationScheduler scheduler = new NotificationScheduler();
        ((Button) dialog.findViewById(R.id.start_jaap_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int mantra = mantraSpinner.getSelectedItemPosition();
                // commit writes synchronously, so the choice is stored before
                // resetNotificationCounter and scheduleAlarm run below. The running name comes
                // from mantraNames at the same position as the selection.
                prefs.edit()
                        .putInt("select_mantra_string", mantra)
                        .putInt("time_interval_position_string", intervalSpinner.getSelectedItemPosition())
                        .putString("running_mantra_string", mantraNames[mantra])
                        .commit();
                // The counter is reset before the alarm is scheduled, so a restarted run begins
                // again at its first notification.
                scheduler.resetNotificationCounter(MainActivity.this);
                scheduler.scheduleAlarm(MainActivity.this);
                showProgress.run();
            }
        });
        ((Button) dialog.findViewById(R.id.stop_jaap_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scheduler.stopReminders(MainActivity.this);
                showProgress.run();
            }
        });
        ((Button) dialog.findViewById(R.id.start_quotes_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The quote schedule is separate from the jaap reminders, and each click uses a
                // new NotificationScheduler_quote.
                new NotificationScheduler_quote().scheduleQuoteAlarm(MainActivity.this);
            }
        });
        ((Button) dialog.findViewById(R.id.stop_quotes_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new NotificationScheduler_quote().stopQuotes(MainActivity.this);
            }
        });
        dialog.show();
    }
}
