/*
 * Runs a repeating reminder sequence for the mantra chosen in the app's default preferences,
 * posting one notification per alarm tick. scheduleAlarm sets a repeating alarm that broadcasts
 * back to this receiver with no action. Each such tick raises a counter kept in preferences, and
 * showNotification uses the new value to pick a title and text lines from three parallel tables
 * indexed by the selected mantra: a layout type, title arrays and string resource ids. Once the
 * counter reaches the total from MantraData.totalNotifications, the next tick cancels the alarm
 * and logs a completion event. Notification buttons come back as actions that cancel the
 * notification and raise a separate read count.
 */
package brarera.meditatewithmantras;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import v6.Drawables;
import v6.Strings;

import androidx.core.app.NotificationCompat;

/**
 * Instance fields hold only constant lookup tables. Values that must survive between broadcasts
 * (the notification counter, read count and status) live in default SharedPreferences, and the
 * static fields only mirror them.
 */
public class NotificationScheduler extends BroadcastReceiver {

    /**
     * Overwritten by scheduleAlarm with the minutes read from MantraData.intervalOptions each time
     * the alarm is set.
     */
    public static int intervalMinutes = 1;

    /**
     * Layout keys for showNotification. NOREPEAT layouts step through a row's text lines by
     * notification number. REPEAT layouts show the same opening lines every time, with an "n /
     * total" title.
     */
    private static final String NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE = "notrepeat_two_line_notitle";
    private static final String NOTIFICATION_NOREPEAT_TWO_LINE = "notrepeat_two_line";
    private static final String NOTIFICATION_NOREPEAT_FOUR_LINE = "notrepeat_four_line";
    private static final String NOTIFICATION_REPEAT_TWO_LINE = "repeat_two_line";
    private static final String NOTIFICATION_REPEAT_FOUR_LINE = "repeat_four_line";
    private static final String NOTIFICATION_REPEAT_ONE_LINE = "repeat_one_line";
    private static final String NOTIFICATION_REPEAT_ONE_LINE_NOCOUNT = "repeat_one_line_nocount";
    /**
     * Mirrors the stored read count after each incrementMantraCount call; the preference is the
     * source it is read from.
     */
    public static int mantraCount;

