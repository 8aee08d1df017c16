/*
 * An Android settings screen that schedules a daily or one-time alarm broadcast, installs a
 * bundled audio clip as the phone ringtone, and shows a dialog of two date-picked quotes that can
 * be shared as screenshots. It also loads banner and interstitial ads, logs analytics events and
 * opens store, policy and feedback intents. onCreate wires every widget in order: buttons first,
 * then launch extras (which may auto-click one of them), then alarm state restored from the
 * private "Share" preferences, then the ringtone checkbox and the styled button labels. The alarm
 * checkbox and the time picker run the same scheduling steps against one PendingIntent with
 * request code 19000. The ringtone path runs through checkbox, permission requests and their
 * callbacks into setRingtone.
 */
package brarera.meditatewithmantras;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import helpers.AdRemovalChecker;
import helpers.ScreenshotHelper;
import helpers.ProgressStore;

/**
 * Extends the platform Activity directly, so runtime-permission calls go through
 * checkSelfPermission/requestPermissions on API 23 and up and through ContextCompat/ActivityCompat
 * where older levels must also work.
 */
public class settings extends Activity{

    /**
     * Public and static; openFacebook, openGooglePlus and openMoreApps all open this same market:
     * search URI for the publisher.
     */
    public static String marketSearchUrl =  "market://search?q=pub:\"Example Apps\"" ;

    Button updateButton, adFreeButton, ringtoneButton, shareWhatsappButton;
    CheckBox ringtoneCheckBox;
    private TextView alarmDisplayText;
    private Button pickTimeButton;
    private CheckBox alarmCheckBox;

    private FirebaseAnalytics analytics;

    private LinearLayout adViewContainer;
    private AdView adView;
    /**
     * Set only as a side effect of computeAdSize to heightFraction of the screen height in pixels,
     * for example 2000 px × 0.10 = 200. onCreate reads it right after loadBannerAd, so when
     * loadBannerAd returns early it is still 0 and the ad container is given height 0.
     */
    private int adHeightPx;

    //Set the percentage of the screen height to fill with the ad, in [0, 1]
    private float heightFraction = 0.10f;

    /**
     * Boxed values read from the "Share" preferences in onCreate only to seed the checkbox and the
     * two radio buttons.
     */
    private Boolean alarmState, oneTimeState, dailyState;
    /**
     * The private "Share" preferences file, opened in onCreate after the listeners are attached.
     * Keys "username" and "password" hold the alarm hour and minute; "alarmstate",
     * "alarmonetime_1", "alarmdaily_1" and "Ringtonestatus" hold the checkbox and radio states.
     * Both back handlers write the same keys.
     */
    private SharedPreferences prefs;
    /**
     * Hour of the alarm in 0–23 as delivered by the TimePicker, restored from the "username" key
     * with default 6; alarmMinute is restored from "password" with default 0.
     */
    private int alarmHour;
    /**
     * Sampled from the clock only when an alarm is scheduled; if none was scheduled in this
     * session they stay 0 when the back button reads them.
     */
    private int currentHour, currentMinute;
    private int alarmMinute;
    /**
     * Filled by the back button handler from the last sampled clock time. With alarm 06:00 and a
     * sample of 22:30, hourDifference is 6+24-22 = 8 and minuteDifference is 0-30 = -30; the
     * minute part is not normalised.
     */
    private int minuteDifference, hourDifference;
    /**
     * Broadcast to AlarmReceiver under request code 19000. Every schedule and cancel path rebuilds
     * it with the same receiver and code, so they all address the one system alarm entry rather
     * than adding new ones.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    Button prashnavaliButton, ramnaamButton, findRamnaamButton, spiritualQuotesButton, privacyPolicyButton,
            facebookButton, googlePlusButton, feedbackButton, moreButton, rateButton, shareButton, wallpaperButton;
    Button backButton;
    /**
     * Queried once in onCreate; when isAdRemoved is true no ad objects are made and adView,
     * adRequest and interstitialAd stay null.
     */
    AdRemovalChecker consentHelper;
    /**
     * recordShare is called on every share path, and isAdFreeSessionEarned lets both ad loaders
     * return without requesting anything.
     */
    ProgressStore adHelper;
    /**
     * Filled asynchronously by the load callback, so it is null until an ad arrives, after a
     * failed load, and always when ads are removed; showInterstitialAd does nothing while it is
     * null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built in onCreate just before loadInterstitialAd, which reads it; it is never built when ads
     * are removed.
     */
    AdRequest adRequest;
    NotificationManager notificationManager;

    String  feedbackEmail = "feedback@meditation.example";
    String  feedbackSubject = "Meditate with Mantras App";
    /**
     * Taken from the "app_use_counter_string" launch extra (an int despite the key name) and
     * appended to the feedback subject.
     */
    int appUseCounter = 0;
    String shareSubject =  "Meditate with Mantras-Android App";
    String shareHtmlText =  "<p>Hi, Try the best spiritual app available on Google Play Store, Follow the below link to install it from Google Play Market..</p>";
    /**
     * Appended to shareHtmlText in shareApp and the whole string goes through Html.fromHtml.
     */
    String playStoreUrl = "https://play.google.com/store/apps/details?id=brarera.meditatewithmantras</a>";
    String playStoreMarketUrl = "market://details?id=brarera.meditatewithmantras";


    /**
     * Shown in the toast after the ringtone is set. ringtoneFileName is both the copy target name
     * and the title the current ringtone is compared with in onCreate; ringtoneResourceUri is the
     * raw resource that setRingtone copies.
     */
    private String ringtoneTitle = "Om Mantra";
    String ringtoneFileName = "ommeditation.mp3";
    String ringtoneResourceUri = "android.resource://brarera.meditatewithmantras/raw/ommeditation";

    TextView quote1TextView, quote2TextView, quote1FooterHeading, quote2FooterHeading,
         quote1UserName, quote2UserName;
    EditText footerHeadingEditText, userNameEditText;
    CheckBox footerHeadingCheckBox, userNameCheckBox;
    TextView alarmDetailTextView;
    RelativeLayout quotes1Layout, quotes2Layout;
    Dialog quotesDialog;
    /**
     * Filled from default shared preferences by loadFooterStatus each time the quotes dialog
     * opens; they decide whether the footer and name lines on both quotes start visible.
     */
    Boolean footerStatus = Boolean.FALSE, userNameStatus = Boolean.FALSE;
    /**
     * Launch extra "AppStartByAlarm"; when it is 1 and the one-time radio is restored as checked,
     * onCreate clears the alarm checkbox, treating that alarm as already fired.
     */
    int appStartByAlarm  = 0;
    /**
     * Launch extra "open_exit_action": 1 to 5 make onCreate auto-click the quotes, Prashnavali,
     * ramnaam, findramnaam or wallpaper button; 0 or any other value clicks nothing.
     */
    int  openExitAction = 0;
    /**
     * Shown in the update button label; keeps this initial text if the package lookup in onCreate
     * throws.
     */
    String versionName = "...";


    /**
     * Each of the four sets holds 31 string ids and is indexed by day of month minus one (0–30),
     * so day 31 maps to the last entry. Sets A and B are used in even Calendar months (January =
     * 0, March = 2, …), C and D in odd ones.
     */
    int[] dayQuotesSetA = {
            R.string.suvichar_0 , R.string.suvichar_1 , R.string.suvichar_2 , R.string.suvichar_3 , R.string.suvichar_4 ,
            R.string.suvichar_5 , R.string.suvichar_6 , R.string.suvichar_7 , R.string.suvichar_8 , R.string.suvichar_9,
            R.string.suvichar_10, R.string.suvichar_11, R.string.suvichar_12, R.string.suvichar_13, R.string.suvichar_14,
            R.string.suvichar_15, R.string.suvichar_16, R.string.suvichar_17, R.string.suvichar_18, R.string.suvichar_19,
            R.string.suvichar_20, R.string.suvichar_21, R.string.suvichar_22, R.string.suvichar_23, R.string.suvichar_24,
            R.string.suvichar_25, R.string.suvichar_26, R.string.suvichar_27, R.string.suvichar_28, R.string.suvichar_29,
            R.string.suvichar_30 };

