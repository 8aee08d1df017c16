/*
 * Runs one pick on the chaupai grid when the user taps one of the 225 buttons. The tapped
 * position's remainder modulo 9 decides everything else. It highlights every button with that
 * remainder, opens a fresh result dialog through the activity and fills it with one of nine
 * chaupais in Hindi. It logs a positive or negative analytics event and wires the dialog's three
 * buttons. The listener writes its results straight into the activity's view and state fields, so
 * whatever the activity reads later reflects the most recent tap. The dialog's language toggle,
 * cancel and try-again handlers are created per tap and keep this listener's index.
 */
package brarera.meditatewithmantras;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One instance is attached to each grid button by Prashnavali.setButtonClickListeners, so each
 * listener is fixed to a single grid position for the life of the activity.
 */
class ChaupaiClickListener implements View.OnClickListener {
    /**
     * The owning activity, whose package-private fields (buttons, dialog views, toggle count,
     * analytics, isPositive) this listener both reads and overwrites.
     */
    final Prashnavali activity;
    /**
     * Position of the tapped button in activity.buttons, from 0 to 224. Only index % 9 is ever
     * used, so positions 9 apart always give the same result.
     */
    final int index;

    ChaupaiClickListener(Prashnavali activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * Highlights the tapped group, shows a new dialog, fills it in Hindi and attaches handlers
     * that switch language, close the screen, or reset the grid for another pick.
     */
    @Override
    public void onClick(View view) {
        // The first button of the tapped group: for example, index 20 gives 20 % 9 = 2, so the
        // loop starts at button 2.
        int start = index % 9;
        // Steps by 9 through the whole array, up to its last slot, 224. Since 225 = 25 × 9, every
        // remainder group holds exactly 25 buttons. Index 20 highlights 2, 11, 20, … 218.
        for (int j = start; j <= 224; j += 9) {
            activity.buttons[j].setBackgroundResource(R.drawable.shapeforprashnavaliselectedchaupaiindrawable);
        }

        // Must run before the lookups below. It builds a brand-new Dialog and sets its layout, so
        // looking up views first would hit the previous dialog, or null on the first tap.
        activity.showChaupaiDialog();

        // Header views are looked up again on every tap because each tap inflates a new dialog,
        // and the old references point at a dismissed one.
        activity.dialogHeader     = (TextView) activity.chaupaiDialog.findViewById(R.id.dialogheader);
        activity.chaupaiHeader    = (TextView) activity.chaupaiDialog.findViewById(R.id.Chaupai_heading);
        activity.prasangHeader    = (TextView) activity.chaupaiDialog.findViewById(R.id.Prasang_heading);
        activity.arthHeader       = (TextView) activity.chaupaiDialog.findViewById(R.id.Arth_heading);

        // Each new dialog starts with Hindi headers, matching the Hindi body text set below and
        // the toggle count reset just after.
        activity.dialogHeader.setText(R.string.dialog_Header_Hindi);
        activity.chaupaiHeader.setText(R.string.chaupai_Header_Hindi);
        activity.prasangHeader.setText(R.string.prasang_Header_Hindi);
        activity.arthHeader.setText(R.string.arth_Header_Hindi);
        // Every new dialog starts in Hindi, so the language toggle starts over.
        activity.dialogToggleCount = 0;

        // The four body views that the remainder branches below and the language toggle fill with
        // the chosen chaupai, its context and its meaning.
        activity.chaupai1Text = (TextView) activity.chaupaiDialog.findViewById(R.id.Chaupai_1);
        activity.chaupai2Text = (TextView) activity.chaupaiDialog.findViewById(R.id.Chaupai_2);
        activity.prasangText  = (TextView) activity.chaupaiDialog.findViewById(R.id.Prasang);
        activity.arthText     = (TextView) activity.chaupaiDialog.findViewById(R.id.Arth);

        // getDimension returns pixels. Dividing by display density and truncating to int gives the
        // number setTextSize takes in its default scaled unit. A 27 px dimension at density 2.0
        // gives 13.5, which becomes 13.
        activity.chaupai1Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
        activity.chaupai2Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
        activity.prasangText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
        activity.arthText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));

