/*
 * Robolectric tests that reach the ramnaam counting screen the way a user does, from the main
 * screen through the settings menu. They check its bead grid, its round and running totals, the
 * switch to book and share buttons when a round ends, sharing as an image or as text, the result
 * it returns to its caller, and its banner. Each test seeds the saved total in default shared
 * preferences before opening the screen. ProgressStore's static flags and the captured analytics
 * events are reset before every test. The paused main looper is advanced by hand, so delayed work
 * runs only when a test asks for it.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import helpers.AdRemovalChecker;
import helpers.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class RamNaamTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's analytics instance exposes the names it has logged as a list. Tests read
     * it to see which events their taps produced and clear it to ignore earlier ones.
     */
    private final List<String> events = FirebaseAnalytics.getInstance(app).loggedEvents;

    @Before
    public void reset() {
        // ProgressStore keeps these flags in static fields, which outlive a single test. Without
        // this reset, a test that sets them would change what later tests see, such as the banner
        // height.
        ProgressStore.writeCompleted = false;
        ProgressStore.findCompleted = false;
        ProgressStore.shareCompleted = false;
        events.clear();
        // FileProvider keeps its roots statically, while each Robolectric test has its own cache folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** MainActivity -> Menu -> settings -> the given menu button, as a user gets there. */
    static Activity openFromMenu(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_button).performClick();
        // Settings is built from the intent the main screen really started, so the test fails if
        // the menu button stops leading there.
        settings menu = Robolectric.buildActivity(settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(buttonId).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Only R.id.ramnaam maps to ramnaam; any other id is expected to start findramnaam, and
        // the assertion below checks it.
        Class<? extends Activity> type = buttonId == R.id.ramnaam ? ramnaam.class : findramnaam.class;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private ramnaam open(int savedTotal) {
        // commit writes synchronously, so the total is stored before the screen reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("update_total_count_string", savedTotal).commit();
        ramnaam screen = (ramnaam) openFromMenu(R.id.ramnaam);
        // Running queued work and then clearing events leaves only the events caused by the test's
        // own taps. The single-event check in the tap-order test relies on this.
        idle();
        events.clear();
        return screen;
    }

    static void idle() {
        // Runs every main-looper task due within the next three seconds. Without it, the delayed
        // grid reset after the book tap would never be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(View v) {
        // A bead's background may be a plain color or a shaped drawable, so both are reduced to
        // one int. The tests expect 0 for a bead not yet painted.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor()
                : ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private int color(int drawableId) {
        // Expected colors come from applying the same drawable resource to a throwaway view, so
        // the tests follow the resources rather than hard-coded values.
        View v = new View(app);
        v.setBackgroundResource(drawableId);
        return color(v);
    }

    private static void tap(ramnaam screen, int times) {
        for (int i = 0; i < times; i++) {
            screen.ramnaam_button.performClick();
        }
    }

    @Test
    public void opensFromMenuWithEmptyRoundAndSavedTotal() {
        ramnaam screen = open(41);
        assertEquals("0 / 108", text(screen, R.id.textView_currentcount));
        assertEquals("41", text(screen, R.id.textView_totalcount));
        assertEquals(View.VISIBLE, screen.ramnaam_button.getVisibility());
        assertEquals(View.VISIBLE, screen.ramnaam_transparent_button.getVisibility());
        for (Button b : screen.button) {
            assertEquals(0, color(b));
        }
        screen.findViewById(R.id.back_bttn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Defaulting to true makes this fail unless the extra is present and false, which is what
        // leaving an unfinished round reports.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("key_write_ram_naam_completed", true));
    }

    @Test
    public void eachTapPaintsTheNextBeadInOrderAndAddsToTotal() {
        // Seeding 106 and tapping three times gives 109, checked both on screen and in the stored
        // preference.
        ramnaam screen = open(106);
        screen.ramnaam_button.performClick();
        // The transparent button also counts as a bead, but paints it with the transparent
        // drawable instead of red.
        screen.ramnaam_transparent_button.performClick();
        screen.ramnaam_button.performClick();
        int[] painted = new int[315];
        // Beads fill in a fixed order: the first tap paints index 21, the second 36 and the third
        // 51, each 15 further on. Every other one of the 315 buttons stays 0.
        painted[21] = painted[51] = color(R.drawable.ramtextred);
        painted[36] = color(R.drawable.ramtext_transparent);
        int[] grid = new int[315];
        for (int i = 0; i < 315; i++) {
            grid[i] = color(screen.button[i]);
        }
        assertArrayEquals(painted, grid);
        assertEquals("3 / 108", text(screen, R.id.textView_currentcount));
        assertEquals("109", text(screen, R.id.textView_totalcount));
        assertEquals(109, PreferenceManager.getDefaultSharedPreferences(app).getInt("update_total_count_string", 0));
        // Three taps log exactly one event.
        assertEquals(Arrays.asList("Name_one_hundred_eight"), events);
    }

    @Test
    public void roundStopsAt108WithShareAndBookThenBookResetsTheGrid() {
        ramnaam screen = open(0);
        // 107 taps leave the round open. The 108th sets writeCompleted and turns the two buttons
        // into the book and share buttons.
        tap(screen, 107);
        assertFalse(ProgressStore.writeCompleted);
        tap(screen, 1);
        assertEquals("108 / 108", text(screen, R.id.textView_currentcount));
        assertTrue(ProgressStore.writeCompleted);
        assertEquals(color(R.drawable.ramtextbuttonbook), color(screen.ramnaam_button));
        assertEquals(color(R.drawable.ramsharebutton), color(screen.ramnaam_transparent_button));
        int written = 0;
        for (Button b : screen.button) {
            written += color(b) == color(R.drawable.ramtextred) ? 1 : 0;
        }
        // All 108 taps went through the red button, so exactly 108 beads are red.
        assertEquals(108, written);

        // Tapping the book adds no bead, so the total stays at 108.
        tap(screen, 1); // the book: no 109th bead, the total stays
        assertEquals("108", text(screen, R.id.textView_totalcount));
        // The grid reset is delayed, so it shows only after the looper is advanced.
        idle();
        assertEquals("0 / 108", text(screen, R.id.textView_currentcount));
        for (Button b : screen.button) {
            assertEquals(0, color(b));
        }
        assertEquals(View.VISIBLE, screen.ramnaam_button.getVisibility());
        assertEquals(color(R.drawable.ramtextbuttonred), color(screen.ramnaam_button));
        tap(screen, 1);
        // After the reset, the bead order starts over at index 21 and the total carries on from
        // 108 to 109.
        assertEquals(color(R.drawable.ramtextred), color(screen.button[21]));
        assertEquals("1 / 108", text(screen, R.id.textView_currentcount));
        assertEquals("109", text(screen, R.id.textView_totalcount));

        screen.onBackPressed();
        // Once a round has been finished during this visit, leaving reports true even though the
        // new round shows only 1 / 108.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("key_write_ram_naam_completed", false));
    }

    @Test
    public void shareButtonSharesAPngOfTheButton() throws Exception {
        ramnaam screen = open(0);
        tap(screen, 108);
        // Drops any activity the completed round started, so the next one read is the share
        // intent.
        shadowOf(screen).getNextStartedActivity();
        screen.ramnaam_transparent_button.performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match the FileProvider declared for the package. Clearing the static
        // cache in reset lets it resolve this test's own cache folder.
        assertEquals("brarera.meditatewithmantras.my.package.name.provider", uri.getAuthority());
        byte[] head = new byte[4];
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Opening the URI through the content resolver proves it leads to a real file, and its
            // first four bytes must be the PNG signature.
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        assertTrue(ProgressStore.shareCompleted);
        assertTrue(events.contains("Name_Share"));
        assertEquals("108 / 108", text(screen, R.id.textView_currentcount));
    }

    @Test
    public void shareWithoutAnImageFallsBackToWhatsAppText() {
        ramnaam screen = open(0);
        tap(screen, 108);
        // Laying the book button out at zero size leaves no image to capture, which sends sharing
        // down the text path.
        screen.ramnaam_button.layout(0, 0, 0, 0); // no size: no image to share
        screen.ramnaam_transparent_button.performClick();
        // With no com.whatsapp package installed, the fallback shows a toast and starts nothing.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        screen.ramnaam_transparent_button.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text intent travels inside a chooser, is pinned to WhatsApp and carries a Play Store
        // link.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", text.getPackage());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void bannerLoadsOnlyWhileAdsAreNeitherBoughtNorEarned() {
        // Built directly rather than through the menu. With no flags set and no purchase, the
        // container holds an AdView and has been given a height.
        LinearLayout ads = Robolectric.buildActivity(ramnaam.class).setup().get().findViewById(R.id.adView_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ads.getLayoutParams().height > 0);

        // With all three flags true, the container is collapsed to height 0.
        ProgressStore.writeCompleted = ProgressStore.findCompleted = ProgressStore.shareCompleted = true;
        ads = Robolectric.buildActivity(ramnaam.class).setup().get().findViewById(R.id.adView_container);
        assertEquals(0, ads.getLayoutParams().height);

        // A purchase recorded through AdRemovalChecker stops the AdView from being added at all.
        new AdRemovalChecker(app).setPurchased(true);
        ads = Robolectric.buildActivity(ramnaam.class).setup().get().findViewById(R.id.adView_container);
        assertEquals(0, ads.getChildCount());
    }
}