    int[] dayQuotesSetB = {
            R.string.suvichar_31, R.string.suvichar_32, R.string.suvichar_33, R.string.suvichar_34, R.string.suvichar_35,
            R.string.suvichar_36, R.string.suvichar_37, R.string.suvichar_38, R.string.suvichar_39, R.string.suvichar_40,
            R.string.suvichar_41, R.string.suvichar_42, R.string.suvichar_43, R.string.suvichar_44, R.string.suvichar_45,
            R.string.suvichar_46, R.string.suvichar_47, R.string.suvichar_48, R.string.suvichar_49, R.string.suvichar_50,
            R.string.suvichar_51, R.string.suvichar_52, R.string.suvichar_53, R.string.suvichar_54, R.string.suvichar_55,
            R.string.suvichar_56, R.string.suvichar_57, R.string.suvichar_58, R.string.suvichar_59, R.string.suvichar_60,
            R.string.suvichar_61 };

    int[] dayQuotesSetC = {
            R.string.suvichar_62, R.string.suvichar_63, R.string.suvichar_64, R.string.suvichar_65, R.string.suvichar_66,
            R.string.suvichar_67, R.string.suvichar_68, R.string.suvichar_69, R.string.suvichar_70, R.string.suvichar_71,
            R.string.suvichar_72, R.string.suvichar_73, R.string.suvichar_74, R.string.suvichar_75, R.string.suvichar_76,
            R.string.suvichar_77, R.string.suvichar_78, R.string.suvichar_79, R.string.suvichar_80, R.string.suvichar_81,
            R.string.suvichar_82, R.string.suvichar_83, R.string.suvichar_84, R.string.suvichar_85, R.string.suvichar_86,
            R.string.suvichar_87, R.string.suvichar_88, R.string.suvichar_89, R.string.suvichar_90, R.string.suvichar_91,
            R.string.suvichar_92 };

    int[] dayQuotesSetD = {
            R.string.suvichar_93, R.string.suvichar_94, R.string.suvichar_95, R.string.suvichar_96, R.string.suvichar_97,
            R.string.suvichar_98, R.string.suvichar_99, R.string.suvichar_100, R.string.suvichar_101, R.string.suvichar_102,
            R.string.suvichar_103, R.string.suvichar_104, R.string.suvichar_105, R.string.suvichar_106, R.string.suvichar_107,
            R.string.suvichar_108, R.string.suvichar_109, R.string.suvichar_110, R.string.suvichar_111, R.string.suvichar_112,
            R.string.suvichar_113, R.string.suvichar_114, R.string.suvichar_115, R.string.suvichar_116, R.string.suvichar_117,
            R.string.suvichar_118, R.string.suvichar_119, R.string.suvichar_120, R.string.suvichar_121, R.string.suvichar_122,
            R.string.suvichar_123
    };

    /**
     * Starts equal to the default loadFooterHeadline uses; overwritten by that load and by the
     * footer TextWatcher before being saved.
     */
    String  footerHeadlineText  = "\u0906\u092a\u0915\u093e \u0936\u0941\u092d\u091a\u093f\u0902\u0924\u0915";
    /**
     * Same pattern as footerHeadlineText but for the name line, stored under
     * "update_user_name_text".
     */
    String  userNameText  = ".......";

    /**
     * Replaced by one of four texts by hour band whenever the quotes dialog opens, and put ahead
     * of shareMessage in the screenshot share text.
     */
    String greetingMessage = "\u0906\u092a\u0915\u093e \u0926\u093f\u0928 \u092e\u0902\u0917\u0932\u092e\u092f \u0939\u094b ..!!";
    String shareMessage = "\u092a\u094d\u0930\u0924\u093f\u0926\u093f\u0928 \u0906\u0927\u094d\u092f\u093e\u0924\u094d\u092e\u093f\u0915 \u0938\u0941\u0935\u093f\u091a\u093e\u0930 \u092a\u095d\u0928\u0947 \u0914\u0930 \u0936\u0947\u092f\u0930 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u092f\u0939 \u0910\u092a \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947";
    /**
     * Both stay null until onCreate finds them; onTimeSet and both back handlers dereference them,
     * which is only reachable after onCreate has run.
     */
    RadioButton oneTimeRadio = null;
    RadioButton repeatRadio = null;


    /**
     * Static reference to the most recently constructed screen; setRingtone takes its
     * ContentResolver from it and the time picker builds its title view with it.
     */
    private static settings instance;

    /**
     * Assigned in the constructor, so it points at the new object even before onCreate and is
     * replaced by each newer instance.
     */
    public settings()
    {
        instance = this;
    }

    /**
     * Runs when the user confirms the time picker. It always stores and displays the chosen time;
     * only when the alarm checkbox is ticked does it also compute the next trigger and register
     * the alarm, using the same steps as the checkbox handler in onCreate.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Stored even when the alarm is off, so a later back press saves the chosen time and
            // the checkbox can schedule it without reopening the picker.
            alarmHour = hourOfDay;
            alarmMinute = minute;
            if(alarmCheckBox.isChecked()){
                updateAlarmText();
                Toast toast = Toast.makeText(getApplicationContext(), "Alarm Enabled @ " + alarmDisplayText.getText(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, -100);
                toast.show();

                // The clock is sampled after the toast; alarmTime below starts as "now" and only
                // its hour, minute and second are overwritten.
                Calendar calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                updateAlarmText();
                Calendar alarmTime = Calendar.getInstance();

                // The four conditions split every case exactly once. A time earlier than now is
                // moved to tomorrow by setting HOUR_OF_DAY to alarmHour+24, which the lenient
                // Calendar rolls into the next day: at 22:10, choosing 06:30 sets hour 30, giving
                // 06:30 tomorrow.
                if((alarmHour-currentHour)<0){
                    alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour + 24));
                }
                // Same hour with a minute not later than now also goes to tomorrow, so choosing
                // the current minute (07:45 at 07:45) never fires immediately.
                if(((alarmHour-currentHour)==0)&&((alarmMinute-currentMinute)<=0)){
                    alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour + 24));
                }

                if(((alarmHour-currentHour)==0)&&((alarmMinute-currentMinute)>0)){
                    alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour));
                }

                if((alarmHour-currentHour)>0){
                    alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour));
                }

                // Seconds are zeroed, but the milliseconds from Calendar.getInstance are kept, so
                // the trigger falls within the first second of the chosen minute.
                alarmTime.set(Calendar.MINUTE, alarmMinute);
                alarmTime.set(Calendar.SECOND, 0);


                Intent myIntent = new Intent(settings.this, AlarmReceiver.class);

                myIntent.putExtra("alarm_message", "O'Doyle Rules!");

                // From API 31 a PendingIntent must state its mutability or creation throws, hence
                // FLAG_IMMUTABLE only on that branch. FLAG_UPDATE_CURRENT reuses an existing 19000
                // PendingIntent and replaces its extras.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 19000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);
                }else{
                    alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 19000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);


                // The radio buttons are in one RadioGroup, so at most one branch runs; if neither
                // is checked no alarm is registered although the toast has already been shown.
                if(oneTimeRadio.isChecked()) {

                    if (alarmManager != null) {
                        alarmManager.cancel(alarmIntent);

                    }

                    // set and setRepeating are inexact from API 19 onward, so the platform may
                    // deliver the broadcast somewhat after the computed time.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);
                }
                if(repeatRadio.isChecked()) {

                    if (alarmManager != null) {
                        alarmManager.cancel(alarmIntent);
                    }

                    // Repeats every AlarmManager.INTERVAL_DAY from the first trigger, using the
                    // same PendingIntent that a later cancel will look up.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                }

            }
            // Runs whether or not the alarm is enabled, so the display always shows the picked
            // time.
            updateAlarmText();
            if(alarmCheckBox.isChecked() == false){
                clearAlarm();
            }
        }
    };


    /**
     * Renders the stored time as 24-hour HH:MM, for example 6 and 5 become "06:05".
     */
    private void updateAlarmText() {

        alarmDisplayText.setText(formatTwoDigits( alarmHour )  + ":" + formatTwoDigits( alarmMinute ));

    }