        // Exactly one of the nine remainder branches runs, picking string set 1–9 as remainder +
        // 1. Remainders 0, 1, 5, 6 and 8 log Prashnavali_positive and set isPositive true.
        // Remainders 2, 3, 4 and 7 log Prashnavali_negative and set it false. The event name and
        // its single parameter key and value are the same string.
        if (index % 9 == 0) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_positive", "Prashnavali_positive");
            activity.analytics.logEvent("Prashnavali_positive", params);
            activity.chaupai1Text.setText(R.string.chaupai1_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai1_Hindi2);
            activity.prasangText.setText(R.string.prasang1_hindi);
            activity.arthText.setText(R.string.arth1_hindi);
            activity.isPositive = true;
        }
        if (index % 9 == 1) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_positive", "Prashnavali_positive");
            activity.analytics.logEvent("Prashnavali_positive", params);
            activity.chaupai1Text.setText(R.string.chaupai2_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai2_Hindi2);
            activity.prasangText.setText(R.string.prasang2_hindi);
            activity.arthText.setText(R.string.arth2_hindi);
            activity.isPositive = true;
        }
        // Remainder 2 is the first negative case: for index 20 this branch shows string set 3 and
        // logs the negative event.
        if (index % 9 == 2) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_negative", "Prashnavali_negative");
            activity.analytics.logEvent("Prashnavali_negative", params);
            activity.chaupai1Text.setText(R.string.chaupai3_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai3_Hindi2);
            activity.prasangText.setText(R.string.prasang3_hindi);
            activity.arthText.setText(R.string.arth3_hindi);
            activity.isPositive = false;
        }
        if (index % 9 == 3) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_negative", "Prashnavali_negative");
            activity.analytics.logEvent("Prashnavali_negative", params);
            activity.chaupai1Text.setText(R.string.chaupai4_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai4_Hindi2);
            activity.prasangText.setText(R.string.prasang4_hindi);
            activity.arthText.setText(R.string.arth4_hindi);
            activity.isPositive = false;
        }
        if (index % 9 == 4) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_negative", "Prashnavali_negative");
            activity.analytics.logEvent("Prashnavali_negative", params);
            activity.chaupai1Text.setText(R.string.chaupai5_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai5_Hindi2);
            activity.prasangText.setText(R.string.prasang5_hindi);
            activity.arthText.setText(R.string.arth5_hindi);
            activity.isPositive = false;
        }
        if (index % 9 == 5) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_positive", "Prashnavali_positive");
            activity.analytics.logEvent("Prashnavali_positive", params);
            activity.chaupai1Text.setText(R.string.chaupai6_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai6_Hindi2);
            activity.prasangText.setText(R.string.prasang6_hindi);
            activity.arthText.setText(R.string.arth6_hindi);
            activity.isPositive = true;
        }
        if (index % 9 == 6) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_positive", "Prashnavali_positive");
            activity.analytics.logEvent("Prashnavali_positive", params);
            activity.chaupai1Text.setText(R.string.chaupai7_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai7_Hindi2);
            activity.prasangText.setText(R.string.prasang7_hindi);
            activity.arthText.setText(R.string.arth7_hindi);
            activity.isPositive = true;
        }
        if (index % 9 == 7) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_negative", "Prashnavali_negative");
            activity.analytics.logEvent("Prashnavali_negative", params);
            activity.chaupai1Text.setText(R.string.chaupai8_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai8_Hindi2);
            activity.prasangText.setText(R.string.prasang8_hindi);
            activity.arthText.setText(R.string.arth8_hindi);
            activity.isPositive = false;
        }
        if (index % 9 == 8) {
            Bundle params = new Bundle();
            params.putString("Prashnavali_positive", "Prashnavali_positive");
            activity.analytics.logEvent("Prashnavali_positive", params);
            activity.chaupai1Text.setText(R.string.chaupai9_Hindi1);
            activity.chaupai2Text.setText(R.string.chaupai9_Hindi2);
            activity.prasangText.setText(R.string.prasang9_hindi);
            activity.arthText.setText(R.string.arth9_hindi);
            activity.isPositive = true;
        }

        // The language button belongs to the new dialog, so a fresh handler is attached on every
        // tap. The activity field is overwritten to point at it.
        activity.dialogLanguageButton = (Button) activity.chaupaiDialog.findViewById(R.id.button_Language);
        // The toggle handler keeps this listener's index, so it switches the text of the same
        // chaupai that was first shown.
        activity.dialogLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the count before it is incremented. An even count means the dialog is in
                // Hindi and switches to English. The button is then relabelled with the language
                // the next press will give.
                if (activity.dialogToggleCount % 2 == 0) {
                    activity.dialogLanguageButton.setText("Hindi");
                    // Body views switch to the English text size dimension, converted with the
                    // same pixels-over-density truncation as the Hindi size.
                    activity.chaupai1Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaienglishtextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.chaupai2Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaienglishtextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.prasangText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaienglishtextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.arthText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaienglishtextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.dialogHeader.setText(R.string.dialog_Header_English);
                    activity.chaupaiHeader.setText(R.string.chaupai_Header_English);
                    activity.prasangHeader.setText(R.string.prasang_Header_English);
                    activity.arthHeader.setText(R.string.arth_Header_English);
                } else {
                    // Odd count before the increment: the dialog is in English, so headers, sizes
                    // and the button label go back to Hindi.
                    activity.dialogLanguageButton.setText("English");
                    activity.chaupai1Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.chaupai2Text.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.prasangText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.arthText.setTextSize((int)(activity.getResources().getDimension(R.dimen.chaupaihinditextsize) / activity.getResources().getDisplayMetrics().density));
                    activity.dialogHeader.setText(R.string.dialog_Header_Hindi);
                    activity.chaupaiHeader.setText(R.string.chaupai_Header_Hindi);
                    activity.prasangHeader.setText(R.string.prasang_Header_Hindi);
                    activity.arthHeader.setText(R.string.arth_Header_Hindi);
                }

                // The body branches test the count after incrementing, so the parity flips
                // relative to the check above. Even before becomes odd after, which means English.
                // Trace: first press 0 → English headers, count 1 → English body; second press 1 →
                // Hindi headers, count 2 → Hindi body.
                activity.dialogToggleCount++;
                int count = activity.dialogToggleCount;

                // Same remainder mapping as the initial fill: remainder r picks string set r + 1,
                // now in Hindi for even counts and English for odd ones.
                if (index % 9 == 0) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai1_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai1_Hindi2);
                        activity.prasangText.setText(R.string.prasang1_hindi);
                        activity.arthText.setText(R.string.arth1_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai1_english1);
                        activity.chaupai2Text.setText(R.string.chaupai1_english2);
                        activity.prasangText.setText(R.string.prasang1_english);
                        activity.arthText.setText(R.string.arth1_english);
                    }
                }
                if (index % 9 == 1) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai2_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai2_Hindi2);
                        activity.prasangText.setText(R.string.prasang2_hindi);
                        activity.arthText.setText(R.string.arth2_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai2_english1);
                        activity.chaupai2Text.setText(R.string.chaupai2_english2);
                        activity.prasangText.setText(R.string.prasang2_english);
                        activity.arthText.setText(R.string.arth2_english);
                    }
                }
                if (index % 9 == 2) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai3_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai3_Hindi2);
                        activity.prasangText.setText(R.string.prasang3_hindi);
                        activity.arthText.setText(R.string.arth3_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai3_english1);
                        activity.chaupai2Text.setText(R.string.chaupai3_english2);
                        activity.prasangText.setText(R.string.prasang3_english);
                        activity.arthText.setText(R.string.arth3_english);
                    }
                }
                if (index % 9 == 3) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai4_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai4_Hindi2);
                        activity.prasangText.setText(R.string.prasang4_hindi);
                        activity.arthText.setText(R.string.arth4_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai4_english1);
                        activity.chaupai2Text.setText(R.string.chaupai4_english2);
                        activity.prasangText.setText(R.string.prasang4_english);
                        activity.arthText.setText(R.string.arth4_english);
                    }
                }
                if (index % 9 == 4) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai5_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai5_Hindi2);
                        activity.prasangText.setText(R.string.prasang5_hindi);
                        activity.arthText.setText(R.string.arth5_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai5_english1);
                        activity.chaupai2Text.setText(R.string.chaupai5_english2);
                        activity.prasangText.setText(R.string.prasang5_english);
                        activity.arthText.setText(R.string.arth5_english);
                    }
                }
                if (index % 9 == 5) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai6_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai6_Hindi2);
                        activity.prasangText.setText(R.string.prasang6_hindi);
                        activity.arthText.setText(R.string.arth6_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai6_english1);
                        activity.chaupai2Text.setText(R.string.chaupai6_english2);
                        activity.prasangText.setText(R.string.prasang6_english);
                        activity.arthText.setText(R.string.arth6_english);
                    }
                }
                if (index % 9 == 6) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai7_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai7_Hindi2);
                        activity.prasangText.setText(R.string.prasang7_hindi);
                        activity.arthText.setText(R.string.arth7_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai7_english1);
                        activity.chaupai2Text.setText(R.string.chaupai7_english2);
                        activity.prasangText.setText(R.string.prasang7_english);
                        activity.arthText.setText(R.string.arth7_english);
                    }
                }
                if (index % 9 == 7) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai8_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai8_Hindi2);
                        activity.prasangText.setText(R.string.prasang8_hindi);
                        activity.arthText.setText(R.string.arth8_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai8_english1);
                        activity.chaupai2Text.setText(R.string.chaupai8_english2);
                        activity.prasangText.setText(R.string.prasang8_english);
                        activity.arthText.setText(R.string.arth8_english);
                    }
                }
                if (index % 9 == 8) {
                    if (count % 2 == 0) {
                        activity.chaupai1Text.setText(R.string.chaupai9_Hindi1);
                        activity.chaupai2Text.setText(R.string.chaupai9_Hindi2);
                        activity.prasangText.setText(R.string.prasang9_hindi);
                        activity.arthText.setText(R.string.arth9_hindi);
                    } else {
                        activity.chaupai1Text.setText(R.string.chaupai9_english1);
                        activity.chaupai2Text.setText(R.string.chaupai9_english2);
                        activity.prasangText.setText(R.string.prasang9_english);
                        activity.arthText.setText(R.string.arth9_english);
                    }
                }
            }
        });

        // Cancel ends the session: it closes the dialog, clears the highlight, may show an
        // interstitial, and finishes the activity.
        Button button = (Button) activity.chaupaiDialog.findViewById(R.id.button_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.chaupaiDialog.dismiss();
                // Restores the default background on all 225 buttons, not just the highlighted
                // group, so no highlight from any earlier tap survives.
                for (int j = 0; j <= 224; j++) {
                    activity.buttons[j].setBackgroundResource(R.drawable.shapeforprashnavalibuttonsindrawable);
                }
                // Runs before finish so the ad is shown from this activity. Nothing happens if no
                // ad has loaded or ads are removed.
                activity.showInterstitialIfLoaded();
                activity.finish();
            }
        });

        // Reuses the local variable for the try-again button, which keeps the user on the grid for
        // another pick.
        button = (Button) activity.chaupaiDialog.findViewById(R.id.button_tryagain);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.chaupaiDialog.dismiss();
                // Same full reset as cancel. The grid is then ready for a new tap, which will
                // build another dialog and restart the toggle count.
                for (int j = 0; j <= 224; j++) {
                    activity.buttons[j].setBackgroundResource(R.drawable.shapeforprashnavalibuttonsindrawable);
                }
            }
        });
    }
}