    /**
     * Used both for the builder and for creating the channel on Android O and later, so both must
     * stay the same value.
     */
    String channelId = "jaap_suvichar";
    CharSequence channelName = "Jaap and Suvichar";
    /**
     * Reloaded from preferences before it is used in onReceive and incrementNotificationCounter,
     * so its value between broadcasts is not relied on.
     */
    private static int notificationCounter = 0; // Counter to track the number of notifications
    /**
     * Indexed by the selected mantra position stored under select_mantra_string. It has 24
     * entries, matching verseLabelsByMantra and textIdsByMantra row for row, so a new mantra must
     * be added at the same index in all three tables.
     */
    private static final String[] notificationTypes ={
            NOTIFICATION_NOREPEAT_TWO_LINE, // Notification type for 0
            NOTIFICATION_REPEAT_ONE_LINE_NOCOUNT,// Notification type for 1
            NOTIFICATION_REPEAT_ONE_LINE,// Notification type for 2
            NOTIFICATION_REPEAT_ONE_LINE,// Notification type for 3
            NOTIFICATION_REPEAT_TWO_LINE,// Notification type for 4
            NOTIFICATION_REPEAT_TWO_LINE,// Notification type for 5
            NOTIFICATION_REPEAT_ONE_LINE_NOCOUNT,// Notification type for 6
            NOTIFICATION_REPEAT_ONE_LINE_NOCOUNT,// Notification type for 7
            NOTIFICATION_REPEAT_FOUR_LINE,// Notification type for 8
            NOTIFICATION_REPEAT_FOUR_LINE,// Notification type for 9
            NOTIFICATION_REPEAT_FOUR_LINE,// Notification type for 10
            NOTIFICATION_REPEAT_FOUR_LINE,// Notification type for 11
            NOTIFICATION_REPEAT_FOUR_LINE,// Notification type for 12
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 13
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 14
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 15
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 16
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 17
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 18
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 19
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 20
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 21
            NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE,// Notification type for 22
            NOTIFICATION_NOREPEAT_TWO_LINE// Notification type for 23
    };
    String[] hindiVerseLabels={"दोहा 1","दोहा 2","चौपाई 1-2","चौपाई 3-4","चौपाई 5-6","चौपाई 7-8","चौपाई 9-10","चौपाई 11-12","चौपाई 13-14","चौपाई 15-16","चौपाई 17-18","चौपाई 19-20",
    "चौपाई 21-22","चौपाई 23-24","चौपाई 25-26","चौपाई 27-28","चौपाई 29-30","चौपाई 31-32","चौपाई 33-34","चौपाई 35-36","चौपाई 37-38","चौपाई 39-40","दोहा 3"};
    /**
     * These single-entry rows fill positions 1 to 12. Those rows use REPEAT layouts, which build
     * their title from the count and never read these arrays.
     */
    String[] blankTitles1={""};
    String[] blankTitles2={""};
    String[] blankTitles3={""};
    String[] blankTitles4={""};
    String[] blankTitles5={""};
    String[] blankTitles6={""};
    String[] blankTitles7={""};
    String[] blankTitles8={""};
    String[] blankTitles9={""};
    String[] blankTitles10={""};
    String[] blankTitles11={""};
    String[] blankTitles12={""};
    /**
     * Each title array has one entry because the two-line no-title layout always reads index 0.
     * Every notification of that aarti therefore shows the same title.
     */
    String[] ekOnkarSatnamTitles={"इक ओंकार सतनाम"};
    String[] vishnuAartiTitles={"विष्णु आरती"};
    String[] durgaAartiTitles={"दुर्गा आरती"};
    String[] ganeshAartiTitles={"गणेश आरती"};
    String[] ganeshAartiTitlesAlt={"गणेश आरती"};
    String[] jayRaghunandanTitles={"जय रघुनंदन"};
    String[] shivaAartiTitles={"शिव आरती"};
    String[] shivaMantraTitles={"शिव मंत्र"};
    String[] lakshmiAartiTitles={"लक्ष्मी आरती"};
    String[] kunjBihariAartiTitles={"कुंज बिहारी आरती"};
    /**
     * Built the same way as hindiVerseLabels: 23 labels titling the 23 groups of four lines in
     * englishVerseLineIds.
     */
    String[] englishVerseLabels={"Doha 1","Doha 2","Chaupai 1-2","Chaupai 3-4","Chaupai 5-6","Chaupai 7-8","Chaupai 9-10","Chaupai 11-12","Chaupai 13-14","Chaupai 15-16","Chaupai 17-18","Chaupai 19-20",
            "Chaupai 21-22","Chaupai 23-24","Chaupai 25-26","Chaupai 27-28","Chaupai 29-30","Chaupai 31-32","Chaupai 33-34","Chaupai 35-36","Chaupai 37-38","Chaupai 39-40","Doha 3"};
    /**
     * Row order defines what each mantra index means. It must match notificationTypes and
     * textIdsByMantra position for position.
     */
    String[][] verseLabelsByMantra = {
            hindiVerseLabels,
            blankTitles1,
            blankTitles2,
            blankTitles3,
            blankTitles4,
            blankTitles5,
            blankTitles6,
            blankTitles7,
            blankTitles8,
            blankTitles9,
            blankTitles10,
            blankTitles11,
            blankTitles12,
            ekOnkarSatnamTitles,
            vishnuAartiTitles,
            durgaAartiTitles,
            ganeshAartiTitles,
            ganeshAartiTitlesAlt,
            jayRaghunandanTitles,
            shivaAartiTitles,
            shivaMantraTitles,
            lakshmiAartiTitles,
            kunjBihariAartiTitles,
            englishVerseLabels
    };
    /**
     * Holds 92 ids, which is 23 groups of four. This is exactly enough for notification numbers 1
     * to 23 under the four-line step used by NOTIFICATION_NOREPEAT_TWO_LINE.
     */
    int[] hindiVerseLineIds = {Strings.hindiVerseLine1,Strings.hindiVerseLine2,Strings.hindiVerseLine3,Strings.hindiVerseLine4,Strings.hindiVerseLine5,Strings.hindiVerseLine6,Strings.hindiVerseLine7,Strings.hindiVerseLine8,
            Strings.hindiVerseLine9,Strings.hindiVerseLine10,Strings.hindiVerseLine11,Strings.hindiVerseLine12,Strings.hindiVerseLine13,Strings.hindiVerseLine14,Strings.hindiVerseLine15,Strings.hindiVerseLine16,
            Strings.hindiVerseLine17,Strings.hindiVerseLine18,Strings.hindiVerseLine19,Strings.hindiVerseLine20,Strings.hindiVerseLine21,Strings.hindiVerseLine22,Strings.hindiVerseLine23,Strings.hindiVerseLine24,
            Strings.hindiVerseLine25,Strings.hindiVerseLine26,Strings.hindiVerseLine27,Strings.hindiVerseLine28,Strings.hindiVerseLine29,Strings.hindiVerseLine30,Strings.hindiVerseLine31,Strings.hindiVerseLine32,
            Strings.hindiVerseLine33,Strings.hindiVerseLine34,Strings.hindiVerseLine35,Strings.hindiVerseLine36,Strings.hindiVerseLine37,Strings.hindiVerseLine38,Strings.hindiVerseLine39,Strings.hindiVerseLine40,
            Strings.hindiVerseLine41,Strings.hindiVerseLine42,Strings.hindiVerseLine43,Strings.hindiVerseLine44,Strings.hindiVerseLine45,Strings.hindiVerseLine46,Strings.hindiVerseLine47,Strings.hindiVerseLine48,
            Strings.hindiVerseLine49,Strings.hindiVerseLine50,Strings.hindiVerseLine51,Strings.hindiVerseLine52,Strings.hindiVerseLine53,Strings.hindiVerseLine54,Strings.hindiVerseLine55,Strings.hindiVerseLine56,
            Strings.hindiVerseLine57,Strings.hindiVerseLine58,Strings.hindiVerseLine59,Strings.hindiVerseLine60,Strings.hindiVerseLine61,Strings.hindiVerseLine62,Strings.hindiVerseLine63,Strings.hindiVerseLine64,
            Strings.hindiVerseLine65,Strings.hindiVerseLine66,Strings.hindiVerseLine67,Strings.hindiVerseLine68,Strings.hindiVerseLine69,Strings.hindiVerseLine70,Strings.hindiVerseLine71,Strings.hindiVerseLine72,
            Strings.hindiVerseLine73,Strings.hindiVerseLine74,Strings.hindiVerseLine75,Strings.hindiVerseLine76,Strings.hindiVerseLine77,Strings.hindiVerseLine78,Strings.hindiVerseLine79,Strings.hindiVerseLine80,
            Strings.hindiVerseLine81,Strings.hindiVerseLine82,Strings.hindiVerseLine83,Strings.hindiVerseLine84,Strings.hindiVerseLine85,Strings.hindiVerseLine86,Strings.hindiVerseLine87,Strings.hindiVerseLine88,
            Strings.hindiVerseLine89,Strings.hindiVerseLine90,Strings.hindiVerseLine91,Strings.hindiVerseLine92};
    /**
     * Rows 1, 2, 3, 6 and 7 use one-line repeat layouts, which read only index 0. The blank
     * entries are never reached.
     */
    int[] mantraLineOneIds = {Strings.mantraLineOne,Strings.blankLine,Strings.blankLine,Strings.blankLine};
    int[] mantraLineTwoIds = {Strings.mantraLineTwo,Strings.blankLine,Strings.blankLine,Strings.blankLine};
    int[] mantraLineThreeIds = {Strings.mantraLineThree,Strings.blankLine,Strings.blankLine,Strings.blankLine};
    /**
     * Rows 4 and 5 use the two-line repeat layout, which reads indices 0 and 1. Both hold the same
     * id here, so that line is shown twice.
     */
    int[] mantraLineFourIds = {Strings.mantraLineFour,Strings.mantraLineFour,Strings.blankLine,Strings.blankLine};
    int[] mantraLineFiveIds = {Strings.mantraLineFive,Strings.mantraLineFive,Strings.blankLine,Strings.blankLine};
    int[] mantraLineSixIds = {Strings.mantraLineSix,Strings.blankLine,Strings.blankLine,Strings.blankLine};
    int[] mantraLineSevenIds = {Strings.mantraLineSeven,Strings.blankLine,Strings.blankLine,Strings.blankLine};
    /**
     * Rows 8 to 12 use the four-line repeat layout, which reads all four entries on every
     * notification.
     */
    int[] stanzaOneLineIds = {Strings.stanzaOneLine1,Strings.stanzaOneLine2,Strings.stanzaOneLine3,Strings.stanzaOneLine4};
    int[] stanzaTwoLineIds = {Strings.stanzaTwoLine1,Strings.stanzaTwoLine2,Strings.stanzaTwoLine3,Strings.stanzaTwoLine4};
    int[] stanzaThreeLineIds = {Strings.stanzaThreeLine1,Strings.stanzaThreeLine2,Strings.stanzaThreeLine3,Strings.stanzaThreeLine4};
    int[] stanzaFourLineIds = {Strings.stanzaFourLine1,Strings.stanzaFourLine2,Strings.stanzaFourLine3,Strings.stanzaFourLine4};
    int[] stanzaFiveLineIds = {Strings.stanzaFiveLine1,Strings.stanzaFiveLine2,Strings.stanzaFiveLine3,Strings.stanzaFiveLine4};
    /**
     * Aarti rows advance two lines per notification. Ten lines are enough for notification numbers
     * 1 to 5, and number 6 would index past the end.
     */
    int[] ekOnkarSatnamLineIds = {Strings.ekOnkarSatnamLine1,Strings.ekOnkarSatnamLine2,Strings.ekOnkarSatnamLine3,Strings.ekOnkarSatnamLine4,Strings.ekOnkarSatnamLine5,
            Strings.ekOnkarSatnamLine6,Strings.ekOnkarSatnamLine7,Strings.ekOnkarSatnamLine8,Strings.ekOnkarSatnamLine9,Strings.ekOnkarSatnamLine10};
    int[] vishnuAartiLineIds = {Strings.vishnuAartiLine1,Strings.vishnuAartiLine2,Strings.vishnuAartiLine3,Strings.vishnuAartiLine4,Strings.vishnuAartiLine5,Strings.vishnuAartiLine6,
            Strings.vishnuAartiLine7,Strings.vishnuAartiLine8,Strings.vishnuAartiLine9,Strings.vishnuAartiLine10,Strings.vishnuAartiLine11,Strings.vishnuAartiLine12,
            Strings.vishnuAartiLine13,Strings.vishnuAartiLine14,Strings.vishnuAartiLine15,Strings.vishnuAartiLine16,Strings.vishnuAartiLine17,Strings.vishnuAartiLine18,
            Strings.vishnuAartiLine19,Strings.vishnuAartiLine20};
    /**
     * At two lines per notification, these 28 lines cover notification numbers 1 to 14.
     */
    int[] durgaAartiLineIds = {Strings.durgaAartiLine1,Strings.durgaAartiLine2,Strings.durgaAartiLine3,Strings.durgaAartiLine4,Strings.durgaAartiLine5,Strings.durgaAartiLine6,
            Strings.durgaAartiLine7,Strings.durgaAartiLine8,Strings.durgaAartiLine9,Strings.durgaAartiLine10,Strings.durgaAartiLine11,Strings.durgaAartiLine12,
            Strings.durgaAartiLine13,Strings.durgaAartiLine14,Strings.durgaAartiLine15,Strings.durgaAartiLine16,Strings.durgaAartiLine17,Strings.durgaAartiLine18,
            Strings.durgaAartiLine19,Strings.durgaAartiLine20,Strings.durgaAartiLine21,Strings.durgaAartiLine22,Strings.durgaAartiLine23,Strings.durgaAartiLine24,
            Strings.durgaAartiLine25,Strings.durgaAartiLine26,Strings.durgaAartiLine27,Strings.durgaAartiLine28};
    int[] ganeshAartiLineIds = {Strings.ganeshAartiLine1,Strings.ganeshAartiLine2,Strings.ganeshAartiLine3,Strings.ganeshAartiLine4,Strings.ganeshAartiLine5,Strings.ganeshAartiLine6,
            Strings.ganeshAartiLine7,Strings.ganeshAartiLine8,Strings.ganeshAartiLine9,Strings.ganeshAartiLine10,Strings.ganeshAartiLine11,Strings.ganeshAartiLine12,
            Strings.ganeshAartiLine13,Strings.ganeshAartiLine14,Strings.ganeshAartiLine15,Strings.ganeshAartiLine16,Strings.ganeshAartiLine17,Strings.ganeshAartiLine18};
    int[] ganeshAartiAltLineIds = {Strings.ganeshAartiAltLine1,Strings.ganeshAartiAltLine2,Strings.ganeshAartiAltLine3,Strings.ganeshAartiAltLine4,Strings.ganeshAartiAltLine5,
            Strings.ganeshAartiAltLine6,Strings.ganeshAartiAltLine7,Strings.ganeshAartiAltLine8,Strings.ganeshAartiAltLine9,Strings.ganeshAartiAltLine10,
            Strings.ganeshAartiAltLine11,Strings.ganeshAartiAltLine12,Strings.ganeshAartiAltLine13,Strings.ganeshAartiAltLine14,Strings.ganeshAartiAltLine15,
            Strings.ganeshAartiAltLine16};
    int[] jayRaghunandanLineIds = {Strings.jayRaghunandanLine1,Strings.jayRaghunandanLine2,Strings.jayRaghunandanLine3,Strings.jayRaghunandanLine4,Strings.jayRaghunandanLine5,
            Strings.jayRaghunandanLine6,Strings.jayRaghunandanLine7,Strings.jayRaghunandanLine8,Strings.jayRaghunandanLine9,Strings.jayRaghunandanLine10,
            Strings.jayRaghunandanLine11,Strings.jayRaghunandanLine12,Strings.jayRaghunandanLine13,Strings.jayRaghunandanLine14,Strings.jayRaghunandanLine15,
            Strings.jayRaghunandanLine16,Strings.jayRaghunandanLine17,Strings.jayRaghunandanLine18,Strings.jayRaghunandanLine19,Strings.jayRaghunandanLine20};
    int[] shivaAartiLineIds = {Strings.shivaAartiLine1,Strings.shivaAartiLine2,Strings.shivaAartiLine3,Strings.shivaAartiLine4,Strings.shivaAartiLine5,Strings.shivaAartiLine6,
            Strings.shivaAartiLine7,Strings.shivaAartiLine8,Strings.shivaAartiLine9,Strings.shivaAartiLine10,Strings.shivaAartiLine11,Strings.shivaAartiLine12,
            Strings.shivaAartiLine13,Strings.shivaAartiLine14,Strings.shivaAartiLine15,Strings.shivaAartiLine16,Strings.shivaAartiLine17,Strings.shivaAartiLine18};
    int[] shivaMantraLineIds = {Strings.shivaMantraLine1,Strings.shivaMantraLine2,Strings.shivaMantraLine3,Strings.shivaMantraLine4,Strings.shivaMantraLine5,Strings.shivaMantraLine6,
            Strings.shivaMantraLine7,Strings.shivaMantraLine8,Strings.shivaMantraLine9,Strings.shivaMantraLine10,Strings.shivaMantraLine11,Strings.shivaMantraLine12};
    int[] lakshmiAartiLineIds = {Strings.lakshmiAartiLine1,Strings.lakshmiAartiLine2,Strings.lakshmiAartiLine3,Strings.lakshmiAartiLine4,Strings.lakshmiAartiLine5,Strings.lakshmiAartiLine6,
            Strings.lakshmiAartiLine7,Strings.lakshmiAartiLine8,Strings.lakshmiAartiLine9,Strings.lakshmiAartiLine10,Strings.lakshmiAartiLine11,Strings.lakshmiAartiLine12,
            Strings.lakshmiAartiLine13,Strings.lakshmiAartiLine14,Strings.lakshmiAartiLine15,Strings.lakshmiAartiLine16,Strings.lakshmiAartiLine17,Strings.lakshmiAartiLine18};
    int[] kunjBihariAartiLineIds = {Strings.kunjBihariAartiLine1,Strings.kunjBihariAartiLine2,Strings.kunjBihariAartiLine3,Strings.kunjBihariAartiLine4,Strings.kunjBihariAartiLine5,
            Strings.kunjBihariAartiLine6,Strings.kunjBihariAartiLine7,Strings.kunjBihariAartiLine8,Strings.kunjBihariAartiLine9,Strings.kunjBihariAartiLine10,
            Strings.kunjBihariAartiLine11,Strings.kunjBihariAartiLine12,Strings.kunjBihariAartiLine13,Strings.kunjBihariAartiLine14,Strings.kunjBihariAartiLine15,
            Strings.kunjBihariAartiLine16,Strings.kunjBihariAartiLine17,Strings.kunjBihariAartiLine18,Strings.kunjBihariAartiLine19,Strings.kunjBihariAartiLine20,
            Strings.kunjBihariAartiLine21,Strings.kunjBihariAartiLine22};
    /**
     * Has the same 92-id, 23-group shape as hindiVerseLineIds, paired with englishVerseLabels for
     * row 23.
     */
    int[] englishVerseLineIds = {Strings.englishVerseLine1,Strings.englishVerseLine2,Strings.englishVerseLine3,Strings.englishVerseLine4,Strings.englishVerseLine5,Strings.englishVerseLine6,
            Strings.englishVerseLine7,Strings.englishVerseLine8,Strings.englishVerseLine9,Strings.englishVerseLine10,Strings.englishVerseLine11,Strings.englishVerseLine12,
            Strings.englishVerseLine13,Strings.englishVerseLine14,Strings.englishVerseLine15,Strings.englishVerseLine16,Strings.englishVerseLine17,Strings.englishVerseLine18,
            Strings.englishVerseLine19,Strings.englishVerseLine20,Strings.englishVerseLine21,Strings.englishVerseLine22,Strings.englishVerseLine23,Strings.englishVerseLine24,
            Strings.englishVerseLine25,Strings.englishVerseLine26,Strings.englishVerseLine27,Strings.englishVerseLine28,Strings.englishVerseLine29,Strings.englishVerseLine30,
            Strings.englishVerseLine31,Strings.englishVerseLine32,Strings.englishVerseLine33,Strings.englishVerseLine34,Strings.englishVerseLine35,Strings.englishVerseLine36,
            Strings.englishVerseLine37,Strings.englishVerseLine38,Strings.englishVerseLine39,Strings.englishVerseLine40,Strings.englishVerseLine41,Strings.englishVerseLine42,
            Strings.englishVerseLine43,Strings.englishVerseLine44,Strings.englishVerseLine45,Strings.englishVerseLine46,Strings.englishVerseLine47,Strings.englishVerseLine48,
            Strings.englishVerseLine49,Strings.englishVerseLine50,Strings.englishVerseLine51,Strings.englishVerseLine52,Strings.englishVerseLine53,Strings.englishVerseLine54,
            Strings.englishVerseLine55,Strings.englishVerseLine56,Strings.englishVerseLine57,Strings.englishVerseLine58,Strings.englishVerseLine59,Strings.englishVerseLine60,
            Strings.englishVerseLine61,Strings.englishVerseLine62,Strings.englishVerseLine63,Strings.englishVerseLine64,Strings.englishVerseLine65,Strings.englishVerseLine66,
            Strings.englishVerseLine67,Strings.englishVerseLine68,Strings.englishVerseLine69,Strings.englishVerseLine70,Strings.englishVerseLine71,Strings.englishVerseLine72,
            Strings.englishVerseLine73,Strings.englishVerseLine74,Strings.englishVerseLine75,Strings.englishVerseLine76,Strings.englishVerseLine77,Strings.englishVerseLine78,
            Strings.englishVerseLine79,Strings.englishVerseLine80,Strings.englishVerseLine81,Strings.englishVerseLine82,Strings.englishVerseLine83,Strings.englishVerseLine84,
            Strings.englishVerseLine85,Strings.englishVerseLine86,Strings.englishVerseLine87,Strings.englishVerseLine88,Strings.englishVerseLine89,Strings.englishVerseLine90,
            Strings.englishVerseLine91,Strings.englishVerseLine92};
    /**
     * Each row is the list of string resource ids for one mantra index. How many of its entries
     * are read, and at which offsets, depends on that index's layout in notificationTypes.
     */
    int[][] textIdsByMantra = {
            hindiVerseLineIds,
            mantraLineOneIds,
            mantraLineTwoIds,
            mantraLineThreeIds,
            mantraLineFourIds,
            mantraLineFiveIds,
            mantraLineSixIds,
            mantraLineSevenIds,
            stanzaOneLineIds,
            stanzaTwoLineIds,
            stanzaThreeLineIds,
            stanzaFourLineIds,
            stanzaFiveLineIds,
            ekOnkarSatnamLineIds,
            vishnuAartiLineIds,
            durgaAartiLineIds,
            ganeshAartiLineIds,
            ganeshAartiAltLineIds,
            jayRaghunandanLineIds,
            shivaAartiLineIds,
            shivaMantraLineIds,
            lakshmiAartiLineIds,
            kunjBihariAartiLineIds,
            englishVerseLineIds

    };
    /**
     * Builds and posts the notification for the next step. It first raises the stored counter,
     * then uses the new number to pick the text, update the progress preference, attach button
     * intents and choose between the in-progress and final button sets. The title and message
     * parameters are not read; the text comes from the tables.
     */
    private void showNotification(Context context, String title, String message) {
        // Gives a 1-based step number. The first call after resetNotificationCounter returns 1.
        // The number also serves as the notification id and as the PendingIntent request code.
        int notificationId = incrementNotificationCounter(context);

        // These stay empty if the layout matches none of the branches below.
        String notificationTitleToSend="";
        String notificationMessageToSend="";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the selected mantra index, defaulting to 0, which is the Hindi verse row. Every
        // lookup below reads the same preference again.
        String notificationType = notificationTypes[sharedPreferences.getInt("select_mantra_string", 0)];
        // Compares by reference. This matches because notificationTypes holds these same constant
        // references; an equal string built some other way would match no branch.
        if (notificationType == NOTIFICATION_NOREPEAT_TWO_LINE_NOTITLE) {

            // The title always comes from index 0, the row's single title entry.
            notificationTitleToSend=verseLabelsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][0];//setting aarti title here

            //below is for aarti two mantra notification
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(2 * notificationId) - 2]);
            String message2 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(2 * notificationId) - 1]);
            String multilineText = message1 + "\n" + message2;

            notificationMessageToSend=multilineText;//setting aarti verse here

        }
        if (notificationType == NOTIFICATION_NOREPEAT_TWO_LINE) {

            notificationTitleToSend=verseLabelsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][notificationId-1];
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 4]);
            String message2 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 3]);

            String message3 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 2]);
            String message4 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 1]);
            // Pairs the four lines into two displayed rows, like "a, b" then "c, d".
            String multilineText = message1 + ", " + message2 + "\n" + message3 + ", " + message4;

            notificationMessageToSend=multilineText;

        }
        // Uses the same label and line offsets as the two-line verse layout, but puts each line on
        // its own row.
        if (notificationType == NOTIFICATION_NOREPEAT_FOUR_LINE) {
            notificationTitleToSend=verseLabelsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][notificationId-1];

            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 4]);
            String message2 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 3]);
            String message3 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 2]);
            String message4 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][(4 * notificationId) - 1]);
            String multilineText = message1 + "\n" + message2 + "\n" + message3 + "\n" + message4;

            notificationMessageToSend=multilineText;

        }
        if (notificationType == NOTIFICATION_REPEAT_ONE_LINE) {

            notificationTitleToSend=(notificationId) + " / " + MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)];
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][0]);
            String multilineText = message1 + " - " +(notificationId);

            notificationMessageToSend=multilineText;

        }
        if (notificationType == NOTIFICATION_REPEAT_ONE_LINE_NOCOUNT) {

            notificationTitleToSend=(notificationId) + " / " + MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)];
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][0]);
            notificationMessageToSend=message1;

        }
        if (notificationType == NOTIFICATION_REPEAT_TWO_LINE) {

            notificationTitleToSend=notificationId + " / " + MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)];
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][0]);
            String message2 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][1]);
            String multilineText = message1 + "\n" + message2;

            notificationMessageToSend=multilineText;

        }
        if (notificationType == NOTIFICATION_REPEAT_FOUR_LINE) {
            notificationTitleToSend=notificationId + " / " + MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)];
            String message1 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][0]);
            String message2 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][1]);

            String message3 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][2]);
            String message4 = context.getResources().getString(textIdsByMantra[sharedPreferences.getInt("select_mantra_string", 0)][3]);
            String multilineText = message1 + ", " + message2 + "\n" + message3 + ", " + message4;

            notificationMessageToSend=multilineText;

        }


        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Appends the current title to the stored running-mantra name for display elsewhere. The
        // two suffix texts differ only in their verb ending, and which one is used depends on
        // whether the mantra type equals "Aarti".
        if(MantraData.mantraTypes[sharedPreferences.getInt("select_mantra_string", 0)]!="Aarti") {
            editor.putString("runningmantraprogress_string", sharedPreferences.getString("running_mantra_string", "") + "\n\n" + notificationTitleToSend+" चल रहा हैं");//setting the running mantra name according to notification displayed
        }
        else{
            editor.putString("runningmantraprogress_string", sharedPreferences.getString("running_mantra_string", "") + "\n\n" + notificationTitleToSend+" चल रही हैं");//setting the running aarti name according to notification displayed
        }
        // commit writes synchronously, so the progress text is stored before the notification
        // appears.
        editor.commit();

        // Create an intent for the dismiss action button
        Intent dismissIntent = new Intent(context, NotificationScheduler.class);
        // This broadcast comes back to this receiver and is handled by the dismiss_action branch
        // of onReceive. The id extra says which notification to cancel.
        dismissIntent.setAction("dismiss_action");
        dismissIntent.putExtra("notification_id", notificationId);

        // Using the step number as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras if a number is reused after a reset, and
        // FLAG_IMMUTABLE is required on Android S and later.
        PendingIntent dismissPendingIntent =
                PendingIntent.getBroadcast(context, notificationId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);

        // Create an intent for the open app action button
        Intent openAppIntent = new Intent(context, MainActivity.class);
        // This opens MainActivity with an extra asking it to show its notification dialog. Its
        // differing action and activity type keep it separate from the dismiss broadcast, even
        // though both share the request code.
        openAppIntent.setAction("open_action");
        openAppIntent.putExtra("notification_id", notificationId);
        openAppIntent.putExtra("mainactivity","open_notification_dialog");

        PendingIntent openAppPendingIntent =
                PendingIntent.getActivity(context, notificationId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);

        //open app for completed notification
        Intent completedOpenAppIntent = new Intent(context, MainActivity.class);
        // Used only by the final step's "Open App" button, so MainActivity can tell a finished
        // sequence from a running one.
        completedOpenAppIntent.setAction("completed_open_app");
        completedOpenAppIntent.putExtra("notification_id", notificationId);


        PendingIntent completedOpenAppPendingIntent =
                PendingIntent.getActivity(context, notificationId, completedOpenAppIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);

        // Create the notification
        NotificationCompat.Builder builder;
        if(notificationId<MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)]){
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(Drawables.notificationIcon)
                    .setContentTitle(notificationTitleToSend)
                    .setContentText(notificationMessageToSend)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessageToSend))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .addAction(Drawables.notificationIcon, "I have read", dismissPendingIntent)
                    .addAction(Drawables.notificationIcon, "Stop "+MantraData.mantraTypes[sharedPreferences.getInt("select_mantra_string", 0)], openAppPendingIntent)
                    .setAutoCancel(true);

        }
        else{
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(Drawables.notificationIcon)
                    .setContentTitle(notificationTitleToSend)
                    .setContentText(notificationMessageToSend)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessageToSend))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .addAction(Drawables.notificationIcon, MantraData.mantraTypes[sharedPreferences.getInt("select_mantra_string", 0)]+" Completed", dismissPendingIntent)
                    .addAction(Drawables.notificationIcon, "Open App", completedOpenAppPendingIntent)
                    .setAutoCancel(true);
        }


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel must exist on Android O and later before notify. Creating it again with the
        // same id does not reset user changes. Each step posts under its own id, so earlier
        // notifications stay until cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel if necessary
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Issue the notification
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Resets the counter first, so a later scheduleAlarm starts again at step 1. It then cancels
     * the alarm and stores status 0 to mark reminders as off.
     */
    public void stopReminders(Context context) {

        resetNotificationCounter(context);
        cancelAlarm(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notification_status", 0);
        editor.commit();

    }

    /**
     * Builds the same intent as scheduleAlarm (same component, no action, request code 0) so
     * AlarmManager can match it. Intent matching ignores flags, so the flag choice below does not
     * affect the match.
     */
    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationScheduler.class);
        PendingIntent pendingIntent;
        // Android S and later requires an explicit mutability flag, so FLAG_IMMUTABLE is used
        // there and FLAG_UPDATE_CURRENT on older releases. scheduleAlarm uses the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        }
        else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Counts notifications the user has acted on. It reads the stored value, adds one, writes it
     * back and mirrors it into mantraCount. It starts from 0 when the key is absent.
     */
    public void incrementMantraCount(Context context) {
        SharedPreferences sharedPreferencesMantraCount = PreferenceManager.getDefaultSharedPreferences(context);
        // Retrieve the counter value from SharedPreferences
        mantraCount = sharedPreferencesMantraCount.getInt("mantra_count_in_notification_string", 0);
        SharedPreferences.Editor editorMantraCount = sharedPreferencesMantraCount.edit();
        editorMantraCount.putInt("mantra_count_in_notification_string", ++mantraCount);
        editorMantraCount.commit();
    }
    /**
     * Does a read, increment and commit on the stored counter and returns the new value. A missing
     * key counts as 0, so the first call returns 1.
     */
    public int incrementNotificationCounter(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Retrieve the counter value from SharedPreferences
        notificationCounter = sharedPreferences.getInt("notificationCounter_string", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notificationCounter_string", ++notificationCounter);
        editor.commit();
        return notificationCounter;
    }
    /**
     * Clears both the stored counter and its static mirror, so the next
     * incrementNotificationCounter returns 1.
     */
    public void resetNotificationCounter(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notificationCounter_string", 0);
        editor.commit();
        notificationCounter = 0;
    }
    /**
     * Starts the sequence. It registers a repeating wake-up alarm that broadcasts an action-less
     * intent to this receiver and marks reminders as on. Because the start time is now, the first
     * step is due right away.
     */
    public void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(context, NotificationScheduler.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored position selects an entry of MantraData.intervalOptions and defaults to
        // position 1. The value is used as minutes.
        intervalMinutes = MantraData.intervalOptions[sharedPreferences.getInt("time_interval_position_string", 1)];

        // Converts minutes to milliseconds, so 5 minutes gives 300000. Being inexact, the alarm
        // lets the system shift or batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMinutes * 60 * 1000, pendingIntent);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Set to 1 here. stopReminders sets it back to 0, and so does onReceive once the final
        // step is posted.
        editor.putInt("notification_status", 1);
        editor.commit();

    }
    /**
     * Fetched only when a sequence completes, just before its completion event is logged.
     */
    private FirebaseAnalytics analytics;

    /**
     * Handles both the alarm ticks and the notification buttons. A dismiss action cancels its
     * notification and counts a read. Any other intent is checked against the total first: it
     * stops the sequence, handles open_action, or posts the next step.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
         if ("dismiss_action".equals(intent.getAction())) {
            // Defaults to id 0 when the extra is absent.
            int notificationId = intent.getIntExtra("notification_id", 0);
            incrementMantraCount(context);
            // Handle dismissal action
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } else {
             SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
             // The stored count outlives the process, which may have been killed since the last alarm.
             notificationCounter = sharedPreferences.getInt("notificationCounter_string", 0);

             // All notifications of the selected mantra were shown: stop and log completion
             if (notificationCounter > MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)] - 1) {
                 // counter > total - 1 is the same as counter >= total. With a total of 14, the
                 // tick after step 14 lands here, cancels the alarm and resets the counter instead
                 // of posting a step 15.
                 stopReminders(context);
                 Bundle bundle = new Bundle();
                 bundle.putString("Mantra_jaap_completed", "Mantra_jaap_completed");
                 // Logs one event per completed sequence, with a bundle holding a single fixed
                 // parameter.
                 analytics = FirebaseAnalytics.getInstance(context);
                 analytics.logEvent("Mantra_jaap_completed", bundle);
             }
             else if ("open_action".equals(intent.getAction())) {
                // Counts a read and cancels the notification named by the extra, like dismiss. The
                // alarm keeps running.
                int notificationId = intent.getIntExtra("notification_id", 0);
                // Handle open app action
                incrementMantraCount(context);


                // Cancel the notification
                 NotificationManager notificationManager =
                 (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                 notificationManager.cancel(notificationId);


            } else {
                // showNotification updates the static counter through
                // incrementNotificationCounter, so the check below sees the step number just
                // posted.
                showNotification(context, "", "");
                // Once the final step is posted, the status is cleared. The alarm itself is
                // cancelled by the stop branch on the following tick.
                if (notificationCounter == MantraData.totalNotifications[sharedPreferences.getInt("select_mantra_string", 0)]) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("notification_status", 0);
                    editor.commit();
                }
            }
             }
        // This is checked on its own after the chain above has run. It counts a read and cancels
        // the notification named by the extra.
        if ("completed_open_app".equals(intent.getAction())) {
            int notificationId = intent.getIntExtra("notification_id", 0);
            // Handle open app action
            incrementMantraCount(context);
            // Cancel the notification
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling an id that is not showing has no effect.
            notificationManager.cancel(notificationId);
        }
    }
}