    /**
     * Pads one digit with a leading zero: 7 gives "07", 10 and above are returned as they are.
     */
    private static String formatTwoDigits(int i_time) {
        if (i_time >= 10) {
            return String.valueOf(i_time);
        } else {
            return "0"+String.valueOf(i_time);
        }
    }


    private void clearAlarm(){
    }

    /**
     * Hands the privacy policy URL to whatever app handles ACTION_VIEW for https links.
     */
    private void openPrivacyPolicy() {

        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse("https://privacy-policy.example/"));
        startActivity(myWebLink);
    }

    /**
     * Opens the shared store search URI, the same target as openGooglePlus and openMoreApps.
     */
    private void openFacebook() {

        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(marketSearchUrl));

        startActivity(myWebLink);
    }

    private void openGooglePlus() {

        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(marketSearchUrl));
        startActivity(myWebLink);
    }

    private void openMoreApps() {

        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(marketSearchUrl));
        startActivity(myWebLink);
    }

    /**
     * openRateApp and openUpdateLink open the same market: details page for this package.
     */
    private void openRateApp() {

        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(playStoreMarketUrl));

        startActivity(myWebLink);
    }

    private void openUpdateLink() {
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(playStoreMarketUrl));

        startActivity(myWebLink);
    }

    /**
     * Explicit intent to RemoveAdsActivity within this app.
     */
    private void openAdFreeVersion() {
        startActivity(new Intent(settings.this, RemoveAdsActivity.class));
    }


    /**
     * Records the share before the intent is sent, so it is counted even if the user backs out of
     * the target app. The HTML text is converted to a Spanned for EXTRA_TEXT, the recipient list
     * holds one empty string, and the intent goes out without a chooser.
     */
    private void shareApp() {
        adHelper.recordShare();
        String shareText = shareHtmlText+playStoreUrl;

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        i.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareText));
        startActivity(i);

    }
    /**
     * Sets ringer mode to vibrate, not silent. Setting ringer mode while Do Not Disturb is on can
     * throw SecurityException from API 24, which is why the ringtone checkbox calls this on API
     * 23+ only when the interruption filter is INTERRUPTION_FILTER_ALL.
     */
    private void setRingerSilent() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * The subject carries device and launch data so feedback can be told apart, e.g. "Meditate
     * with Mantras App (Maker-Model_5)" for maker "Maker", model "Model" and appUseCounter 5.
     */
    private void sendFeedbackEmail(){

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject + " (" + Build.MANUFACTURER + "-" + Build.MODEL +"_" + appUseCounter +")");
        startActivity(i);

    }

    private void showDndMessage() {

        Toast.makeText(this, "Turn off Do Not Disturb Mode to change Ringtone", Toast.LENGTH_LONG).show();

    }

    /**
     * Centered slightly above middle; the text comes from ringtoneTitle, not from the file that
     * was installed.
     */
    private void  showRingtoneSetToast() {

        Toast toast = Toast.makeText(this, ringtoneTitle +" set as Ringtone", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.show();
    }

    void showRingtoneWaitToast(){

        Toast toast = Toast.makeText(this, "Please wait, Setting Ringtone", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.show();

    }

    /**
     * Only called on API 23–28. Asks for WRITE_EXTERNAL_STORAGE (request code 1), which
     * setRingtone needs to write under external storage on those levels, and unticks the box until
     * the answer arrives; onRequestPermissionsResult case 1 then continues to
     * checkWriteSettingsPermission. If already granted it goes straight there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestWriteSettingsPermission(){

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            ringtoneCheckBox.setChecked(false);

        }else{
            checkWriteSettingsPermission(this);
        }

    }

    /**
     * On API 33+ returns true only if POST_NOTIFICATIONS is held. Otherwise it starts the request
     * (code 3) and returns false at once without waiting, so the caller unticks the alarm box and
     * the user has to tick it again after granting. Below API 33 it is always true.
     */
    public boolean checkNotificationPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.POST_NOTIFICATIONS}, 3);
                Toast.makeText(this,"Please grant notification permission",Toast.LENGTH_SHORT).show();
                return  false;
            }
        }else {
            return true;
        }
    }

    /**
     * Copies the bundled clip to a file in the external Download/exampleapps folder, then makes it
     * the default ringtone. On API 29+ the file path goes straight to the ringtone setting; below
     * that a MediaStore audio row is created for the file and its content Uri is used. Both
     * success paths tick the checkbox and show the toast.
     */
    private void setRingtone()
    {

        Bundle bundleRingtone = new Bundle();
        bundleRingtone.putString("Ringtone_set", "Ringtone_set");
        analytics.logEvent("Ringtone_set", bundleRingtone);


        //code for setting the ringtone
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Puts the ringer back to normal so the new ringtone is audible, undoing setRingerSilent.
        // If this throws, as it can under Do Not Disturb, the message is shown and the copy still
        // goes ahead.
        try{
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }catch (Exception ex){
            ex.printStackTrace();
            showDndMessage();
        }

        //setting audio file
        File ringtoneFile = new File(android.os.Environment.getExternalStorageDirectory() + "/Download/exampleapps", ringtoneFileName);

        // Parent folders and an empty file are created first; FileOutputStream below writes into
        // this path and truncates any earlier copy.
        if (!ringtoneFile.getParentFile().exists())
            ringtoneFile.getParentFile().mkdirs();

        if (!ringtoneFile.exists()) {
            try {

                ringtoneFile.createNewFile();
            }

            catch (IOException e) {
                e.printStackTrace();
            }

        }

        Uri uri = Uri.parse( ringtoneResourceUri);

        AssetFileDescriptor soundFile = null;
        // Taken from the static instance rather than this, which is the same object while only one
        // settings screen exists.
        ContentResolver contentResolver = instance.getContentResolver();
        // Get AssetFileDescription for a sound resource that should be available

        try {
            // Opens the raw resource through its android.resource Uri in read mode, which gives an
            // input stream over the clip.
            soundFile = contentResolver.openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e2) {
            soundFile = null;
        }

        //copy audio file
        try (FileInputStream fis = soundFile.createInputStream(); FileOutputStream fos = new FileOutputStream(ringtoneFile))
        {
            byte[] readData = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1, writing only the i bytes actually
            // read: a 2500-byte clip is written as 1024, 1024 and 452 bytes.
            int i = fis.read(readData);


            while (i != -1)
            {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        }

        catch (IOException io)
        {
            io.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Build.VERSION_CODES.Q is for API 29

            // On this branch no MediaStore row is made; the file path itself, parsed as a Uri, is
            // written as the default ringtone.
            Uri sourceRingtoneUri = Uri.parse(ringtoneFile.getPath());
            RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, sourceRingtoneUri);

            ringtoneCheckBox.setChecked(true);
            showRingtoneSetToast();

        } else {  //for below API 29

            // Marks the row as a ringtone only, not alarm, notification or music, so it lists
            // under ringtones; title and artist both use the app name.
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);


            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            try {

                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

                // Chooses the internal or external audio table according to where the path lives.
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                // Any existing row for the same file path is deleted first, so repeated calls
                // replace the entry instead of adding duplicates.
                getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);
                Uri muri = contentResolver.insert(newUri, values);

                // The content Uri returned by insert becomes the default ringtone; this step needs
                // WRITE_SETTINGS, which the callers check before getting here.
                RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, muri);

                ringtoneCheckBox.setChecked(true);
                showRingtoneSetToast();

            }catch (Throwable th) {

                Toast.makeText(this, "Ringtone feature is not working, Please grant permissions" , Toast.LENGTH_SHORT).show();

                Bundle bundleRingtoneError = new Bundle();
                bundleRingtoneError.putString("Ringtone_error", "Ringtone_error");
                analytics.logEvent("Ringtone_error", bundleRingtoneError);

            }
        }


    }

    /**
     * getPackageInfo throws NameNotFoundException when "com.whatsapp" is not installed, which
     * jumps to the toast before any intent starts. setPackage limits the chooser to that app, and
     * recordShare runs only after the intent has been launched.
     */
    private void shareOnWhatsapp() {

        PackageManager pm=getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = "Hi, Try the best spiritual app available on Google play store, I am loving it and I am sure you will like it too. Install app from                               https://play.google.com/store/apps/details?id=brarera.meditatewithmantras";

            //Check if package exists or not. If not then code
            //in catch block will be called
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);


            startActivity(Intent.createChooser(waIntent, "Share with"));

            adHelper.recordShare();



        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }


    }

    /**
     * WRITE_SETTINGS cannot be granted by the normal runtime dialog on API 23+, so there it is
     * checked with Settings.System.canWrite and asked for through the system settings screen
     * (result in onActivityResult, code 2). Below 23 the ordinary check and request are used
     * (result in onRequestPermissionsResult case 2). When already held it calls setRingtone at
     * once.
     */
    public void checkWriteSettingsPermission(Activity activity) {
        boolean hasWriteSettingsPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteSettingsPermission = Settings.System.canWrite(activity);
        } else {
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
            hasWriteSettingsPermission = (permission == PackageManager.PERMISSION_GRANTED);
        }


        if (hasWriteSettingsPermission == false)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 2);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, 2);
            }
        } else  {

            setRingtone();
        }
    }

    /**
     * The settings screen returns no grant result, so canWrite is asked again here. Any result
     * that is not request code 2 with the permission now held unticks the box and shows the toast.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && Settings.System.canWrite(this)) {
            setRingtone();
        } else {

            ringtoneCheckBox.setChecked(false);
            Toast.makeText(this, "CPermission not granted, Ringtone not set", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each setup method finds its own button, so it must run after setContentView; the click
     * starts the target screen first and then logs the event.
     */
    public void setupPrashnavaliButton() {
        prashnavaliButton = findViewById(R.id.prashnavali);

        prashnavaliButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(settings.this,Prashnavali.class);
                settings.this.startActivity(myIntent);
                Bundle bundlePrashnadalaButton = new Bundle();
                bundlePrashnadalaButton.putString("Prashnavali_started", "Prashnavali_started");
                analytics.logEvent("Prashnavali_started", bundlePrashnadalaButton);
            }
        });

    }

    public void setupRamnaamButton() {
        ramnaamButton = findViewById(R.id.ramnaam);

        ramnaamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(settings.this,ramnaam.class);
                settings.this.startActivity(myIntent);
                Bundle bundleRamnaamButton = new Bundle();
                bundleRamnaamButton.putString("Ramnaam_started", "Ramnaam_started");
                analytics.logEvent("Ramnaam_started", bundleRamnaamButton);
            }
        });

    }

    public void setupFindRamnaamButton() {
        findRamnaamButton = findViewById(R.id.findramnaam);

        findRamnaamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(settings.this,findramnaam.class);
                settings.this.startActivity(myIntent);
                Bundle bundleRamnaamButton = new Bundle();
                bundleRamnaamButton.putString("Ramnaam_Find_started", "Ramnaam_Find_started");
                analytics.logEvent("Ramnaam_Find_started", bundleRamnaamButton);

            }
        });
    }

    /**
     * Unlike the other setup methods this one does not look up its button, so onCreate must assign
     * wallpaperButton before calling it.
     */
    public void setupWallpaperButton() {
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(settings.this,wallpaper.class);
                settings.this.startActivity(myIntent);

            }
        });
    }

    /**
     * Each tap builds a new full-screen dialog and re-fetches all of its views into the shared
     * fields, so those fields always refer to the latest dialog. The steps run in a fixed order:
     * layouts, click handlers, texts, checkbox states, show, edit listeners, sizing, quote choice,
     * colours.
     */
    public void setupSpiritualQuotesButton() {
        spiritualQuotesButton = findViewById(R.id.spiritualquotes);

        spiritualQuotesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quotesDialog = new Dialog(settings.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                quotesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                quotesDialog.setContentView(R.layout.dialog_spiritualquotes);
                WindowManager.LayoutParams lp = quotesDialog.getWindow().getAttributes();
                // dimAmount only takes effect together with FLAG_DIM_BEHIND, added just below.
                lp.dimAmount = 0.85f;  // set background dimming to .85
                lp.gravity = Gravity.BOTTOM;
                quotesDialog.getWindow().setAttributes(lp);

                quotesDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                quote1TextView = (TextView) quotesDialog.findViewById(R.id.quote_1);
                quote2TextView = (TextView) quotesDialog.findViewById(R.id.quote_2);

                quotes1Layout = (RelativeLayout) quotesDialog.findViewById(R.id.quotes1_layout);
                quotes2Layout = (RelativeLayout) quotesDialog.findViewById(R.id.quotes2_layout);

                quotes1Layout.setClickable(true);
                quotes2Layout.setClickable(true);

                // Must come after quotes1Layout and quotes2Layout are assigned, since both methods
                // attach listeners to those fields.
                setupQuoteOneClick();
                setupQuoteTwoClick();


                quote1FooterHeading = (TextView) quotesDialog.findViewById(R.id.quote_1_footer_heading);

                quote2FooterHeading = (TextView) quotesDialog.findViewById(R.id.quote_2_footer_heading);

                quote1UserName = (TextView) quotesDialog.findViewById(R.id.quote_1_user_name);
                quote2UserName = (TextView) quotesDialog.findViewById(R.id.quote_2_user_name);

                footerHeadingEditText = (EditText) quotesDialog.findViewById(R.id.edittext_footer_heading);
                userNameEditText = (EditText) quotesDialog.findViewById(R.id.edittext_user_name);

                // Needs the edit texts and footer/name views already found, because the loaders
                // write hints and texts into them.
                loadFooterHeadline();
                loadUserName();


                footerHeadingCheckBox  = (CheckBox) quotesDialog.findViewById(R.id.check_box_footer_heading);
                userNameCheckBox = (CheckBox) quotesDialog.findViewById(R.id.check_box_user_name);

                // Statuses are loaded before setChecked so the boxes and the visibility below
                // agree with what was saved.
                loadFooterStatus();
                footerHeadingCheckBox.setChecked(footerStatus);
                userNameCheckBox.setChecked(userNameStatus);

                // INVISIBLE rather than GONE keeps the line's space, so the quote card keeps the
                // same layout whether the line is shown or not.
                if(footerStatus == true){
                    quote1FooterHeading.setVisibility(View.VISIBLE);
                    quote2FooterHeading.setVisibility(View.VISIBLE);
                }else{
                    quote1FooterHeading.setVisibility(View.INVISIBLE);
                    quote2FooterHeading.setVisibility(View.INVISIBLE);
                }

                if(userNameStatus == true){
                    quote1UserName.setVisibility(View.VISIBLE);
                    quote2UserName.setVisibility(View.VISIBLE);
                }else{
                    quote1UserName.setVisibility(View.INVISIBLE);
                    quote2UserName.setVisibility(View.INVISIBLE);
                }

                quotesDialog.show();

                // Each toggle updates both quote cards and saves the new state at once.
                footerHeadingCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (footerHeadingCheckBox.isChecked()) {
                            quote1FooterHeading.setVisibility(View.VISIBLE);
                            quote2FooterHeading.setVisibility(View.VISIBLE);
                            saveFooterStatus(true);

                        } else {
                            quote1FooterHeading.setVisibility(View.INVISIBLE);
                            quote2FooterHeading.setVisibility(View.INVISIBLE);
                            saveFooterStatus(false);
                        }
                    }
                });

                userNameCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (userNameCheckBox.isChecked()) {
                            quote1UserName.setVisibility(View.VISIBLE);
                            quote2UserName.setVisibility(View.VISIBLE);
                            saveUserNameStatus(true);

                        } else {
                            quote1UserName.setVisibility(View.INVISIBLE);
                            quote2UserName.setVisibility(View.INVISIBLE);
                            saveUserNameStatus(false);
                        }
                    }
                });

                // While typing, the name is copied to quote 2 every time but to quote 1 only when
                // the field is not empty, and afterTextChanged saves whatever quote 1 shows.
                // Deleting "R" down to an empty field leaves quote 1 on "R", quote 2 blank and "R"
                // saved.
                userNameEditText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        userNameText = (String) quote1UserName.getText();
                        saveUserName();
                    }

                    public void  beforeTextChanged(CharSequence s, int start, int count,     int after) {

                    }
                    public void  onTextChanged(CharSequence s, int start, int before, int count) {
                        if(s.length() == 0) {

                        } else {
                            quote1UserName.setText("" + userNameEditText.getText());
                        }
                        quote2UserName.setText(""+ userNameEditText.getText());

                    }
                });

                // Same behaviour as the name watcher, applied to the footer heading and its saved
                // key.
                footerHeadingEditText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        footerHeadlineText = (String) quote1FooterHeading.getText() ;
                        saveFooterHeadline();

                    }

                    public void  beforeTextChanged(CharSequence s, int start, int count,     int after) {

                    }

                    public void  onTextChanged(CharSequence s, int start, int before, int count) {
                        if(s.length() == 0) {

                        } else {
                            quote1FooterHeading.setText("" + footerHeadingEditText.getText());
                        }
                        quote2FooterHeading.setText(""+ footerHeadingEditText.getText());

                    }
                });


                // Size each quote layout to a quarter of the screen height
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int windowHeight = displayMetrics.heightPixels;

                ViewGroup.LayoutParams quotes1LayoutParameteres;
                quotes1LayoutParameteres = quotes1Layout.getLayoutParams();
                quotes1LayoutParameteres.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Each card gets a quarter of the display height: on a 2000 px display both are
                // 500 px tall.
                quotes1LayoutParameteres.height = windowHeight / 4;
                quotes1Layout.setLayoutParams(quotes1LayoutParameteres);

                ViewGroup.LayoutParams quotes2LayoutParameteres;
                quotes2LayoutParameteres = quotes2Layout.getLayoutParams();
                quotes2LayoutParameteres.width = ViewGroup.LayoutParams.MATCH_PARENT;
                quotes2LayoutParameteres.height = windowHeight / 4;
                quotes2Layout.setLayoutParams(quotes2LayoutParameteres);

                // Day index runs 0–30 and month parity picks the sets. 15 March: MONTH 2 is even,
                // so dayQuotesSetA[14] and dayQuotesSetB[14]. 10 February: MONTH 1 is odd, so
                // dayQuotesSetC[9] and dayQuotesSetD[9].
                Calendar calendar = Calendar.getInstance();
                int todayDate = calendar.get(Calendar.DAY_OF_MONTH) -1 ;
                int todayMonth = calendar.get(Calendar.MONTH);
                if(todayMonth %2 ==0) {
                    quote1TextView.setText(dayQuotesSetA[todayDate]);
                    quote2TextView.setText(dayQuotesSetB[todayDate]);
                }
                else{
                    quote1TextView.setText(dayQuotesSetC[todayDate]);
                    quote2TextView.setText(dayQuotesSetD[todayDate]);
                }

                // The four hour bands [4,12), [12,15), [15,20) and [20,24)∪[0,4) cover the whole
                // day without overlap, so exactly one sets the greeting, backgrounds and text
                // colour. The night band swaps the background order and uses white text.
                if(calendar.get(Calendar.HOUR_OF_DAY)>=4 && (calendar.get(Calendar.HOUR_OF_DAY)<12)){
                    greetingMessage = "\u0938\u0941\u092a\u094d\u0930\u092d\u093e\u0924, \u0906\u092a\u0915\u093e \u0926\u093f\u0928 \u092e\u0902\u0917\u0932\u092e\u092f \u0939\u094b ..!!" ;
                    quotes1Layout.setBackgroundResource(R.drawable.quotesbackgroundmorning_1);
                    quotes2Layout.setBackgroundResource(R.drawable.quotesbackgroundmorning_2);
                    quote1TextView.setTextColor(Color.parseColor("#0B0334")); // dark blue
                    quote2TextView.setTextColor(Color.parseColor("#0B0334")); // dark blue
                }
                if(calendar.get(Calendar.HOUR_OF_DAY)>=12 && (calendar.get(Calendar.HOUR_OF_DAY)<15)){
                    greetingMessage = "\u0906\u092a\u0915\u093e \u0926\u093f\u0928 \u092e\u0902\u0917\u0932\u092e\u092f \u0939\u094b ..!!" ;
                    quotes1Layout.setBackgroundResource(R.drawable.quotesbackgroundafternoon_1);
                    quotes2Layout.setBackgroundResource(R.drawable.quotesbackgroundafternoon_2);
                    quote1TextView.setTextColor(Color.parseColor("#0B0334")); // dark blue
                    quote2TextView.setTextColor(Color.parseColor("#0B0334")); // dark blue
                }

                if(calendar.get(Calendar.HOUR_OF_DAY)>=15 && (calendar.get(Calendar.HOUR_OF_DAY)<20)){
                    greetingMessage = "\u0936\u0941\u092d \u0938\u0902\u0927\u094d\u092f\u093e, \u0906\u092a\u0915\u093e \u0926\u093f\u0928 \u092e\u0902\u0917\u0932\u092e\u092f \u0939\u094b ..!!" ;
                    quotes1Layout.setBackgroundResource(R.drawable.quotesbackgroundevening_1);
                    quotes2Layout.setBackgroundResource(R.drawable.quotesbackgroundevening_2);
                    quote1TextView.setTextColor(Color.parseColor("#2A0602")); // dark red
                    quote2TextView.setTextColor(Color.parseColor("#2A0602")); // dark red
                }

                if((calendar.get(Calendar.HOUR_OF_DAY)>=20 || calendar.get(Calendar.HOUR_OF_DAY)<4 ) ){
                    greetingMessage = "\u0936\u0941\u092d \u0930\u093e\u0924\u094d\u0930\u093f..!!" ;
                    quotes1Layout.setBackgroundResource(R.drawable.quotesbackgroundnight_2);
                    quotes2Layout.setBackgroundResource(R.drawable.quotesbackgroundnight_1);
                    quote1TextView.setTextColor(Color.parseColor("#FFFFFF")); // white
                    quote2TextView.setTextColor(Color.parseColor("#FFFFFF")); // white
                }

                // cancel() closes the dialog; the next tap on the quotes button builds a new one.
                Button button_cancel = (Button) quotesDialog.findViewById(R.id.cancel_spiritualquotesdialog);
                button_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        quotesDialog.cancel();
                    }
                });

                // Logged once per dialog opening, after everything is set up.
                Bundle bundleQuotes = new Bundle();
                bundleQuotes.putString("Spiritual_quotes", "Spiritual_quotes");
                analytics.logEvent("Spiritual_quotes", bundleQuotes);


            }
        });

    }

    /**
     * Tapping card one shares its screenshot and records the share; the event name depends on
     * whether either the footer or name box is ticked, while card two always logs the plain event.
     */
    public void setupQuoteOneClick(){
        quotes1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareQuoteScreenshot(quotes1Layout);
                adHelper.recordShare();
                if(footerHeadingCheckBox.isChecked() == false && userNameCheckBox.isChecked() == false) {
                    Bundle bundleQuotes1 = new Bundle();
                    bundleQuotes1.putString("Spiritual_quotes_shared", "Spiritual_quotes_shared");
                    analytics.logEvent("Spiritual_quotes_shared", bundleQuotes1);
                }
                else{
                    Bundle bundleQuotes2 = new Bundle();
                    bundleQuotes2.putString("Spiritual_quotes_shared_with_name", "Spiritual_quotes_shared_with_name");
                    analytics.logEvent("Spiritual_quotes_shared_with_name", bundleQuotes2);
                }

            }
        });
    }

    public void setupQuoteTwoClick(){
        quotes2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareQuoteScreenshot(quotes2Layout);
                adHelper.recordShare();
                Bundle bundleQuotes1 = new Bundle();
                bundleQuotes1.putString("Spiritual_quotes_shared", "Spiritual_quotes_shared");
                analytics.logEvent("Spiritual_quotes_shared", bundleQuotes1);
            }
        });
    }

    /**
     * Captures the given card as a bitmap, saves it as "screenshot.jpg" in the helper's directory
     * and shares it through a FileProvider content Uri with read permission granted. The authority
     * string must match a FileProvider declared for the app, or getUriForFile throws. With no
     * bitmap it falls back to the text-only share.
     */
    private void shareQuoteScreenshot(View view)
    {

        Bitmap bitmap;
        // create bitmap screen capture
        bitmap = ScreenshotHelper.captureView(view);

        if (bitmap != null){
            File file = ScreenshotHelper.saveBitmap(bitmap, "screenshot.jpg", ScreenshotHelper.getStorageDir(this));

            Uri screenshotUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".my.package.name.provider", file);

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            intent.putExtra(Intent. EXTRA_SUBJECT, "Meditate with Mantras: App by Example Apps");
            intent.putExtra(Intent. EXTRA_TEXT, greetingMessage + "\n\n" + shareMessage + "\n"+"https://play.google.com/store/apps/details?id=brarera.meditatewithmantras");
            // Set flag to give temporary permission to external app to use your FileProvider
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try
            {
                // With no activity for the intent the toast is shown instead of a crash.
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                Toast.makeText(this, "Sharing on Whatsapp failed, Please try again later", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
            shareOnWhatsapp();
        }


    }

    /**
     * Uses the default shared preferences, a different file from the "Share" file that holds the
     * alarm; both flags default to false.
     */
    private void  loadFooterStatus() {

        // Restore preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        footerStatus = pref.getBoolean("update_check_box_footer_status", false);
        userNameStatus = pref.getBoolean("update_check_box_user_name_status", false);

    }

    /**
     * commit writes synchronously and its boolean result is not used.
     */
    private void saveFooterStatus(Boolean updateCheckBoxFooterStatus) {

        // Store preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("update_check_box_footer_status",updateCheckBoxFooterStatus);

        // Save the edits
        editor.commit();
    }
    /**
     * The parameter shadows the field of the same name, so only the stored value changes; the
     * field keeps what loadFooterStatus read until the dialog is opened again.
     */
    private void   saveUserNameStatus(Boolean userNameStatus) {

// Store preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("update_check_box_user_name_status",userNameStatus);

        // Save the edits
        editor.commit();
    }

    /**
     * The saved heading becomes the edit box's hint, not its text, so the box starts empty while
     * both cards show the saved heading.
     */
    private void loadFooterHeadline() {

// Restore preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        footerHeadlineText = pref.getString("update_footer_headline_text", "\u0906\u092a\u0915\u093e \u0936\u0941\u092d\u091a\u093f\u0902\u0924\u0915");

        footerHeadingEditText.setHint(footerHeadlineText);

        //similarly on view, change quote1FooterHeading text to footerHeadlineText
        quote1FooterHeading.setText(footerHeadlineText);
        quote2FooterHeading.setText(footerHeadlineText);

    }

    /**
     * Stores the current field, which the footer watcher has just copied from quote 1.
     */
    private void saveFooterHeadline() {

// Store preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("update_footer_headline_text",footerHeadlineText);
        // Save the edits
        editor.commit();

    }

    /**
     * Same as loadFooterHeadline for the name line, with the dots as default.
     */
    private void loadUserName() {

// Restore preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        userNameText = pref.getString("update_user_name_text", ".......");

        userNameEditText.setHint(userNameText);

        //similarly on view, change the user name texts to userNameText
        quote1UserName.setText(userNameText);
        quote2UserName.setText(userNameText);

    }

    private void saveUserName() {

// Store preferences

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("update_user_name_text",userNameText);
        // Save the edits
        editor.commit();
    }

    /**
     * Does nothing until the asynchronous load has delivered an ad.
     */
    void showInterstitialAd(){
        if ( interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * Shows any loaded interstitial, saves the alarm and ringtone state under the same keys the
     * back button uses, then returns RESULT_OK with "key4" set to true and closes the screen.
     * Unlike the back button it does not start MainActivity.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();

        SharedPreferences.Editor editor =  prefs.edit();
        editor.putInt("username",alarmHour);
        editor.putInt("password", alarmMinute);
        editor.putBoolean("alarmstate", alarmCheckBox.isChecked());

        editor.putBoolean("Ringtonestatus", ringtoneCheckBox.isChecked());

        editor.putBoolean("alarmonetime_1", oneTimeRadio.isChecked());
        editor.putBoolean("alarmdaily_1", repeatRadio.isChecked());
        editor.commit();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("key4",true);

        setResult(Activity.RESULT_OK,returnIntent);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);


        // Created first because loadBannerAd and loadInterstitialAd both query it.
        adHelper = new ProgressStore();

        // The cast requires the application class to be MyApplication, or it throws
        // ClassCastException.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        consentHelper = new AdRemovalChecker(this);


        // The ad SDK is initialised and the banner created only when ads are not removed;
        // otherwise adView stays null, which onPause, onResume and onDestroy check.
        if(consentHelper.isAdRemoved() == false) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            adViewContainer = (LinearLayout) findViewById(R.id.adView_container);
            adView = new AdView(this);

            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adViewContainer.addView(adView);
            adViewContainer.setGravity(Gravity.CENTER_VERTICAL);

            // Must run before the container height is read, because computeAdSize inside it sets
            // adHeightPx.
            loadBannerAd();

            //Set the ad container height
            LinearLayout.LayoutParams adViewLayoutParams = (LinearLayout.LayoutParams) adViewContainer.getLayoutParams();
            adViewLayoutParams.height = adHeightPx;

            // Built right before loadInterstitialAd, which passes it to the load call.
            adRequest = new AdRequest.Builder().build();
            loadInterstitialAd();

        }

        setupPrashnavaliButton();
        setupRamnaamButton();
        setupFindRamnaamButton();
        setupSpiritualQuotesButton();
        Button AnotherButtonTbd = findViewById(R.id.b_000000);
        wallpaperButton = findViewById(R.id.wallpaper);

        // SDK_INT above 30 hides the wallpaper button and the b_000000 button; the wallpaper
        // listener is still attached below.
        if (Build.VERSION.SDK_INT > 30) {
            wallpaperButton.setVisibility(View.GONE);
            AnotherButtonTbd.setVisibility(View.GONE);
        }
        setupWallpaperButton();

        TextView timeTextView = findViewById(R.id.timetext);
        alarmDisplayText = (TextView) findViewById(R.id.displayTime);
        pickTimeButton = (Button) findViewById(R.id.pickTime);
        alarmCheckBox = (CheckBox) findViewById(R.id.check_Alarm);

        RelativeLayout alarmRelativeLayout = (RelativeLayout) findViewById(R.id.alarm_layout);
        Button AlarmButton = (Button) findViewById(R.id.button_Alarm);

        ringtoneButton = (Button) findViewById(R.id.button_Ringtone);

        alarmDetailTextView = (TextView) findViewById(R.id.alarmdetailtext);
        pickTimeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The dialog opens at 12:00 in 12-hour display and then jumps to the stored time;
                // by the time it can be tapped, onCreate has restored alarmHour and alarmMinute
                // from preferences.
                TimePickerDialog timePickerDialog = new TimePickerDialog( settings.this, mTimeSetListener, 12, 0, false);

                timePickerDialog.updateTime(alarmHour, alarmMinute);
                timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // Setting the minimum width to 1 lets both dialog buttons shrink to their
                        // label width.
                        Button button_negative = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        button_negative.setMinWidth(1);
                        Button button_positive = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button_positive.setMinWidth(1);

                    }
                });

                // A custom black title view with white centred text replaces the dialog's default
                // title.
                TextView title = new TextView(instance);
                title.setText("Set Alarm Time");
                title.setBackgroundColor(Color.BLACK);
                title.setPadding(10, 20, 10, 20);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(25);

                timePickerDialog.setCustomTitle(title);

                timePickerDialog.show();
            }

        });

        Intent myIntent = getIntent();
        Bundle extras = myIntent.getExtras();
        // Launch extras are optional; any missing key keeps its default of 0.
        if (extras != null) {
            appStartByAlarm = extras.getInt("AppStartByAlarm", 0);
            appUseCounter = extras.getInt("app_use_counter_string", 0);
            openExitAction = extras.getInt("open_exit_action", 0);
            //The key argument here must match that used in the other activity
        }
        // performClick runs the listeners attached above, so these auto-clicks must come after all
        // the setup calls, including the wallpaper setup used by value 5.
        if(openExitAction == 1) {
            spiritualQuotesButton.performClick();

        }

        if(openExitAction == 2) {
            prashnavaliButton.performClick();

        }
        if(openExitAction == 3) {
            ramnaamButton.performClick();

        }
        if(openExitAction == 4) {
            findRamnaamButton.performClick();

        }
        if(openExitAction == 5) {
            wallpaperButton.performClick();

        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiobutton);

        // The radio listeners only log analytics; the selected mode is read when an alarm is
        // scheduled and when state is saved.
        View.OnClickListener oneTimeRadioClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Bundle bundleAlarm = new Bundle();
                bundleAlarm.putString("Alarm_onetime", "Alarm_onetime");
                analytics.logEvent("Alarm_onetime", bundleAlarm);
            }

        };
        View.OnClickListener repeatRadioClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Bundle bundleAlarm = new Bundle();
                bundleAlarm.putString("Alarm_repeatdaily", "Alarm_repeatdaily");
                analytics.logEvent("Alarm_repeatdaily", bundleAlarm);
            }

        };
        oneTimeRadio = (RadioButton) findViewById(R.id.radioonetime);

        oneTimeRadio.setOnClickListener(oneTimeRadioClickListener);

        repeatRadio = (RadioButton) findViewById(R.id.radiorepeat);

        repeatRadio.setOnClickListener(repeatRadioClickListener);

        alarmCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The permission check runs first on every tap, so on API 33+ without permission
                // even an untick starts the request. A true result plus a ticked box schedules the
                // alarm; everything else goes to the cancel branch.
                if(checkNotificationPermission() && alarmCheckBox.isChecked()){

                    Bundle bundleAlarmSet = new Bundle();
                    bundleAlarmSet.putString("Alarm_set", "Alarm_set");
                    analytics.logEvent("Alarm_set", bundleAlarmSet);

                    updateAlarmText();

                    Toast toast = Toast.makeText(getApplicationContext(), "Alarm Enabled @ " + alarmDisplayText.getText(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, -100);
                    toast.show();

                    Calendar calendar = Calendar.getInstance();
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    currentMinute = calendar.get(Calendar.MINUTE);

                    updateAlarmText();
                    Calendar alarmTime = Calendar.getInstance();
                    // Same trigger rule as the time picker: at 14:20 with a stored 14:50, the
                    // hours are equal and the minute is later, so the alarm is set for 14:50
                    // today.
                    if((alarmHour-currentHour)<0){
                        alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour + 24));
                    }
                    if(((alarmHour-currentHour)==0)&&((alarmMinute-currentMinute)<=0)){
                        alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour + 24));
                    }

                    if(((alarmHour-currentHour)==0)&&((alarmMinute-currentMinute)>0)){
                        alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour));
                    }

                    if((alarmHour-currentHour)>0){
                        alarmTime.set(Calendar.HOUR_OF_DAY, (alarmHour));
                    }

                    alarmTime.set(Calendar.MINUTE, alarmMinute);
                    alarmTime.set(Calendar.SECOND, 0);


                    Intent myIntent = new Intent(settings.this, AlarmReceiver.class);

                    myIntent.putExtra("alarm_message", "O'Doyle Rules!");

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 19000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);
                    }else{
                        alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 19000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);


                    if(oneTimeRadio.isChecked()) {

                        if (alarmManager != null) {
                            alarmManager.cancel(alarmIntent);

                        }

                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);
                    }
                    if(repeatRadio.isChecked()) {

                        if (alarmManager != null) {
                            alarmManager.cancel(alarmIntent);
                        }

                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                    }
                }
                else
                {
                    // The box is reset first so the screen shows no alarm even when it got here
                    // through a refused notification permission.
                    alarmCheckBox.setChecked(false);

                    // The alarm may have been scheduled by an earlier visit, so its PendingIntent is
                    // looked up with the flags it was made with; it is null only when none is
                    // pending. Both the AlarmManager entry and the PendingIntent itself are cancelled.
                    alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 19000, new Intent(settings.this, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE
                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
                    alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                    if (alarmIntent != null) {
                        alarmManager.cancel(alarmIntent);
                        alarmIntent.cancel();

                    }
                }

            }
        });

        // Restored after the listeners are attached; setChecked does not call an OnClickListener,
        // so ticking the box from saved state does not reschedule, and the alarm already
        // registered stays as it is.
        prefs = getSharedPreferences("Share", Context.MODE_PRIVATE);
        alarmHour = prefs.getInt("username", 6);
        alarmMinute = prefs.getInt("password", 0);

        alarmState = prefs.getBoolean("alarmstate", false);
        oneTimeState = prefs.getBoolean("alarmonetime_1", true);
        dailyState = prefs.getBoolean("alarmdaily_1", false);
        oneTimeRadio.setChecked(oneTimeState);
        repeatRadio.setChecked(dailyState);
        alarmCheckBox.setChecked(alarmState);

        // A launch from a one-time alarm clears the box, and that cleared state is what the next
        // back press saves.
        if(appStartByAlarm ==1){
            if(oneTimeRadio.isChecked()){
                alarmCheckBox.setChecked(false);

            }

        }


        updateAlarmText();

        backButton = (Button) findViewById(R.id.back_bttn);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Starts MainActivity, saves the same keys as onBackPressed, then finishes with
                // the same result.
                Intent mainActivityStartIntent = new Intent(settings.this,MainActivity.class);
                settings.this.startActivity(mainActivityStartIntent);


                SharedPreferences.Editor editor =  prefs.edit();
                editor.putInt("username",alarmHour);
                editor.putInt("password",alarmMinute);
                editor.putBoolean("alarmstate", alarmCheckBox.isChecked());
                editor.putBoolean("Ringtonestatus", ringtoneCheckBox.isChecked());

                editor.putBoolean("alarmonetime_1", oneTimeRadio.isChecked());
                editor.putBoolean("alarmdaily_1", repeatRadio.isChecked());
                editor.commit();

                // The hour gap wraps past midnight when the alarm hour is not later than the
                // sampled hour: at 22 with alarm 6 it is 8.
                if((alarmHour - currentHour)>0){
                    hourDifference = alarmHour-currentHour;
                }else{
                    hourDifference = alarmHour+24-currentHour;
                }
                minuteDifference = alarmMinute-currentMinute;

                Intent returnIntent = new Intent();
                returnIntent.putExtra("key4",true);

                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        privacyPolicyButton = (Button) findViewById(R.id.button_privacypolicy);

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        facebookButton = (Button) findViewById(R.id.button_Facebook);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFacebook();
            }
        });

        googlePlusButton = (Button) findViewById(R.id.button_Googleplus);

        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGooglePlus();
            }
        });

        feedbackButton = (Button) findViewById(R.id.button_Feedback);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        moreButton = (Button) findViewById(R.id.button_More);

        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMoreApps();
            }
        });

        rateButton = (Button) findViewById(R.id.button_Rate);

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openRateApp();
            }
        });

        shareButton = (Button) findViewById(R.id.button_Share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareApp();
            }
        });

        shareWhatsappButton = (Button) findViewById(R.id.button_Share_whatsapp);

        shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                shareOnWhatsapp();
                Bundle bundleWhatsapp = new Bundle();
                bundleWhatsapp.putString("Whatsapp_settings", "Whatsapp_settings");
                analytics.logEvent("Whatsapp_settings", bundleWhatsapp);

            }
        });

        updateButton = (Button) findViewById(R.id.button_update);

        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                openUpdateLink();
            }
        });

        adFreeButton = (Button) findViewById(R.id.button_Adfree);

        adFreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                openAdFreeVersion();
            }
        });

        ringtoneCheckBox = (CheckBox)findViewById(R.id.check_ringtone);

        // The box starts ticked only when the default ringtone's title equals ringtoneFileName and
        // the ringer is not in vibrate mode, the mode setRingerSilent selects; getRingtoneTitle
        // returns "notfound" on failure, which never matches.
        final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Check whether the Om mantra is the current ringtone

        if (getRingtoneTitle().equals(ringtoneFileName) && audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {

            ringtoneCheckBox.setChecked(true);

        }else {
            ringtoneCheckBox.setChecked(false);
        }

        // Used by the ringtone checkbox on API 23+ to read the Do Not Disturb filter before
        // changing ringer settings.
        notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);


        // Ticking on API below 23 goes straight to the WRITE_SETTINGS check; on 23–28 it first
        // requests storage permission; on 29+ it checks WRITE_SETTINGS directly. Unticking
        // switches the ringer to vibrate. While Do Not Disturb is active on 23+, either change is
        // refused and the box is flipped back.
        ringtoneCheckBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (ringtoneCheckBox.isChecked()) {
                    showRingtoneWaitToast();


                    if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        checkWriteSettingsPermission(settings.this);
                    } else {  //if build version is M or above.

                        if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL) {

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { //Build for API 29 is Q

                                requestWriteSettingsPermission();

                            }
                            else{

                                checkWriteSettingsPermission(settings.this);

                            }


                        } else {
                            showDndMessage();
                            ringtoneCheckBox.setChecked(false);
                        }
                    }

                } else {          //if checkbox is unchecked
                    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {

                        if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL) {

                            setRingerSilent();

                        } else {
                            showDndMessage();
                            ringtoneCheckBox.setChecked(true);
                        }
                    } else {
                        setRingerSilent();

                    }
                }
            }
        });

        ringtoneButton.setText("Ringtone :\n\nSet the Om mantra as ringtone.\n(System may take little longer time to set ringtone)", TextView.BufferType.SPANNABLE);

        ringtoneButton.append("            ");

        Spannable ringtoneLabel = (Spannable) ringtoneButton.getText();
        // The bold span covers "Ringtone :" (10 characters) and the rest up to index 94 is drawn
        // at 0.8 size in black; the indices are fixed character offsets into this exact label
        // text.
        ringtoneLabel.setSpan(new RelativeSizeSpan(0.8f), 10, 94,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);
        ringtoneLabel.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), 10, 94, 0);
        ringtoneLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, 10,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);

        adFreeButton.setText("Ads free :\n\nGet the ads free/ donate version of this app on Google play to motivate the developer team", TextView.BufferType.SPANNABLE);
        adFreeButton.append("                   ");

        Spannable adFreeLabel = (Spannable) adFreeButton.getText();
        // "Ads free :" is 10 characters, so the bold range 0–12 also covers the two newlines that
        // follow it.
        adFreeLabel.setSpan(new RelativeSizeSpan(0.8f), 12, 115,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);
        adFreeLabel.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), 12, 115, 0);
        adFreeLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, 12,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);


        try {
            // versionName comes from the installed package; on NameNotFoundException it keeps its
            // initial value.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updateButton.setText("Check for update :    installed ver.- " + versionName +
                "\n\nCheck for update on Google play & get the latest version.  ", TextView.BufferType.SPANNABLE);
        updateButton.append("                   ");

        Spannable updateLabel = (Spannable) updateButton.getText();
        // "Check for update :" is exactly 18 characters, so bold covers the heading; the small
        // black range ends at fixed index 99, so how far it reaches into the second line depends
        // on the length of versionName.
        updateLabel.setSpan(new RelativeSizeSpan(0.8f), 18, 99,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);
        updateLabel.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), 18, 99, 0);
        updateLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, 18,Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);



    }


    /**
     * Returns the title of the current default ringtone, or "notfound" when reading it throws
     * SecurityException, or NullPointerException because getRingtone returned null for a missing
     * or unresolvable Uri.
     */
    private String getRingtoneTitle() {

        String title = "notfound";

        try {

            Ringtone ringtoneSound = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE));
            title = ringtoneSound.getTitle(this);
        }
        catch (SecurityException | NullPointerException e) {
        }

        return title;

    }

    @Override
    protected void onPause() {
        // The banner only exists when ads are not removed, hence the null check in each lifecycle
        // method.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }



    /**
     * Returns without loading when an ad-free session is earned or an ad is already held. The load
     * is asynchronous; a failure leaves the field null, and this method is called only from
     * onCreate.
     */
    private void loadInterstitialAd() {
        // Request a new ad if one isn't already loaded.
        if(adHelper.isAdFreeSessionEarned()) {
            return;
        }
        if (interstitialAd != null) {
            return;
        }

        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;

                    }
                });
    }



    /**
     * The adaptive banner width is given in dp: 1080 px at density 2.625 gives 411. As a side
     * effect it sets adHeightPx from the pixel height, for example 2340 × 0.10 = 234.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        //Set the ad height
        int deviceHeight = outMetrics.heightPixels;
        adHeightPx = (int) (deviceHeight * heightFraction);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns early when an ad-free session is earned, which also leaves adHeightPx at 0.
     */
    private void loadBannerAd() {
        // Do not request ads when the app is ad free
        if( adHelper.isAdFreeSessionEarned()) {
            return;
        }

        // Start loading the ad.

        AdRequest adRequestBanner = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequestBanner);

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Code 1 is the storage request and continues to the WRITE_SETTINGS check, code 2 is the
     * WRITE_SETTINGS request below API 23 and goes straight to setRingtone, and code 3 is the
     * notification request, which only shows a toast, so the alarm must be ticked again. An empty
     * result array from a cancelled request counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkWriteSettingsPermission(this);

                } else {

                    ringtoneCheckBox.setChecked(false);
                    Toast.makeText(this, "Permission not granted, Ringtone not set", Toast.LENGTH_SHORT).show();

                }
                return;

            }

            case 2: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setRingtone();

                } else {

                    ringtoneCheckBox.setChecked(false);
                    Toast.makeText(this, "Permission not granted, Ringtone not set", Toast.LENGTH_SHORT).show();

                }

                return;

            }

            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permission granted, set alarm now",Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this,"Permission not granted",Toast.LENGTH_SHORT).show();

                }
                return;

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop report this screen's start and stop to the GoogleAnalytics instance
        // so its time on screen is tracked.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }



}
