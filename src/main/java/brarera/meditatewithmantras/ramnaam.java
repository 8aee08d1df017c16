/*
 * Runs a counting screen where each tap fills the next of 108 marks in a 315-cell grid, following
 * the fixed order in beadorder, and keeps a lifetime total in the default SharedPreferences. At
 * set totals it also logs analytics events. onCreate binds the cells, sets up an optional adaptive
 * banner, loads the animations and wires two tap buttons that share the session counter count.
 * Once count reaches 108, ramnaam_button starts a reset that clears the grid and zeroes count,
 * while ramnaam_transparent_button captures the button as an image and shares it. Leaving through
 * either back path returns RESULT_OK carrying ProgressStore.writeCompleted, and the lifecycle
 * overrides forward pause, resume and destroy to the banner when one exists.
 */
package brarera.meditatewithmantras;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import helpers.AdRemovalChecker;
import helpers.ProgressStore;
import helpers.ScreenshotHelper;

/**
 * One grid of 315 cells is written per round of 108 taps. The round counter lives only in this
 * instance, while the lifetime total is reread from preferences on each tap.
 */
public class ramnaam extends Activity {
    Button back_bttn;
    GridLayout gridLayout;
    Animation gridReverseAnimation;
    /**
     * Slot i holds the view with id b(i+1), bound by bindButtons. Every loop and every beadorder
     * entry indexes into this array, so each value must stay between 0 and 314.
     */
    Button[] button = new Button[315];
    TextView currentcounttext;
    Animation buttonanimation;
    Animation gridcellanimation;
    Animation gridresetanimation;
    /**
     * Marks written in the current round, from 0 to 108. It is not saved in the instance state, so
     * a recreated activity starts again at 0.
     */
    int count;
    /**
     * Mirrors the stored "update_total_count_string" value; incrementCount reloads it from
     * preferences before adding one.
     */
    int totalcount;
    TextView totalcounttext;
    Button ramnaam_button;
    Button ramnaam_transparent_button;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout adContainerView;
    private AdView adView;
    /**
     * Set as a side effect of getAdSize and then copied into the ad container's height in
     * onCreate; it is 0 whenever no banner was requested.
     */
    private int adViewHeight;
    /**
     * Share of the screen height reserved for the banner container; 0.1f means 10 percent, for
     * example 240 px on a screen 2400 px tall.
     */
    private float heightPercentage = 0.1f;

