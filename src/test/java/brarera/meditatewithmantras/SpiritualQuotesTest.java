/*
 * Drives the spiritual quotes dialog opened from the settings screen, checking which two quotes it
 * shows for today's date, how greeting, background and text colour follow the local hour, how the
 * heading and name boxes save and restore their texts, and that tapping a quote sends a PNG with a
 * greeting through ACTION_SEND. The clock is steered by replacing the JVM default time zone, so
 * every test that calls pinHour relies on restoreZone to put the old zone back, and resetSession
 * clears the static task flags and FileProvider's root cache before each test.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import helpers.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class SpiritualQuotesTest {
    /**
     * Greeting the share text starts with in the morning; the hour table below expects it at 4 and
     * 11 as well as at 10.
     */
    private static final String MORNING = "\u0938\u0941\u092a\u094d\u0930\u092d\u093e\u0924, ";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any pinHour call, so restoreZone can put
     * the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void resetSession() {
        // The three completion flags are static, so a value set by an earlier test would carry
        // over; the share test needs shareCompleted false to prove that tapping a quote sets it.
        ProgressStore.writeCompleted = ProgressStore.findCompleted = ProgressStore.shareCompleted = false;
        // FileProvider keeps its roots statically, while each Robolectric test has its own cache folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void restoreZone() {
        // pinHour changes the JVM-wide default zone, and leaving it in place would shift the clock
        // for later tests.
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now hour:30. */
    private static void pinHour(int hour) {
        // offset is the gap between the target time of day and the current UTC time of day,
        // reduced modulo one day; Java's % keeps the sign, so it lies between minus and plus one
        // day. Example: hour 3 while UTC reads 20:00 gives 3:30 minus 20:00 = -16.5 h.
        long day = 24 * 3600_000L, offset = (hour * 3600_000L + 30 * 60_000L - System.currentTimeMillis() % day) % day;
        // Adding or subtracting a day folds the offset into the range -12 h to +12 h, so -16.5 h
        // becomes +7.5 h and 20:00 UTC shows as 3:30 local. Landing on half past leaves thirty
        // minutes on either side before the hour changes while the test runs.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset < -day / 2 ? offset + day : offset), "pin"));
    }

    /**
     * Clicks the quotes entry on an already set-up settings screen and returns the dialog that
     * click shows, taken as the latest dialog Robolectric recorded.
     */
    private static Dialog openQuotes(settings s) {
        s.findViewById(R.id.spiritualquotes).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the dialog out
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Tapping a quote's layout starts the sharing activity; its intent is read back from the
     * application's record of started activities.
     */
    private Intent tapQuote(Dialog d, int layout) {
        d.findViewById(layout).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void dialogShowsTodaysQuotesAndSharesATappedQuoteAsPng() throws Exception {
        pinHour(10);
        Dialog d = openQuotes(SettingsScreenTest.fromMenu(app));
        assertTrue(d.isShowing());
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH) - 1;
        // Example: on 5 January (MONTH 0) day is 4, so the quotes are suvichar_4 and suvichar_35;
        // on 5 February (MONTH 1) first is 66 and the second quote is suvichar_97.
        int first = today.get(Calendar.MONTH) % 2 == 0 ? day : 62 + day; // sets A and B, else C and D
        assertEquals("suvichar_" + first, text(d, R.id.quote_1));
        assertEquals("suvichar_" + (first + 31), text(d, R.id.quote_2));
        // At 10:30 the first quote takes the dark blue text colour, the same colour the hour table
        // below expects for every probed hour from 4 to 14.
        assertEquals(Color.parseColor("#0B0334"), ((TextView) d.findViewById(R.id.quote_1)).getCurrentTextColor());

        Intent share = tapQuote(d, R.id.quotes1_layout);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(MORNING));
        // The receiving app can read the image behind the content URI only if the intent grants
        // read permission.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://brarera.meditatewithmantras.my.package.name.provider/images/screenshot.jpg", png.toString());
        try (InputStream in = app.getContentResolver().openInputStream(png)) {
            // Only the first four bytes are compared, against the PNG signature, so the check does
            // not depend on what the picture shows.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(in.readAllBytes(), 4));
        }
        assertTrue(ProgressStore.shareCompleted);
    }

    @Test
    public void greetingBackgroundAndColoursFollowTheHour() {
        settings s = SettingsScreenTest.fromMenu(app);
        // Hours come in pairs on both sides of each change: greeting and background switch between
        // 3 and 4, 11 and 12, 14 and 15, and 19 and 20, while the text colour stays the same
        // across 11 and 12. Entry i of each array below belongs to hours[i].
        int[] hours = {3, 4, 11, 12, 14, 15, 19, 20};
        String[] greetings = {"\u0936\u0941\u092d \u0930\u093e\u0924\u094d\u0930\u093f", MORNING, MORNING,
                "\u0906\u092a\u0915\u093e \u0926\u093f\u0928", "\u0906\u092a\u0915\u093e \u0926\u093f\u0928",
                "\u0936\u0941\u092d \u0938\u0902\u0927\u094d\u092f\u093e", "\u0936\u0941\u092d \u0938\u0902\u0927\u094d\u092f\u093e",
                "\u0936\u0941\u092d \u0930\u093e\u0924\u094d\u0930\u093f"};
        int[] backgrounds = {R.drawable.quotesbackgroundnight_2, R.drawable.quotesbackgroundmorning_1,
                R.drawable.quotesbackgroundmorning_1, R.drawable.quotesbackgroundafternoon_1,
                R.drawable.quotesbackgroundafternoon_1, R.drawable.quotesbackgroundevening_1,
                R.drawable.quotesbackgroundevening_1, R.drawable.quotesbackgroundnight_2};
        String[] colours = {"#FFFFFF", "#0B0334", "#0B0334", "#0B0334", "#0B0334", "#2A0602", "#2A0602", "#FFFFFF"};
        // One settings screen serves every hour; each round opens a fresh dialog and cancels it,
        // so the dialog checked is always the one opened under the hour just pinned.
        for (int i = 0; i < hours.length; i++) {
            pinHour(hours[i]);
            Dialog d = openQuotes(s);
            // getCreatedFromResId tells which drawable resource the layout's background was loaded
            // from.
            assertEquals(backgrounds[i], shadowOf(d.findViewById(R.id.quotes1_layout).getBackground()).getCreatedFromResId());
            assertEquals(Color.parseColor(colours[i]), ((TextView) d.findViewById(R.id.quote_2)).getCurrentTextColor());
            // The hour goes into the failure message, since the same assertion runs eight times.
            assertTrue(hours[i] + "h", tapQuote(d, R.id.quotes2_layout).getStringExtra(Intent.EXTRA_TEXT).startsWith(greetings[i]));
            d.findViewById(R.id.cancel_spiritualquotesdialog).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void headingAndNameBoxesShowTheirSavedTextsOnTheQuotes() {
        Dialog d = openQuotes(SettingsScreenTest.fromMenu(app));
        // Before either box is ticked the heading and name on the quotes stay invisible, and the
        // name holds placeholder dots.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.quote_1_footer_heading).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.quote_2_user_name).getVisibility());
        assertEquals(".......", text(d, R.id.quote_2_user_name));
        d.findViewById(R.id.check_box_footer_heading).performClick();
        d.findViewById(R.id.check_box_user_name).performClick();
        ((EditText) d.findViewById(R.id.edittext_footer_heading)).setText("Shubh");
        ((EditText) d.findViewById(R.id.edittext_user_name)).setText("Ravi");
        // Ticking a box shows its text on both quotes, and typed text reaches the quote at once,
        // without any save step.
        assertEquals(View.VISIBLE, d.findViewById(R.id.quote_2_footer_heading).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.quote_1_user_name).getVisibility());
        assertEquals("Ravi", text(d, R.id.quote_2_user_name));

        // A new settings screen reads back what was saved: both boxes ticked, both texts on both
        // quotes, and the saved name as the edit box's hint.
        d = openQuotes(SettingsScreenTest.open(new Intent(app, settings.class)));
        assertTrue(((CheckBox) d.findViewById(R.id.check_box_footer_heading)).isChecked());
        assertTrue(((CheckBox) d.findViewById(R.id.check_box_user_name)).isChecked());
        assertEquals(View.VISIBLE, d.findViewById(R.id.quote_1_footer_heading).getVisibility());
        assertEquals("Shubh", text(d, R.id.quote_1_footer_heading));
        assertEquals("Shubh", text(d, R.id.quote_2_footer_heading));
        assertEquals("Ravi", text(d, R.id.quote_1_user_name));
        assertEquals("Ravi", ((EditText) d.findViewById(R.id.edittext_user_name)).getHint().toString());

        // An emptied field blanks quote two only; quote one and the saved name keep the last text.
        ((EditText) d.findViewById(R.id.edittext_user_name)).setText("");
        assertEquals("", text(d, R.id.quote_2_user_name));
        assertEquals("Ravi", text(d, R.id.quote_1_user_name));
        // The name is stored under update_user_name_text, and an emptied field does not overwrite
        // it.
        assertEquals("Ravi", PreferenceManager.getDefaultSharedPreferences(app).getString("update_user_name_text", ""));

        d.findViewById(R.id.check_box_user_name).performClick();
        assertEquals(View.INVISIBLE, d.findViewById(R.id.quote_2_user_name).getVisibility());
        // The default of true passed to getBoolean means this holds only if false was actually
        // written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("update_check_box_user_name_status", true));
    }
}
