/*
 * Robolectric tests for the settings screen reached from the main menu. They cover its navigation
 * buttons and open_exit_action replay, alarm scheduling through AlarmManager, setting the Om tone
 * as ringtone behind the write-settings permission and Do Not Disturb, its share, feedback and
 * store links, the alarm choices it saves and reloads, and its banner. Alarm tests first pin the
 * default time zone so local time reads 12:30. They then compare each scheduled trigger with a
 * time built on the same local calendar. Before each test the static ProgressStore flags are
 * reset, and after it the original zone is restored.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import helpers.AdRemovalChecker;
import helpers.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed alarm service whose scheduled list the tests read to see what the screen set or
     * cancelled.
     */
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    /**
     * The default zone is captured when the test object is built, before any pinNoon, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void resetSession() {
        ProgressStore.writeCompleted = ProgressStore.findCompleted = ProgressStore.shareCompleted = false;
        // Granted up front so a notification-permission check finds it already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now 12:30:00. */
    static void pinNoon() {
        // offset is the shift that turns the current UTC time of day into 12:30:00.000. Because
        // Java's % keeps the sign, it lies between −11.5 h and +12.5 h.
        long day = 24 * 3600_000L, offset = (12 * 3600_000L + 30 * 60_000L - System.currentTimeMillis() % day) % day;
        // The offset is folded into ±12 h before becoming the raw zone offset. At 20:00 UTC it is
        // 45,000,000 − 72,000,000 = −27,000,000 ms, a zone at UTC−7:30. At 00:00 UTC it is +12.5
        // h, which folds to −11.5 h and gives 12:30 on the day before.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset < -day / 2 ? offset + day : offset), "pin"));
    }

    static settings open(Intent intent) {
        return Robolectric.buildActivity(settings.class, intent).setup().get();
    }

    static settings fromMenu(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_button).performClick();
        // Settings is built from the intent the menu button actually started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(settings.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click starts no activity, which the WhatsApp-missing case relies
        // on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void pickTime(settings s, int hour, int minute) {
        s.findViewById(R.id.pickTime).performClick();
        // Takes the dialog the click just opened and confirms it with the positive button, as a
        // user would after choosing a time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ScheduledAlarm onlyAlarm() {
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Exactly one alarm must be scheduled, so a new pick has to replace the earlier alarm
        // rather than add another. Its PendingIntent must be aimed at AlarmReceiver.
        assertEquals(1, alarms.size());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        return alarms.get(0);
    }

    private static long todayAt(int hour, int minute, int plusDays) {
        // Built in the current default zone, so after pinNoon it gives the same local wall time
        // the screen computes. plusDays 1 moves it to tomorrow.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    private static void assertAt(long expected, ScheduledAlarm alarm) {
        long late = alarm.triggerAtTime - expected; // the code leaves the current milliseconds in place
        assertTrue("off by " + late + " ms", late >= 0 && late < 1000);
    }

    @Test
    public void menuOpensSettingsWhoseButtonsOpenTheirScreens() {
        settings s = fromMenu(app);
        assertEquals(View.GONE, s.findViewById(R.id.wallpaper).getVisibility()); // hidden above API 30
        int[] buttons = {R.id.prashnavali, R.id.ramnaam, R.id.findramnaam, R.id.wallpaper};
        Class<?>[] screens = {Prashnavali.class, ramnaam.class, findramnaam.class, wallpaper.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button must start the screen at the same index. The first three are also built
            // from that intent to prove they open.
            Intent started = tap(s, buttons[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i < 3) { // wallpaper's own screen is the wallpaper area's; WallpaperManager fails under Robolectric 4.18.1 on SDK 35
                Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
            }
        }
    }

    @Test
    public void openExitActionReplaysTheMenuButtons() {
        // Action 0 replays nothing: no screen is started and no dialog is shown.
        open(new Intent(app, settings.class).putExtra("open_exit_action", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        open(new Intent(app, settings.class).putExtra("open_exit_action", 1));
        // Action 1 shows a dialog holding the quote_1 text view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.quote_1) instanceof TextView);
        Class<?>[] screens = {Prashnavali.class, ramnaam.class, findramnaam.class, wallpaper.class};
        // Actions 2 to 5 map in order to the four screens, so action 3 starts ramnaam.
        for (int action = 2; action <= 5; action++) {
            open(new Intent(app, settings.class).putExtra("open_exit_action", action));
            assertEquals(screens[action - 2].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tickingTheAlarmWithATimeSetsAOneTimeOrDailyAlarm() {
        settings s = fromMenu(app);
        pinNoon();
        // With the clock at 12:30, 13:00 is later the same day. Picking alone shows the time but
        // schedules nothing until the box is ticked.
        pickTime(s, 13, 0);
        assertEquals("13:00", ((TextView) s.findViewById(R.id.displayTime)).getText().toString());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        s.findViewById(R.id.check_Alarm).performClick(); // one-time is the default choice
        ScheduledAlarm oneTime = onlyAlarm();
        // A one-time alarm is RTC_WAKEUP with no repeat interval.
        assertEquals(AlarmManager.RTC_WAKEUP, oneTime.type);
        assertEquals(0, oneTime.interval);
        assertAt(todayAt(13, 0, 0), oneTime);

        s.findViewById(R.id.radiorepeat).performClick();
        // Choosing repeat and picking again leaves a single alarm, now repeating daily at the new
        // time.
        pickTime(s, 14, 15);
        ScheduledAlarm daily = onlyAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        assertAt(todayAt(14, 15, 0), daily);

        s.findViewById(R.id.check_Alarm).performClick();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmTimeEarlierThanOrAtTheCurrentMinuteGoesToTomorrow() {
        settings s = fromMenu(app);
        // The box is ticked first so that each later pick schedules straight away.
        s.findViewById(R.id.check_Alarm).performClick();
        pinNoon();
        // Each row is hour, minute and expected days ahead. Against 12:30, every time up to and
        // including 12:30 goes to tomorrow, and 12:31 onward stays today.
        int[][] cases = {{11, 0, 1}, {0, 0, 1}, {12, 29, 1}, {12, 30, 1}, {12, 31, 0}, {13, 0, 0}, {23, 59, 0}};
        for (int[] c : cases) {
            pickTime(s, c[0], c[1]);
            assertAt(todayAt(c[0], c[1], c[2]), onlyAlarm());
        }
    }

    @Test
    public void ringtoneBoxCopiesTheOmToneAndSetsItAsRingtone() throws Exception {
        settings s = fromMenu(app);
        // With write-settings allowed, ticking copies the raw Om tone to a file and points the
        // system ringtone setting at that file.
        s.findViewById(R.id.check_ringtone).performClick();

        String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        assertTrue(ringtone.endsWith("/Download/exampleapps/ommeditation.mp3"));
        try (InputStream om = app.getResources().openRawResource(R.raw.ommeditation)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(om.readAllBytes(), Files.readAllBytes(Paths.get(ringtone)));
        }
        assertTrue(((CheckBox) s.findViewById(R.id.check_ringtone)).isChecked());
        // Ticking also puts the ringer in normal mode.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, app.getSystemService(AudioManager.class).getRingerMode());
        assertEquals("Om Mantra set as Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneWaitsForWriteSettingsAndStaysOffInDoNotDisturb() {
        settings s = fromMenu(app);
        CheckBox box = s.findViewById(R.id.check_ringtone);
        // With the write-settings app op errored, ticking asks for the permission instead of
        // changing anything.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        box.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());
        assertEquals("package:" + app.getPackageName(), ask.intent.getDataString());
        // Request code 2 identifies the reply the screen waits for.
        assertEquals(2, ask.requestCode);
        // A cancelled reply leaves the box unticked and no ringtone set.
        shadowOf(s).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(box.isChecked());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        box.performClick();
        ask = shadowOf(s).getNextStartedActivityForResult();
        // With the permission granted while the user was away, the OK reply completes the change:
        // the box is ticked and the ringtone set.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(s).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(box.isChecked());
        assertTrue(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE).endsWith("ommeditation.mp3"));

        box.performClick(); // unticking only turns the ringer to vibrate
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, app.getSystemService(AudioManager.class).getRingerMode());

        // Once Do Not Disturb blocks all interruptions, ticking is refused: the box stays clear
        // and a toast explains why.
        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("Turn off Do Not Disturb Mode to change Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWhatsAppFeedbackRateUpdateMoreAppsPrivacyAndSocialSendTheirIntents() {
        settings s = fromMenu(app);
        // With WhatsApp missing, nothing starts and a toast appears. shareCompleted stays false,
        // so only a WhatsApp share that goes out sets it.
        assertNull(tap(s, R.id.button_Share_whatsapp));
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgressStore.shareCompleted);

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Once the package exists, the share goes through a chooser pinned to com.whatsapp, with
        // text ending in the app's store details link, and it marks shareCompleted.
        Intent chooser = tap(s, R.id.button_Share_whatsapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toWhatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertTrue(toWhatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=brarera.meditatewithmantras"));
        assertTrue(ProgressStore.shareCompleted);

        // The general share sends HTML text with a fixed subject.
        Intent share = tap(s, R.id.button_Share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/html", share.getType());
        assertEquals("Meditate with Mantras-Android App", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Feedback puts a single recipient address in EXTRA_EMAIL.
        Intent feedback = tap(s, R.id.button_Feedback);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertArrayEquals(new String[]{"feedback@meditation.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Rate and update both open the app's store details page. More apps and both social
        // buttons open settings.marketSearchUrl, and the privacy policy opens a web page.
        String details = "market://details?id=brarera.meditatewithmantras", search = settings.marketSearchUrl;
        int[] links = {R.id.button_Rate, R.id.button_update, R.id.button_More, R.id.button_Facebook,
                R.id.button_Googleplus, R.id.button_privacypolicy};
        String[] uris = {details, details, search, search, search, "https://privacy-policy.example/"};
        for (int i = 0; i < links.length; i++) {
            Intent view = tap(s, links[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uris[i], view.getDataString());
        }
    }

    @Test
    public void adsFreeOpensRemoveAdsActivity() {
        // The ads-free button starts RemoveAdsActivity, which is then built from that intent.
        Intent started = tap(fromMenu(app), R.id.button_Adfree);
        assertEquals(RemoveAdsActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(RemoveAdsActivity.class, started).setup();
    }

    @Test
    public void backSavesTheAlarmSettingsThatTheNextVisitShows() {
        settings s = fromMenu(app);
        pickTime(s, 7, 5);
        s.findViewById(R.id.radiorepeat).performClick();
        s.findViewById(R.id.check_Alarm).performClick();
        // Back starts MainActivity, then finishes with RESULT_OK and key4 set to true.
        assertEquals(MainActivity.class.getName(), tap(s, R.id.back_bttn).getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("key4", false));
        // The "Share" preferences file keeps the hour under "username", the minute under
        // "password" and the daily choice under alarmdaily_1.
        SharedPreferences prefs = app.getSharedPreferences("Share", 0);
        assertEquals(7, prefs.getInt("username", 0));
        assertEquals(5, prefs.getInt("password", 0));
        assertTrue(prefs.getBoolean("alarmdaily_1", false));

        settings again = open(new Intent(app, settings.class));
        // The next visit reads them back: the time is padded to two digits, and repeat and the
        // alarm box are ticked.
        assertEquals("07:05", ((TextView) again.findViewById(R.id.displayTime)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radiorepeat)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_Alarm)).isChecked());
        again.findViewById(R.id.radioonetime).performClick();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Switching to one-time and leaving stores the opposite pair of flags.
        assertTrue(prefs.getBoolean("alarmonetime_1", false));
        assertFalse(prefs.getBoolean("alarmdaily_1", true));

        // Started by the one-time alarm that has fired: the box is shown cleared.
        settings byAlarm = open(new Intent(app, settings.class).putExtra("AppStartByAlarm", 1));
        assertFalse(((CheckBox) byAlarm.findViewById(R.id.check_Alarm)).isChecked());

        // Unticked on a later visit, the alarm that an earlier visit set is cancelled.
        settings later = open(new Intent(app, settings.class));
        // The alarm set on the first visit is still the only one scheduled, so a new instance must
        // be able to cancel it.
        onlyAlarm();
        later.findViewById(R.id.check_Alarm).performClick();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void bannerIsRequestedOnlyWhileAdsAreNeitherBoughtNorEarned() {
        ViewGroup container = fromMenu(app).findViewById(R.id.adView_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getLayoutParams().height > 0); // a tenth of the screen, set when the banner is requested

        // With all three flags true, the container is collapsed to height 0.
        ProgressStore.writeCompleted = ProgressStore.findCompleted = ProgressStore.shareCompleted = true;
        container = open(new Intent(app, settings.class)).findViewById(R.id.adView_container);
        assertEquals(0, container.getLayoutParams().height);

        // A purchase recorded through AdRemovalChecker stops the banner from being added at all.
        new AdRemovalChecker(app).setPurchased(true);
        container = open(new Intent(app, settings.class)).findViewById(R.id.adView_container);
        assertEquals(0, container.getChildCount());
    }
}
