/*
 * Tests the Prashnavali screen, reached through MainActivity's menu and settings. They cover the
 * opening dialog's language toggle, proceed and cancel, and the 225 cell labels. Tapping a cell
 * should light every cell with the same index % 9 and open an answer dialog whose texts, headers,
 * text sizes and analytics event follow that group. Try again should clear the lit cells, and
 * cancel should finish the screen.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrashnavaliTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is cleared before each test, so index checks see only that test's events.
     */
    private final List<String> events = FirebaseAnalytics.getInstance(app).loggedEvents;

    @Before
    public void clearEvents() {
        events.clear();
    }

    /** MainActivity -> Menu -> settings -> its prashnavali button -> the started screen. */
    private Prashnavali open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_button).performClick();
        // Pops the intent the menu click started, then builds that activity by hand.
        Intent toSettings = shadowOf(app).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(settings.class, toSettings).setup().get();
        menu.findViewById(R.id.prashnavali).performClick();
        Intent toPrash = shadowOf(app).getNextStartedActivity();
        assertEquals(Prashnavali.class.getName(), toPrash.getComponent().getClassName());
        return Robolectric.buildActivity(Prashnavali.class, toPrash).setup().get();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Button cell(Activity a, int index) {
        // Cell ids are named b1 to b225, so index 0 is b1.
        return a.findViewById(a.getResources().getIdentifier("b" + (index + 1), "id", a.getPackageName()));
    }

    private static boolean lit(Button b) {
        // A lit cell is #F5A623 and an unlit one #FFEBB5; any other color fails the assert inside
        // lit.
        int color = ((GradientDrawable) b.getBackground()).getColor().getDefaultColor();
        assertTrue(color == Color.parseColor("#F5A623") || color == Color.parseColor("#FFEBB5"));
        return color == Color.parseColor("#F5A623");
    }

    /** Taps cell index; returns the answer dialog it opened. */
    private static Dialog tap(Prashnavali a, int index) {
        cell(a, index).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void assertBody(Dialog d, int n, String lang) {
        boolean hindi = lang.equals("hindi");
        // For example, n = 3 in Hindi expects "chaupai3_Hindi1" and "chaupai3_Hindi2".
        assertEquals("chaupai" + n + (hindi ? "_Hindi1" : "_english1"), text(d, R.id.Chaupai_1));
        assertEquals("chaupai" + n + (hindi ? "_Hindi2" : "_english2"), text(d, R.id.Chaupai_2));
        assertEquals("prasang" + n + "_" + lang, text(d, R.id.Prasang));
        assertEquals("arth" + n + "_" + lang, text(d, R.id.Arth));
    }

    @Test
    public void jobFromSettings() {
        Prashnavali a = open();
        Dialog opening = ShadowDialog.getLatestDialog();
        assertTrue(opening.isShowing());
        assertEquals("opening_dialog_Header_Hindi", text(opening, R.id.openingdialogheader));
        opening.findViewById(R.id.openingdialog_button_proceed).performClick();
        assertFalse(opening.isShowing());
        assertFalse(a.isFinishing());
        for (int i = 0; i < 225; i++) {
            assertEquals(a.buttonLabels[i], cell(a, i).getText().toString());
            assertFalse(cell(a, i).getText().toString().isEmpty());
        }
        assertEquals("सु", cell(a, 0).getText().toString());

        // Cell 20 is in group 20 % 9 = 2, so cells 2 and 218 light with it and cell 21 does not.
        // The group shows answer 3, which is a negative one.
        Dialog answer = tap(a, 20);
        assertTrue(answer.isShowing());
        assertTrue(lit(cell(a, 2)) && lit(cell(a, 20)) && lit(cell(a, 218)));
        assertFalse(lit(cell(a, 21)));
        assertEquals("dialog_Header_Hindi", text(answer, R.id.dialogheader));
        assertBody(answer, 3, "hindi");
        assertEquals("Prashnavali_negative", events.get(events.size() - 1));
        answer.findViewById(R.id.button_Language).performClick();
        assertBody(answer, 3, "english");
        answer.findViewById(R.id.button_Language).performClick();
        assertBody(answer, 3, "hindi");

        // Try again closes the dialog and clears the lit cells, but keeps the screen open.
        answer.findViewById(R.id.button_tryagain).performClick();
        assertFalse(answer.isShowing());
        assertFalse(lit(cell(a, 20)));
        assertFalse(a.isFinishing());

        // Cell 0 is in group 0, which shows answer 1 and is positive. Cancel then finishes the
        // screen and leaves cell 9 of that group unlit.
        answer = tap(a, 0);
        assertEquals("Prashnavali_positive", events.get(events.size() - 1));
        answer.findViewById(R.id.button_cancel).performClick();
        assertFalse(answer.isShowing());
        assertFalse(lit(cell(a, 9)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingDialogTogglesLanguageAndCancelClosesTheScreen() {
        Prashnavali a = open();
        Dialog opening = ShadowDialog.getLatestDialog();
        Button language = opening.findViewById(R.id.openingdialog_button_Language);
        language.performClick();
        assertEquals("opening_dialog_Header_English", text(opening, R.id.openingdialogheader));
        assertEquals("opening_dialog_description_English", text(opening, R.id.openingdialog_description));
        assertEquals("Hindi", language.getText().toString());
        language.performClick();
        assertEquals("opening_dialog_Header_Hindi", text(opening, R.id.openingdialogheader));
        assertEquals("opening_dialog_description_Hindi", text(opening, R.id.openingdialog_description));
        assertEquals("English", language.getText().toString());
        assertFalse(a.isFinishing());
        opening.findViewById(R.id.openingdialog_button_cancel).performClick();
        assertFalse(opening.isShowing());
        assertTrue(a.isFinishing());
    }

    /** Every cell leads to answer index % 9: its whole group lit, its texts in both languages, its event. */
    @Test
    public void eachCellShowsTheAnswerOfItsNinthGroup() {
        Prashnavali a = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.openingdialog_button_proceed).performClick();
        boolean[] positive = {true, true, false, false, false, true, true, false, true};
        for (int group = 0; group < 9; group++) {
            // Group 0 gives 224 - (224 % 9) = 224 - 8 = 216, and group 8 gives 224 - 0 = 224.
            int index = 224 - ((224 - group) % 9);  // the group's last cell
            assertEquals(group, index % 9);
            int before = events.size();
            Dialog answer = tap(a, index);
            for (int j = 0; j < 225; j++) {
                // The message names the cell and the tapped index, so a failure points to the
                // wrong cell.
                assertEquals("cell " + j + " after tapping " + index, j % 9 == group, lit(cell(a, j)));
            }
            assertBody(answer, group + 1, "hindi");
            // Exactly one event is logged per tap.
            assertEquals(before + 1, events.size());
            assertEquals(positive[group] ? "Prashnavali_positive" : "Prashnavali_negative", events.get(before));
            // isPositive must agree with the event that was logged.
            assertEquals(positive[group], a.isPositive);
            answer.findViewById(R.id.button_Language).performClick();
            assertBody(answer, group + 1, "english");
            answer.findViewById(R.id.button_tryagain).performClick();
            for (int j = 0; j < 225; j++) {
                assertFalse(lit(cell(a, j)));
            }
        }
    }

    /** Headers, button label and sizes follow the body; each new answer dialog starts over in Hindi. */
    @Test
    public void answerLanguageToggleSwitchesHeadersAndStartsOverInHindi() {
        Prashnavali a = open();
        Dialog opening = ShadowDialog.getLatestDialog();
        // The opening dialog is switched to English before proceeding, yet the answer dialog below
        // still starts in Hindi.
        opening.findViewById(R.id.openingdialog_button_Language).performClick();
        opening.findViewById(R.id.openingdialog_button_proceed).performClick();
        float hindiSize = a.getResources().getDimension(R.dimen.chaupaihinditextsize);
        float englishSize = a.getResources().getDimension(R.dimen.chaupaienglishtextsize);

        // Cell 40 is in group 40 % 9 = 4, which shows answer 5.
        Dialog answer = tap(a, 40);
        Button language = answer.findViewById(R.id.button_Language);
        String[] headers = {"dialog_Header_", "chaupai_Header_", "prasang_Header_", "arth_Header_"};
        int[] headerIds = {R.id.dialogheader, R.id.Chaupai_heading, R.id.Prasang_heading, R.id.Arth_heading};
        // Three rounds test Hindi, English and Hindi again, so the toggle is checked in both
        // directions. The button label is checked from the second round on.
        for (int round = 0; round < 3; round++) {
            boolean hindi = round % 2 == 0;
            for (int h = 0; h < 4; h++) {
                assertEquals(headers[h] + (hindi ? "Hindi" : "English"), text(answer, headerIds[h]));
            }
            assertBody(answer, 5, hindi ? "hindi" : "english");
            assertEquals(hindi ? hindiSize : englishSize, ((TextView) answer.findViewById(R.id.Arth)).getTextSize(), 0.01f);
            if (round > 0) {
                assertEquals(hindi ? "English" : "Hindi", language.getText().toString());
            }
            // After the third round this click leaves the dialog in English.
            language.performClick();
        }
        // left in English: the next tap's dialog opens in Hindi and its first toggle gives English
        answer.findViewById(R.id.button_tryagain).performClick();
        // Cell 7 is in group 7, which shows answer 8; the dialog must open in Hindi even though
        // the last one was left in English.
        answer = tap(a, 7);
        assertEquals("dialog_Header_Hindi", text(answer, R.id.dialogheader));
        assertBody(answer, 8, "hindi");
        assertEquals(hindiSize, ((TextView) answer.findViewById(R.id.Chaupai_1)).getTextSize(), 0.01f);
        answer.findViewById(R.id.button_Language).performClick();
        assertEquals("dialog_Header_English", text(answer, R.id.dialogheader));
        assertBody(answer, 8, "english");
    }
}
