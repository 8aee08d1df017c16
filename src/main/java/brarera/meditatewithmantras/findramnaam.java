/*
 * Find game: onCreate fills the grid with one button per syllable, and only the "राम" cells get
 * the click listener. Each found cell disables itself, turns red, and moves the "n / 11" count on
 * by one. The eleventh find sets the static ProgressStore.findCompleted. Both the back button and
 * system back go through onBackPressed, which returns that flag in a RESULT_OK intent.
 */
package brarera.meditatewithmantras;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import helpers.ProgressStore;

/**
 * Find Ram Naam (1*11 times): the user taps "राम" among other syllables until 11 are found.
 */
public class findramnaam extends Activity {
    Button back_bttn;
    GridLayout gridLayout;
    TextView foundcounttext;
    /**
     * Starts at 0 for each new instance of the screen.
     */
    int foundcount;
    // 11 "राम" cells among 13 distractors
    String[] syllables = {"रा", "राम", "सी", "राम", "म", "श्या", "राम", "ता",
            "राम", "मा", "राम", "रम", "नाम", "राम", "श्री", "राम",
            "राम", "हरि", "शि", "राम", "व", "राम", "रा", "राम"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findramnaam);

        foundcounttext = (TextView) findViewById(R.id.textView_findcount);
        gridLayout = (GridLayout) findViewById(R.id.find_gridlayout);
        back_bttn = (Button) findViewById(R.id.back_bttn);
        back_bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the back button through onBackPressed, so it sets the same result as
                // system back.
                onBackPressed();
            }
        });

        // Only "राम" cells get this listener, so wrong cells do nothing. A found cell is disabled,
        // so it counts once.
        View.OnClickListener ramListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view gets no click from a touch, so a second tap on the same cell
                // adds nothing; FindRamNaamTest checks this.
                v.setEnabled(false);
                v.setBackgroundResource(R.drawable.ramtextred);
                ((Button) v).setTextColor(Color.WHITE);
                foundcount += 1;
                foundcounttext.setText(foundcount + " / 11");
                // The syllables array holds exactly 11 "राम" cells, and each one counts only once,
                // so 11 means all have been found.
                if (foundcount == 11) {
                    ProgressStore.findCompleted = true;
                }
            }
        };
        for (String syllable : syllables) {
            Button cell = new Button(this);
            cell.setText(syllable);
            // Only an exact match counts, so near misses such as "रा" or "रम" stay without a
            // listener.
            if (syllable.equals("राम")) {
                cell.setOnClickListener(ramListener);
            }
            gridLayout.addView(cell);
        }
    }

    @Override
    public void onBackPressed() {
        // findCompleted is static, so the flag sent back also reflects a completion from an
        // earlier visit in the same process.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("key_find_ram_naam_completed", ProgressStore.findCompleted);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