    /**
     * Returns an anchored adaptive banner size for the current orientation. It also records the
     * container height in adViewHeight, so callers must read that field only after this runs.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp because the adaptive-size call expects a width in dp; for example,
        // 1080 px at density 2.75 gives (int) 392.7 = 392.
        int adWidth = (int) (widthPixels / density);
        int viewHeightPx = outMetrics.heightPixels;
        // Worked example: with 2400 px height, 0.1f * 2400 gives 240 px. This is a fraction of the
        // full display height, not of the layout.
        adViewHeight = (int) (heightPercentage * viewHeightPx);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requests a banner only while ramnaamProgress reports that the ad-free session has not been
     * earned. When it is skipped, getAdSize never runs, so adViewHeight stays 0.
     */
    private void loadBanner() {
        if (!ramnaamProgress.isAdFreeSessionEarned()) {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            // Must run before setAdSize, and it is the only place adViewHeight becomes non-zero.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }
    /**
     * Sends the saved image through any app that accepts ACTION_SEND, because no target package is
     * set here, so the system lets the user choose a receiver.
     */
    private void shareImage(File file) {
        // The authority is the app's package name plus a fixed suffix. FileProvider.getUriForFile
        // throws IllegalArgumentException if no provider declared with that authority covers the
        // file's directory.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", file);
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        // A wildcard MIME type lets receivers that take any stream match, with the text extras
        // below going along with the image.
        whatsappIntent.setType("*/*");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Meditate with Mantras: App by Bluefield Apps");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT,"अपने व्यस्त जीवन में से प्रतिदिन कुछ समय निकालिए और लिखिए राम नाम अब मोबाइल एप्प में\n\n" +
                "Download this Meditation app from Google Play Store \nhttps://play.google.com/store/apps/details?id=brarera.meditatewithmantras");
        // Without this flag the receiving app could not open the content URI, since the file stays
        // private to this app.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ramnaam.this, "Sharing on Whatsapp failed, Please try again later", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Captures ramnaam_button, which at this point shows the completed-round background, as a
     * bitmap, saves it under a fixed name and shares it. Saving reuses the same file name on each
     * share.
     */
    private void captureAndShare() {
        Bitmap bitmap = ScreenshotHelper.captureView(ramnaam_button);
        if (bitmap != null) {
            File file = ScreenshotHelper.saveBitmap(bitmap, "screenshotramnaam.jpg", ScreenshotHelper.getStorageDir(this));
            shareImage(file);
        }
        else {
            Toast.makeText(ramnaam.this, "Failed", Toast.LENGTH_SHORT).show();
            shareViaWhatsApp();
        }
    }
    /**
     * Adds one to the lifetime total on each written mark. It reads the stored value fresh, writes
     * it back with commit, which finishes the write before returning, and updates the on-screen
     * total.
     */
    private void incrementCount() {
        SharedPreferences mypreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Rereading here, rather than trusting the field, keeps the field equal to the stored
        // value even if something else changed the preference since onCreate.
        totalcount = mypreference.getInt("update_total_count_string", 0);
        SharedPreferences.Editor editor = mypreference.edit();
        totalcount += 1;
        editor.putInt("update_total_count_string", totalcount);
        editor.commit();

        totalcounttext.setText(String.valueOf(totalcount));
        // The total only ever grows by one per call, so each exact-equality check fires once, on
        // the tap that reaches that milestone; a total already past a milestone never logs it.
        if (totalcount == 108) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_one_hundred_eight", "Name_one_hundred_eight");
            mFirebaseAnalytics.logEvent("Name_one_hundred_eight", bundle);
        }
        if (totalcount == 1000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_one_thousand", "Name_one_thousand");
            mFirebaseAnalytics.logEvent("Name_one_thousand", bundle);
        }
        if (totalcount == 10000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_ten_thousand", "Name_ten_thousand");
            mFirebaseAnalytics.logEvent("Name_ten_thousand", bundle);
        }
        if (totalcount == 50000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_fifty_thousand", "Name_fifty_thousand");
            mFirebaseAnalytics.logEvent("Name_fifty_thousand", bundle);
        }
        if (totalcount == 100000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_one_lakh", "Name_one_lakh");
            mFirebaseAnalytics.logEvent("Name_one_lakh", bundle);
        }
        if (totalcount == 500000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_five_lakh", "Name_five_lakh");
            mFirebaseAnalytics.logEvent("Name_five_lakh", bundle);
        }
        if (totalcount == 1000000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_ten_lakh", "Name_ten_lakh");
            mFirebaseAnalytics.logEvent("Name_ten_lakh", bundle);
        }
        if (totalcount == 5000000) {
            Bundle bundle = new Bundle();
            bundle.putString("Name_fifty_lakh", "Name_fifty_lakh");
            mFirebaseAnalytics.logEvent("Name_fifty_lakh", bundle);
        }
    }

    /**
     * Sends plain share text only to the com.whatsapp package, wrapped in a chooser.
     */
    private void shareViaWhatsApp() {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // Used only as a presence check: getPackageInfo throws NameNotFoundException when the
            // package is absent, which skips setPackage and startActivity and goes straight to the
            // toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, "अपने व्यस्त जीवन में से प्रतिदिन कुछ समय निकालिए और लिखिए राम नाम अब मोबाइल एप्प में\n\nDownload this Meditation app from Google Play Store https://play.google.com/store/apps/details?id=brarera.meditatewithmantras");
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the display height in pixels from the resource metrics; onCreate uses it twice to
     * size the grid.
     */
    public int getScreenHeight() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        return screenHeight;
    }
    AdRemovalChecker adHelper;

    ProgressStore ramnaamProgress;

    /**
     * Setup order matters: bindButtons must fill the cell array before the first loop that clears
     * backgrounds, and both animation listeners must be attached before gridReverseAnimation
     * starts at the end of this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramnaam);

        ramnaamProgress = new ProgressStore();

        // The cast requires the manifest's application class to be MyApplication; otherwise it
        // throws ClassCastException.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        adHelper = new AdRemovalChecker(this);


        // Banner setup runs only when ads are not removed; otherwise adView stays null, which is
        // why the lifecycle overrides check it before use.
        if (!adHelper.isAdRemoved()) {
            // Initialization is started with an empty completion listener; the banner request
            // below is issued right away rather than from that callback.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            adContainerView = findViewById(R.id.adView_container);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Clearing the container first makes the freshly built AdView its only child.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            adContainerView.setGravity(Gravity.CENTER_VERTICAL);
            loadBanner();
            // Applied after loadBanner so adViewHeight already holds its value; when the banner
            // was skipped this sets the container height to 0.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainerView.getLayoutParams();
            params.height = adViewHeight;
        }

        // Must be assigned before any tap can reach incrementCount or the share branch, both of
        // which log through this instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        back_bttn = (Button) findViewById(R.id.back_bttn);
        back_bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result, adding the completion flag read from
                // ProgressStore; onBackPressed builds the same result.
                Intent returnIntent = getIntent();
                returnIntent.putExtra("key_write_ram_naam_completed", ProgressStore.writeCompleted);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        bindButtons();

        // Plays when the screen opens and again after each reset; its end listener is the only
        // place the two tap buttons are made visible.
        gridReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.ramnaamgridanimation_reverse);
        gridReverseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                ramnaam_button.setVisibility(View.VISIBLE);
                // Resets both backgrounds because a completed round swaps them to the share and
                // book drawables. Both start at alpha 0 and fade in over 500 ms.
                ramnaam_button.setBackgroundResource(R.drawable.ramtextbuttonred);
                ramnaam_button.setAlpha(0f);
                ramnaam_transparent_button.setVisibility(View.VISIBLE);
                ramnaam_transparent_button.setBackgroundResource(R.drawable.ramtextbuttonred_transparent);
                ramnaam_transparent_button.setAlpha(0f);
                // Passing a null listener clears any listener left on the view's animator from an
                // earlier animate call.
                ramnaam_button.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null);
                ramnaam_transparent_button.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        buttonanimation = AnimationUtils.loadAnimation(this, R.anim.meditationcontrolbuttonsanimation);
        gridcellanimation = AnimationUtils.loadAnimation(this, R.anim.ramnaamgridanimation);
        // A second instance of the same resource, so the reset listener fires only for the
        // whole-grid reset and not for the per-cell animations built from gridcellanimation.
        gridresetanimation = AnimationUtils.loadAnimation(this, R.anim.ramnaamgridanimation);
        // The grid does not keep the animation's end state once the animation finishes;
        // gridcellanimation keeps its own setting.
        gridresetanimation.setFillAfter(false);
        gridresetanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hiding both buttons at the start of the reset keeps them from being tapped while
                // the grid is being cleared.
                ramnaam_button.setVisibility(View.GONE);
                ramnaam_transparent_button.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears every one of the 315 cells. Each pass also sets count to 0, updates the
                // counter text and starts gridReverseAnimation, so when the loop finishes the
                // round is back at 0 and the reverse animation will fade the buttons back in.
                for (int i = 0; i <= 314; i = i + 1) {
                    button[i].setBackgroundColor(Color.TRANSPARENT);
                    gridLayout.startAnimation(gridReverseAnimation);
                    count = 0;
                    currentcounttext.setText(count + " / 108");
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // All 315 cells start with a fully transparent background, so only written beads show.
        for (int i = 0; i <= 314; i = i + 1) {
            button[i].setBackgroundColor(Color.TRANSPARENT);
        }
        gridLayout = (GridLayout) findViewById(R.id.gridlayout);
        // Height is 55 percent of the screen and width is 0.714 of that height. Worked example:
        // for 2000 px, height = 2000*55/100 = 1100 and width = 714*2000*55/100000 =
        // 78540000/100000 = 785 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(714 * getScreenHeight() * 55 / 100000, getScreenHeight() * 55 / 100);
        gridLayout.setLayoutParams(params);
        // Top and bottom padding come from a dimension resource; left and right stay 0.
        int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.ramnaam_layout_margin_top_bottom);
        gridLayout.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
        ramnaam_button = (Button) findViewById(R.id.ramnaam_button);
        ramnaam_button.setBackgroundResource(R.drawable.ramtextbuttonred);
        ramnaam_transparent_button = (Button) findViewById(R.id.ramnaam_transparent_button);
        ramnaam_transparent_button.setBackgroundResource(R.drawable.ramtextbuttonred_transparent);
        // Both buttons stay hidden until the opening gridReverseAnimation ends.
        ramnaam_button.setVisibility(View.GONE);
        ramnaam_transparent_button.setVisibility(View.GONE);

        currentcounttext = (TextView) findViewById(R.id.textView_currentcount);
        totalcounttext = (TextView) findViewById(R.id.textView_totalcount);
        TextView currentcounttext_text = (TextView) findViewById(R.id.textView_currentcount_text);
        TextView totalcounttext_text = (TextView) findViewById(R.id.textView_totalcount_text);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the lifetime total is restored; the round counter starts at 0 for each new activity
        // instance.
        totalcount = prefs.getInt("update_total_count_string", 0);
        totalcounttext.setText(String.valueOf(totalcount));

        AssetManager am = this.getAssets();
        Typeface Poppins_Bold = Typeface.createFromAsset(am,String.format(Locale.US, "fonts/%s", "Poppins-Bold.ttf"));

        // Tap handler for the main button. While count is 0 to 107 it paints cell beadorder[count]
        // and adds to the total. At 108 it starts the grid reset instead.
        ramnaam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count <= 107) {
                    ramnaam_button.startAnimation(buttonanimation);
                    // Worked example: on the first tap count is 0, so cell beadorder[0] = 21,
                    // which is button[21] bound to b22, gets the mark.
                    button[beadorder[count]].setBackgroundResource(R.drawable.ramtextred);
                    incrementCount();
                }
                else {
                    gridLayout.startAnimation(gridresetanimation);
                }
                // count stops at 108, so the tap that starts the reset leaves it at 108 until the
                // reset animation's end listener sets it to 0.
                if (count <= 107) {
                    count += 1;
                }
                // beadorder's 108 entries come in groups of 38, 30 and 40. Reaching 38 or 68
                // replays the cell animation on every mark written so far.
                if (count == 38) {
                    for (int i = 0; i <= 37; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                }
                if (count == 68) {
                    for (int i = 0; i <= 67; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                }

                // This block runs not only on the 108th tap but again on every later tap while
                // count stays at 108, so markCompleted is also called again on the reset tap.
                if (count == 108) {
                    ramnaam_transparent_button.setBackgroundResource(R.drawable.ramsharebutton);
                    ramnaam_button.setBackgroundResource(R.drawable.ramtextbuttonbook);
                    for (int i = 0; i <= 107; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                    ramnaamProgress.markCompleted();
                }
                // Shows progress such as "37 / 108"; on the reset tap it still reads "108 / 108"
                // until the reset listener rewrites it as "0 / 108".
                currentcounttext.setText(String.valueOf(count) + " / " + "108");
            }});

        // Mirrors the main button's handler, but paints cells with the transparent drawable. At
        // 108 it shares the captured image and records the share instead of resetting.
        ramnaam_transparent_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count <= 107) {
                    ramnaam_transparent_button.startAnimation(buttonanimation);
                    button[beadorder[count]].setBackgroundResource(R.drawable.ramtext_transparent);

                    incrementCount();
                }
                else {
                    // Capture, recordShare and the analytics event run on every tap while count is
                    // 108. count is not changed here, so the round stays complete until
                    // ramnaam_button starts the reset.
                    captureAndShare();
                    ramnaamProgress.recordShare();

                    Bundle bundle = new Bundle();
                    bundle.putString("Name_Share", "Name_Share");
                    mFirebaseAnalytics.logEvent("Name_Share", bundle);
                }
                if (count <= 107) {
                    count += 1;
                }
                if (count == 38) {
                    for (int i = 0; i <= 37; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                }
                if (count == 68) {
                    for (int i = 0; i <= 67; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                }

                // As with the main button, this block repeats on each share tap at 108, calling
                // markCompleted again.
                if (count == 108) {
                    ramnaam_transparent_button.setBackgroundResource(R.drawable.ramsharebutton);
                    ramnaam_button.setBackgroundResource(R.drawable.ramtextbuttonbook);
                    for (int i = 0; i <= 107; i = i + 1) {
                        button[beadorder[i]].startAnimation(gridcellanimation);
                    }
                    ramnaamProgress.markCompleted();
                }
                currentcounttext.setText(String.valueOf(count) + " / " + "108");
            }});

        // Starts the opening animation only after its listener and both tap buttons are set up,
        // because its end handler uses them.
        gridLayout.startAnimation(gridReverseAnimation);
    }

    List<Integer> beadarray = Arrays.asList(2,3,4,5,6,7,8,9,10,11,12,13,21,24,27,33,34,35,36,38,39,42,49,51,53,57,62,63,64,66,68,69,70,71,72,81,87,113,114,115,124,125,126,128,130,139,141,143,144,145,146,154,155,156,157,158,160,170,173,175,184,187,188,190,201,203,205,226,227,228,229,230,231,232,233,234,235,236,237,238,242,243,244,246,249,252,259,261,264,267,272,273,274,276,278,279,280,281,282,288,291,293,294,297,304,306,312);
    // Grid cell indices filled one by one as the count goes from 0 to 107
    public int[] beadorder = {21, 36, 51, 66, 81, 35, 34, 33, 49, 64, 63, 62, 46, 24, 39, 38, 53, 68, 69, 70, 71, 27, 42, 57, 72, 87, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 143, 158, 173, 188, 203, 157, 156, 155, 154, 139, 124, 125, 126, 141, 170, 184, 187, 201, 145, 160, 175, 190, 205, 128, 113, 114, 115, 130, 144, 146, 242, 243, 244, 259, 274, 273, 272, 288, 304, 246, 261, 276, 291, 306, 249, 264, 279, 294, 293, 278, 280, 281, 252, 267, 282, 297, 312, 226, 227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238};

    /**
     * Fills the 315-slot array in order, slot i getting the view with id b(i+1); any cell index
     * used by beadorder or the loops must have a bound view here, or the later calls fail with a
     * NullPointerException.
     */
    public void bindButtons() {
        button[0] = (Button) findViewById(R.id.b1);
        button[1] = (Button) findViewById(R.id.b2);
        button[2] = (Button) findViewById(R.id.b3);
        button[3] = (Button) findViewById(R.id.b4);
        button[4] = (Button) findViewById(R.id.b5);
        button[5] = (Button) findViewById(R.id.b6);
        button[6] = (Button) findViewById(R.id.b7);
        button[7] = (Button) findViewById(R.id.b8);
        button[8] = (Button) findViewById(R.id.b9);
        button[9] = (Button) findViewById(R.id.b10);
        button[10] = (Button) findViewById(R.id.b11);
        button[11] = (Button) findViewById(R.id.b12);
        button[12] = (Button) findViewById(R.id.b13);
        button[13] = (Button) findViewById(R.id.b14);
        button[14] = (Button) findViewById(R.id.b15);
        button[15] = (Button) findViewById(R.id.b16);
        button[16] = (Button) findViewById(R.id.b17);
        button[17] = (Button) findViewById(R.id.b18);
        button[18] = (Button) findViewById(R.id.b19);
        button[19] = (Button) findViewById(R.id.b20);
        button[20] = (Button) findViewById(R.id.b21);
        button[21] = (Button) findViewById(R.id.b22);
        button[22] = (Button) findViewById(R.id.b23);
        button[23] = (Button) findViewById(R.id.b24);
        button[24] = (Button) findViewById(R.id.b25);
        button[25] = (Button) findViewById(R.id.b26);
        button[26] = (Button) findViewById(R.id.b27);
        button[27] = (Button) findViewById(R.id.b28);
        button[28] = (Button) findViewById(R.id.b29);
        button[29] = (Button) findViewById(R.id.b30);
        button[30] = (Button) findViewById(R.id.b31);
        button[31] = (Button) findViewById(R.id.b32);
        button[32] = (Button) findViewById(R.id.b33);
        button[33] = (Button) findViewById(R.id.b34);
        button[34] = (Button) findViewById(R.id.b35);
        button[35] = (Button) findViewById(R.id.b36);
        button[36] = (Button) findViewById(R.id.b37);
        button[37] = (Button) findViewById(R.id.b38);
        button[38] = (Button) findViewById(R.id.b39);
        button[39] = (Button) findViewById(R.id.b40);
        button[40] = (Button) findViewById(R.id.b41);
        button[41] = (Button) findViewById(R.id.b42);
        button[42] = (Button) findViewById(R.id.b43);
        button[43] = (Button) findViewById(R.id.b44);
        button[44] = (Button) findViewById(R.id.b45);
        button[45] = (Button) findViewById(R.id.b46);
        button[46] = (Button) findViewById(R.id.b47);
        button[47] = (Button) findViewById(R.id.b48);
        button[48] = (Button) findViewById(R.id.b49);
        button[49] = (Button) findViewById(R.id.b50);
        button[50] = (Button) findViewById(R.id.b51);
        button[51] = (Button) findViewById(R.id.b52);
        button[52] = (Button) findViewById(R.id.b53);
        button[53] = (Button) findViewById(R.id.b54);
        button[54] = (Button) findViewById(R.id.b55);
        button[55] = (Button) findViewById(R.id.b56);
        button[56] = (Button) findViewById(R.id.b57);
        button[57] = (Button) findViewById(R.id.b58);
        button[58] = (Button) findViewById(R.id.b59);
        button[59] = (Button) findViewById(R.id.b60);
        button[60] = (Button) findViewById(R.id.b61);
        button[61] = (Button) findViewById(R.id.b62);
        button[62] = (Button) findViewById(R.id.b63);
        button[63] = (Button) findViewById(R.id.b64);
        button[64] = (Button) findViewById(R.id.b65);
        button[65] = (Button) findViewById(R.id.b66);
        button[66] = (Button) findViewById(R.id.b67);
        button[67] = (Button) findViewById(R.id.b68);
        button[68] = (Button) findViewById(R.id.b69);
        button[69] = (Button) findViewById(R.id.b70);
        button[70] = (Button) findViewById(R.id.b71);
        button[71] = (Button) findViewById(R.id.b72);
        button[72] = (Button) findViewById(R.id.b73);
        button[73] = (Button) findViewById(R.id.b74);
        button[74] = (Button) findViewById(R.id.b75);
        button[75] = (Button) findViewById(R.id.b76);
        button[76] = (Button) findViewById(R.id.b77);
        button[77] = (Button) findViewById(R.id.b78);
        button[78] = (Button) findViewById(R.id.b79);
        button[79] = (Button) findViewById(R.id.b80);
        button[80] = (Button) findViewById(R.id.b81);
        button[81] = (Button) findViewById(R.id.b82);
        button[82] = (Button) findViewById(R.id.b83);
        button[83] = (Button) findViewById(R.id.b84);
        button[84] = (Button) findViewById(R.id.b85);
        button[85] = (Button) findViewById(R.id.b86);
        button[86] = (Button) findViewById(R.id.b87);
        button[87] = (Button) findViewById(R.id.b88);
        button[88] = (Button) findViewById(R.id.b89);
        button[89] = (Button) findViewById(R.id.b90);
        button[90] = (Button) findViewById(R.id.b91);
        button[91] = (Button) findViewById(R.id.b92);
        button[92] = (Button) findViewById(R.id.b93);
        button[93] = (Button) findViewById(R.id.b94);
        button[94] = (Button) findViewById(R.id.b95);
        button[95] = (Button) findViewById(R.id.b96);
        button[96] = (Button) findViewById(R.id.b97);
        button[97] = (Button) findViewById(R.id.b98);
        button[98] = (Button) findViewById(R.id.b99);
        button[99] = (Button) findViewById(R.id.b100);
        button[100] = (Button) findViewById(R.id.b101);
        button[101] = (Button) findViewById(R.id.b102);
        button[102] = (Button) findViewById(R.id.b103);
        button[103] = (Button) findViewById(R.id.b104);
        button[104] = (Button) findViewById(R.id.b105);
        button[105] = (Button) findViewById(R.id.b106);
        button[106] = (Button) findViewById(R.id.b107);
        button[107] = (Button) findViewById(R.id.b108);
        button[108] = (Button) findViewById(R.id.b109);
        button[109] = (Button) findViewById(R.id.b110);
        button[110] = (Button) findViewById(R.id.b111);
        button[111] = (Button) findViewById(R.id.b112);
        button[112] = (Button) findViewById(R.id.b113);
        button[113] = (Button) findViewById(R.id.b114);
        button[114] = (Button) findViewById(R.id.b115);
        button[115] = (Button) findViewById(R.id.b116);
        button[116] = (Button) findViewById(R.id.b117);
        button[117] = (Button) findViewById(R.id.b118);
        button[118] = (Button) findViewById(R.id.b119);
        button[119] = (Button) findViewById(R.id.b120);
        button[120] = (Button) findViewById(R.id.b121);
        button[121] = (Button) findViewById(R.id.b122);
        button[122] = (Button) findViewById(R.id.b123);
        button[123] = (Button) findViewById(R.id.b124);
        button[124] = (Button) findViewById(R.id.b125);
        button[125] = (Button) findViewById(R.id.b126);
        button[126] = (Button) findViewById(R.id.b127);
        button[127] = (Button) findViewById(R.id.b128);
        button[128] = (Button) findViewById(R.id.b129);
        button[129] = (Button) findViewById(R.id.b130);
        button[130] = (Button) findViewById(R.id.b131);
        button[131] = (Button) findViewById(R.id.b132);
        button[132] = (Button) findViewById(R.id.b133);
        button[133] = (Button) findViewById(R.id.b134);
        button[134] = (Button) findViewById(R.id.b135);
        button[135] = (Button) findViewById(R.id.b136);
        button[136] = (Button) findViewById(R.id.b137);
        button[137] = (Button) findViewById(R.id.b138);
        button[138] = (Button) findViewById(R.id.b139);
        button[139] = (Button) findViewById(R.id.b140);
        button[140] = (Button) findViewById(R.id.b141);
        button[141] = (Button) findViewById(R.id.b142);
        button[142] = (Button) findViewById(R.id.b143);
        button[143] = (Button) findViewById(R.id.b144);
        button[144] = (Button) findViewById(R.id.b145);
        button[145] = (Button) findViewById(R.id.b146);
        button[146] = (Button) findViewById(R.id.b147);
        button[147] = (Button) findViewById(R.id.b148);
        button[148] = (Button) findViewById(R.id.b149);
        button[149] = (Button) findViewById(R.id.b150);
        button[150] = (Button) findViewById(R.id.b151);
        button[151] = (Button) findViewById(R.id.b152);
        button[152] = (Button) findViewById(R.id.b153);
        button[153] = (Button) findViewById(R.id.b154);
        button[154] = (Button) findViewById(R.id.b155);
        button[155] = (Button) findViewById(R.id.b156);
        button[156] = (Button) findViewById(R.id.b157);
        button[157] = (Button) findViewById(R.id.b158);
        button[158] = (Button) findViewById(R.id.b159);
        button[159] = (Button) findViewById(R.id.b160);
        button[160] = (Button) findViewById(R.id.b161);
        button[161] = (Button) findViewById(R.id.b162);
        button[162] = (Button) findViewById(R.id.b163);
        button[163] = (Button) findViewById(R.id.b164);
        button[164] = (Button) findViewById(R.id.b165);
        button[165] = (Button) findViewById(R.id.b166);
        button[166] = (Button) findViewById(R.id.b167);
        button[167] = (Button) findViewById(R.id.b168);
        button[168] = (Button) findViewById(R.id.b169);
        button[169] = (Button) findViewById(R.id.b170);
        button[170] = (Button) findViewById(R.id.b171);
        button[171] = (Button) findViewById(R.id.b172);
        button[172] = (Button) findViewById(R.id.b173);
        button[173] = (Button) findViewById(R.id.b174);
        button[174] = (Button) findViewById(R.id.b175);
        button[175] = (Button) findViewById(R.id.b176);
        button[176] = (Button) findViewById(R.id.b177);
        button[177] = (Button) findViewById(R.id.b178);
        button[178] = (Button) findViewById(R.id.b179);
        button[179] = (Button) findViewById(R.id.b180);
        button[180] = (Button) findViewById(R.id.b181);
        button[181] = (Button) findViewById(R.id.b182);
        button[182] = (Button) findViewById(R.id.b183);
        button[183] = (Button) findViewById(R.id.b184);
        button[184] = (Button) findViewById(R.id.b185);
        button[185] = (Button) findViewById(R.id.b186);
        button[186] = (Button) findViewById(R.id.b187);
        button[187] = (Button) findViewById(R.id.b188);
        button[188] = (Button) findViewById(R.id.b189);
        button[189] = (Button) findViewById(R.id.b190);
        button[190] = (Button) findViewById(R.id.b191);
        button[191] = (Button) findViewById(R.id.b192);
        button[192] = (Button) findViewById(R.id.b193);
        button[193] = (Button) findViewById(R.id.b194);
        button[194] = (Button) findViewById(R.id.b195);
        button[195] = (Button) findViewById(R.id.b196);
        button[196] = (Button) findViewById(R.id.b197);
        button[197] = (Button) findViewById(R.id.b198);
        button[198] = (Button) findViewById(R.id.b199);
        button[199] = (Button) findViewById(R.id.b200);
        button[200] = (Button) findViewById(R.id.b201);
        button[201] = (Button) findViewById(R.id.b202);
        button[202] = (Button) findViewById(R.id.b203);
        button[203] = (Button) findViewById(R.id.b204);
        button[204] = (Button) findViewById(R.id.b205);
        button[205] = (Button) findViewById(R.id.b206);
        button[206] = (Button) findViewById(R.id.b207);
        button[207] = (Button) findViewById(R.id.b208);
        button[208] = (Button) findViewById(R.id.b209);
        button[209] = (Button) findViewById(R.id.b210);
        button[210] = (Button) findViewById(R.id.b211);
        button[211] = (Button) findViewById(R.id.b212);
        button[212] = (Button) findViewById(R.id.b213);
        button[213] = (Button) findViewById(R.id.b214);
        button[214] = (Button) findViewById(R.id.b215);
        button[215] = (Button) findViewById(R.id.b216);
        button[216] = (Button) findViewById(R.id.b217);
        button[217] = (Button) findViewById(R.id.b218);
        button[218] = (Button) findViewById(R.id.b219);
        button[219] = (Button) findViewById(R.id.b220);
        button[220] = (Button) findViewById(R.id.b221);
        button[221] = (Button) findViewById(R.id.b222);
        button[222] = (Button) findViewById(R.id.b223);
        button[223] = (Button) findViewById(R.id.b224);
        button[224] = (Button) findViewById(R.id.b225);
        button[225] = (Button) findViewById(R.id.b226);
        button[226] = (Button) findViewById(R.id.b227);
        button[227] = (Button) findViewById(R.id.b228);
        button[228] = (Button) findViewById(R.id.b229);
        button[229] = (Button) findViewById(R.id.b230);
        button[230] = (Button) findViewById(R.id.b231);
        button[231] = (Button) findViewById(R.id.b232);
        button[232] = (Button) findViewById(R.id.b233);
        button[233] = (Button) findViewById(R.id.b234);
        button[234] = (Button) findViewById(R.id.b235);
        button[235] = (Button) findViewById(R.id.b236);
        button[236] = (Button) findViewById(R.id.b237);
        button[237] = (Button) findViewById(R.id.b238);
        button[238] = (Button) findViewById(R.id.b239);
        button[239] = (Button) findViewById(R.id.b240);
        button[240] = (Button) findViewById(R.id.b241);
        button[241] = (Button) findViewById(R.id.b242);
        button[242] = (Button) findViewById(R.id.b243);
        button[243] = (Button) findViewById(R.id.b244);
        button[244] = (Button) findViewById(R.id.b245);
        button[245] = (Button) findViewById(R.id.b246);
        button[246] = (Button) findViewById(R.id.b247);
        button[247] = (Button) findViewById(R.id.b248);
        button[248] = (Button) findViewById(R.id.b249);
        button[249] = (Button) findViewById(R.id.b250);
        button[250] = (Button) findViewById(R.id.b251);
        button[251] = (Button) findViewById(R.id.b252);
        button[252] = (Button) findViewById(R.id.b253);
        button[253] = (Button) findViewById(R.id.b254);
        button[254] = (Button) findViewById(R.id.b255);
        button[255] = (Button) findViewById(R.id.b256);
        button[256] = (Button) findViewById(R.id.b257);
        button[257] = (Button) findViewById(R.id.b258);
        button[258] = (Button) findViewById(R.id.b259);
        button[259] = (Button) findViewById(R.id.b260);
        button[260] = (Button) findViewById(R.id.b261);
        button[261] = (Button) findViewById(R.id.b262);
        button[262] = (Button) findViewById(R.id.b263);
        button[263] = (Button) findViewById(R.id.b264);
        button[264] = (Button) findViewById(R.id.b265);
        button[265] = (Button) findViewById(R.id.b266);
        button[266] = (Button) findViewById(R.id.b267);
        button[267] = (Button) findViewById(R.id.b268);
        button[268] = (Button) findViewById(R.id.b269);
        button[269] = (Button) findViewById(R.id.b270);
        button[270] = (Button) findViewById(R.id.b271);
        button[271] = (Button) findViewById(R.id.b272);
        button[272] = (Button) findViewById(R.id.b273);
        button[273] = (Button) findViewById(R.id.b274);
        button[274] = (Button) findViewById(R.id.b275);
        button[275] = (Button) findViewById(R.id.b276);
        button[276] = (Button) findViewById(R.id.b277);
        button[277] = (Button) findViewById(R.id.b278);
        button[278] = (Button) findViewById(R.id.b279);
        button[279] = (Button) findViewById(R.id.b280);
        button[280] = (Button) findViewById(R.id.b281);
        button[281] = (Button) findViewById(R.id.b282);
        button[282] = (Button) findViewById(R.id.b283);
        button[283] = (Button) findViewById(R.id.b284);
        button[284] = (Button) findViewById(R.id.b285);
        button[285] = (Button) findViewById(R.id.b286);
        button[286] = (Button) findViewById(R.id.b287);
        button[287] = (Button) findViewById(R.id.b288);
        button[288] = (Button) findViewById(R.id.b289);
        button[289] = (Button) findViewById(R.id.b290);
        button[290] = (Button) findViewById(R.id.b291);
        button[291] = (Button) findViewById(R.id.b292);
        button[292] = (Button) findViewById(R.id.b293);
        button[293] = (Button) findViewById(R.id.b294);
        button[294] = (Button) findViewById(R.id.b295);
        button[295] = (Button) findViewById(R.id.b296);
        button[296] = (Button) findViewById(R.id.b297);
        button[297] = (Button) findViewById(R.id.b298);
        button[298] = (Button) findViewById(R.id.b299);
        button[299] = (Button) findViewById(R.id.b300);
        button[300] = (Button) findViewById(R.id.b301);
        button[301] = (Button) findViewById(R.id.b302);
        button[302] = (Button) findViewById(R.id.b303);
        button[303] = (Button) findViewById(R.id.b304);
        button[304] = (Button) findViewById(R.id.b305);
        button[305] = (Button) findViewById(R.id.b306);
        button[306] = (Button) findViewById(R.id.b307);
        button[307] = (Button) findViewById(R.id.b308);
        button[308] = (Button) findViewById(R.id.b309);
        button[309] = (Button) findViewById(R.id.b310);
        button[310] = (Button) findViewById(R.id.b311);
        button[311] = (Button) findViewById(R.id.b312);
        button[312] = (Button) findViewById(R.id.b313);
        button[313] = (Button) findViewById(R.id.b314);
        button[314] = (Button) findViewById(R.id.b315);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back button's handler: the launching intent with the completion flag,
        // returned as RESULT_OK.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("key_write_ram_naam_completed", ProgressStore.writeCompleted);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // adView is null when ads were removed, so the banner is only released when one was
        // created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner only when it exists; this runs after the superclass call, the reverse
        // of onPause's order.
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    protected void onPause() {
        // Pauses the banner before the superclass call so it stops before the activity finishes
        // pausing.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Google Analytics sees each visible period of
        // this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
