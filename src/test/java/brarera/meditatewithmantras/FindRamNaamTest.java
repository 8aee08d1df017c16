/*
 * Opens the find screen through the menu and splits the grid cells into "राम" cells and a
 * distractor. It taps them with real touch events to check four things: each found cell counts
 * once, a distractor counts nothing, the eleventh find marks the task done, and back returns that
 * flag.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import helpers.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class FindRamNaamTest {

    @Before
    public void reset() {
        // The flag is static and outlives each screen, so it is cleared before each test starts.
        ProgressStore.findCompleted = false;
    }

    /** A finger's tap: a disabled cell takes it without a click. */
    private static void touch(View cell) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (1, 1) inside the cell, 50 ms apart.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        RamNaamTest.idle();
    }

    @Test
    public void countsEachFoundCellOnceAndAtElevenSetsTheTaskDone() {
        findramnaam screen = (findramnaam) RamNaamTest.openFromMenu(R.id.findramnaam);
        TextView found = screen.findViewById(R.id.textView_findcount);
        GridLayout grid = screen.findViewById(R.id.find_gridlayout);
        List<Button> ram = new ArrayList<>();
        Button other = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button cell = (Button) grid.getChildAt(i);
            if (cell.getText().toString().equals("राम")) {
                ram.add(cell);
            } else {
                other = cell;
            }
        }
        assertEquals("0 / 11", found.getText().toString());
        touch(ram.get(0));
        // The repeat tap and the distractor tap must both leave the count at 1.
        touch(ram.get(0));
        touch(other);
        assertEquals("1 / 11", found.getText().toString());
        for (int i = 1; i < 10; i++) {
            touch(ram.get(i));
        }
        assertEquals("10 / 11", found.getText().toString());
        // Ten finds are not enough to mark the task done.
        assertFalse(ProgressStore.findCompleted);
        touch(ram.get(10));
        assertEquals(11, ram.size());
        assertEquals("11 / 11", found.getText().toString());
        assertTrue(ProgressStore.findCompleted);

        screen.findViewById(R.id.back_bttn).performClick();
        assertTrue(screen.isFinishing());
        // The result intent must carry the flag set to true.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("key_find_ram_naam_completed", false));
    }
}
