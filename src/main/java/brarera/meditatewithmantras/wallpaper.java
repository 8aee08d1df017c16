/*
 * Lets the user pick one of six backgrounds and one of twenty-six god images, previews the pair,
 * and composes them into one bitmap that is set as the device wallpaper. onCreate binds the
 * thumbnail views into arrays whose indexes match the drawable arrays, attaches selection
 * listeners, and clicks the first entry of each row to set a starting selection. The selection
 * listeners write selectedGodIndex and selectedBackgroundIndex, which the set-wallpaper listener
 * reads to decode, scale and overlay the chosen drawables. A banner ad view is built only when
 * AdRemovalChecker reports ads are not removed, and it is loaded only when no ad-free session has
 * been earned. The lifecycle callbacks pause, resume and destroy the ad view only if it was built.
 */
package brarera.meditatewithmantras;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import helpers.AdRemovalChecker;
import helpers.ProgressStore;

public class wallpaper extends AppCompatActivity {


    /**
     * Background drawables; the position in this array is the index stored in
     * selectedBackgroundIndex and must line up with backgroundThumbs and backgroundLayouts, which
     * onCreate fills by hand for indexes 0 to 5.
     */
    int[] backgroundIds = {R.drawable.templeframe,R.drawable.w_background_1,R.drawable.w_background_2,R.drawable.w_background_3,R.drawable.w_background_4,R.drawable.w_background_5};
    /**
     * God drawables, 26 entries; onCreate binds exactly 26 thumbnails and layouts, so adding an
     * image here needs a matching view id and assignment there, or the selector loop meets a null
     * entry.
     */
    int[] godImageIds = {R.drawable.prayerimage_big_1_om,R.drawable.prayerimage_big_2_om,R.drawable.prayerimage_big_1_ommani,R.drawable.prayerimage_big_2_ommani,R.drawable.prayerimage_big_1_ganesh,R.drawable.prayerimage_big_2_ganesh,R.drawable.prayerimage_big_1_hanuman,R.drawable.prayerimage_big_2_hanuman,R.drawable.prayerimage_big_1_ons,R.drawable.prayerimage_big_2_ons,R.drawable.prayerimage_big_1_hrhk,R.drawable.prayerimage_big_2_hrhk,R.drawable.prayerimage_big_1_durga,R.drawable.prayerimage_big_2_durga,R.drawable.prayerimage_big_1_laxmi,R.drawable.prayerimage_big_2_laxmi,R.drawable.prayerimage_big_1_vishnu,R.drawable.prayerimage_big_2_vishnu,R.drawable.prayerimage_big_1_ekonkar,R.drawable.prayerimage_big_2_ekonkar,R.drawable.prayerimage_big_1_gayatri,R.drawable.prayerimage_big_2_gayatri,R.drawable.prayerimage_big_1_kunj,R.drawable.prayerimage_big_2_jairagunandan,R.drawable.prayerimage_big_1_sai,R.drawable.prayerimage_big_2_sai};
    /**
     * Written by the god selector listeners and read when composing the wallpaper; the
     * performClick on the first layout in onCreate keeps it at 0 at startup.
     */
    int selectedGodIndex = 0;
    /**
     * Same role as selectedGodIndex, for the background row.
     */
    int selectedBackgroundIndex = 0;
    ImageView selectedBackgroundView,selectedGodView;
    /**
     * Sized from the drawable arrays, so these view arrays always have the same length as the id
     * arrays they mirror.
     */
    ImageView[] backgroundThumbs = new ImageView[backgroundIds.length];
    ImageView[] godThumbs = new ImageView[godImageIds.length];
    RelativeLayout[] backgroundLayouts = new RelativeLayout[backgroundIds.length];
    LinearLayout[] godLayouts = new LinearLayout[godImageIds.length];
    TextView setWallpaperText;
    /**
     * Loaded in onCreate before the performClick calls, because the selector listeners start this
     * animation on every click, including those first programmatic ones.
     */
    Animation buttonAnimation;
    WallpaperManager wallpaperManager;
    Button backButton;
    private FirebaseAnalytics firebaseAnalytics;

    //For Ads
    private AdView adView;
    /**
     * Parent of the ad view; its layout params are cast to RelativeLayout params in onCreate, so
     * it must sit inside a RelativeLayout in the wallpaper layout.
     */
    private LinearLayout adViewContainer;
    /**
     * Fraction of the screen height given to the ad container, e.g. 2400 px times 0.1 gives 240
     * px.
     */
    private float adHeightRatio = 0.1f;
    /**
     * Set only as a side effect of computeAdSize; if loadAd returns early it stays 0 and onCreate
     * gives the container zero height.
     */
    private int adHeight;
    /**
     * Consulted by loadAd to skip the ad request while an ad-free session is earned.
     */
    ProgressStore adState;
    /**
     * Decides in onCreate whether the ad view is created at all, which is why adView can be null
     * in the lifecycle methods.
     */
    AdRemovalChecker adHelper;

    /** Find the size of the ad. */
    private AdSize computeAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Besides returning the adaptive size, this method stores adHeight, which onCreate applies
        // to the ad container right after loadAd.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width is in dp, as the adaptive AdSize expects. For example, 1080 px at density
        // 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Determine the screen height (less decorations) to use for the ad height.
        int screenHeight = outMetrics.heightPixels;

        // Calculate the ad height using the predetermined ratio.
        adHeight = (int) (screenHeight * adHeightRatio);

        // Return the ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * When an ad-free session is earned this returns before computeAdSize runs, so no ad size is
     * set, no request is made and adHeight is left unchanged.
     */
    private void loadAd() {
        //If it's Ad free, don't display ad or return
        if (adState.isAdFreeSessionEarned()) {
            return;
        }

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Must run before the container height is read in onCreate, because this call is what
        // fills adHeight.
        AdSize adSize = computeAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Draws the background at full size, then draws the whole foreground stretched into a square
     * as wide as the background, centred horizontally and raised above the vertical centre.
     */
    private Bitmap overlayBitmaps(Bitmap bg, Bitmap fg) {
        Bitmap bmp = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bg, new Matrix(), null);

        // The multiply-then-divide leaves the width unchanged, e.g. 1080 * 10 / 10 = 1080, so the
        // square always spans the full background width and left is always 0.
        int size = bg.getWidth() * 10/10;

        int left = (bg.getWidth() - size ) / 2;
        // For a 1080x2400 background, size = 1080, left = 0 and top = (2400 - 1080) / 2 = 660.
        int top = (bg.getHeight() - size ) / 2;

        // Moving the square up to 80% of the centred offset, e.g. 660 * 8 / 10 = 528; if the
        // background is wider than tall, top is negative and the square extends above the top
        // edge.
        top = top * 8/10;

        Rect destRect = new Rect(left, top, left + size, top + size);

        // A null source rectangle takes the whole foreground, so its aspect ratio is set by
        // destRect, not by the bitmap's own shape.
        canvas.drawBitmap(fg, null, destRect, null);

        return bmp;
    }

    /**
     * Reads the default display's metrics afresh on each call; the wallpaper listener calls it
     * twice per click.
     */
    public int getScreenHeight(){

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;

    }


    /**
     * Same reading as getScreenHeight but for width; it also sizes the preview square and its top
     * margin in onCreate.
     */
    public int getScreenWidth(){

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;

    }


    public void setupSetWallpaperButton(){

        setWallpaperText.setOnClickListener(new View.OnClickListener() {
                                                @SuppressLint("ResourceType")
                                                @Override
                                                public void onClick(View view) {

                                                    // The notice is shown first because decoding,
                                                    // scaling and setting the wallpaper all run inside
                                                    // this click handler on the UI thread.
                                                    Toast.makeText(wallpaper.this, "Changing Wallpaper, Please wait....", Toast.LENGTH_SHORT).show();
                                                    setWallpaperText.startAnimation(buttonAnimation);
                                                    // Uses the indexes last written by the selector
                                                    // listeners, so the wallpaper always matches the
                                                    // preview shown.
                                                    Bitmap b1 = BitmapFactory.decodeResource(getResources(), backgroundIds[selectedBackgroundIndex]);
                                                    Bitmap b2 = BitmapFactory.decodeResource(getResources(), godImageIds[selectedGodIndex]);
                                                    Bitmap sourceBackgroundBitmap = Bitmap.createScaledBitmap(b1, getScreenWidth(), getScreenHeight(), true);
                                                    // Both images are scaled to the full screen size;
                                                    // overlayBitmaps then squeezes the god image into a
                                                    // width-by-width square, so its final shape is
                                                    // square whatever its source proportions.
                                                    Bitmap sourceGodBitmap = Bitmap.createScaledBitmap(b2, getScreenWidth(), getScreenHeight(), true);
                                                    Bitmap combinedBitmap = overlayBitmaps(sourceBackgroundBitmap,sourceGodBitmap);
                                                    try {
                                                        // On IOException the stack trace is printed and the
                                                        // success notice is skipped, but execution continues
                                                        // to the analytics event.
                                                        wallpaperManager.setBitmap(combinedBitmap);
                                                        Toast.makeText(wallpaper.this, "Wallpaper changed !!", Toast.LENGTH_LONG).show();

                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                    Bundle params = new Bundle();
                                                    params.putString("Set_Wallpaper","Set_Wallpaper");
                                                    // Logged after every tap, whether or not setBitmap
                                                    // succeeded.
                                                    firebaseAnalytics.logEvent("Set_Wallpaper",params);

                                                }
                                            });

    }

    /**
     * Gives every background thumbnail its drawable and clears every highlight, then attaches
     * listeners that keep exactly one layout highlighted and mirror the choice in the large
     * preview.
     */
    public void setupBackgroundSelectors(){

        for (int i=0; i<backgroundLayouts.length; i++){

            backgroundThumbs[i].setBackgroundResource(backgroundIds[i]);
            backgroundLayouts[i].setBackgroundResource(R.drawable.invisible_color);

            // A final copy of the loop variable is needed because the anonymous listener captures
            // it; each listener thus remembers its own position.
            final int index = i;
            backgroundLayouts[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backgroundLayouts[index].startAnimation(buttonAnimation);
                    // Clearing all highlights before setting one keeps at most one background
                    // marked, even when the same entry is tapped twice.
                    for (int j=0; j< backgroundLayouts.length; j++) {
                        backgroundLayouts[j].setBackgroundResource(R.drawable.invisible_color);
                    }
                    backgroundLayouts[index].setBackgroundResource(R.drawable.shapeforwallpapergodselection);
                    selectedBackgroundIndex = index;
                    selectedBackgroundView.setBackgroundResource(backgroundIds[selectedBackgroundIndex]);
                }

            });

        }

    }

    /**
     * Same pattern as setupBackgroundSelectors for the god row, writing selectedGodIndex and the
     * god preview view instead.
     */
    public void setupGodSelectors(){

        for (int i=0; i<godLayouts.length; i++){

            godThumbs[i].setBackgroundResource(godImageIds[i]);
            godLayouts[i].setBackgroundResource(R.drawable.invisible_color);

            final int index = i;
            godLayouts[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    godLayouts[index].startAnimation(buttonAnimation);
                    for (int j=0; j< godLayouts.length; j++) {
                        godLayouts[j].setBackgroundResource(R.drawable.invisible_color);
                    }
                    godLayouts[index].setBackgroundResource(R.drawable.shapeforwallpapergodselection);
                    selectedGodIndex = index;
                    selectedGodView.setBackgroundResource(godImageIds[selectedGodIndex]);
                }

            });

        }

    }

    /**
     * Closes the activity directly; the on-screen back button calls this too, so both paths end
     * here.
     */
    @Override
    public void onBackPressed(){

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpaper);

        // Created before the ad branch because loadAd reads it.
        adState = new ProgressStore();
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        adHelper = new AdRemovalChecker(wallpaper.this);

        // When ads are removed, no ad view is created and adView stays null, which the pause,
        // resume and destroy callbacks guard against.
        if (!adHelper.isAdRemoved()){

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus state) {
                    // Nothing to do once the ad SDK is ready.
                }

            });

            adViewContainer = findViewById(R.id.adView_container);

            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            adViewContainer.addView(adView);
            adViewContainer.setGravity(Gravity.CENTER_VERTICAL);
            // loadAd runs before the container height is set below, because it is what computes
            // adHeight.
            loadAd();

            RelativeLayout.LayoutParams adContainerParams = (RelativeLayout.LayoutParams) adViewContainer.getLayoutParams();
            // Changing the params object in place sets the height that the next layout pass uses,
            // e.g. 240 px on a 2400 px tall screen.
            adContainerParams.height = adHeight;

        }

        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.meditationcontrolbuttonsanimation);

        HorizontalScrollView godScrollView = findViewById(R.id.scrollview_god);

        selectedBackgroundView = findViewById(R.id.selected_background_image);
        selectedGodView = findViewById(R.id.selected_god_image);

        godThumbs[0] = findViewById(R.id.wallpaper_god_1);
        godThumbs[1] = findViewById(R.id.wallpaper_god_2);
        godThumbs[2] = findViewById(R.id.wallpaper_god_3);
        godThumbs[3] = findViewById(R.id.wallpaper_god_4);
        godThumbs[4] = findViewById(R.id.wallpaper_god_5);
        godThumbs[5] = findViewById(R.id.wallpaper_god_6);
        godThumbs[6] = findViewById(R.id.wallpaper_god_7);
        godThumbs[7] = findViewById(R.id.wallpaper_god_8);
        godThumbs[8] = findViewById(R.id.wallpaper_god_9);
        godThumbs[9] = findViewById(R.id.wallpaper_god_10);
        godThumbs[10] = findViewById(R.id.wallpaper_god_11);
        godThumbs[11] = findViewById(R.id.wallpaper_god_12);
        godThumbs[12] = findViewById(R.id.wallpaper_god_13);
        godThumbs[13] = findViewById(R.id.wallpaper_god_14);
        godThumbs[14] = findViewById(R.id.wallpaper_god_15);
        godThumbs[15] = findViewById(R.id.wallpaper_god_16);
        godThumbs[16] = findViewById(R.id.wallpaper_god_17);
        godThumbs[17] = findViewById(R.id.wallpaper_god_18);
        godThumbs[18] = findViewById(R.id.wallpaper_god_19);
        godThumbs[19] = findViewById(R.id.wallpaper_god_20);
        godThumbs[20] = findViewById(R.id.wallpaper_god_21);
        godThumbs[21] = findViewById(R.id.wallpaper_god_22);
        godThumbs[22] = findViewById(R.id.wallpaper_god_23);
        godThumbs[23] = findViewById(R.id.wallpaper_god_24);
        godThumbs[24] = findViewById(R.id.wallpaper_god_25);
        godThumbs[25] = findViewById(R.id.wallpaper_god_26);

        godLayouts[0] = findViewById(R.id.wallpaper_god_1_layout);
        godLayouts[1] = findViewById(R.id.wallpaper_god_2_layout);
        godLayouts[2] = findViewById(R.id.wallpaper_god_3_layout);
        godLayouts[3] = findViewById(R.id.wallpaper_god_4_layout);
        godLayouts[4] = findViewById(R.id.wallpaper_god_5_layout);
        godLayouts[5] = findViewById(R.id.wallpaper_god_6_layout);
        godLayouts[6] = findViewById(R.id.wallpaper_god_7_layout);
        godLayouts[7] = findViewById(R.id.wallpaper_god_8_layout);
        godLayouts[8] = findViewById(R.id.wallpaper_god_9_layout);
        godLayouts[9] = findViewById(R.id.wallpaper_god_10_layout);
        godLayouts[10] = findViewById(R.id.wallpaper_god_11_layout);
        godLayouts[11] = findViewById(R.id.wallpaper_god_12_layout);
        godLayouts[12] = findViewById(R.id.wallpaper_god_13_layout);
        godLayouts[13] = findViewById(R.id.wallpaper_god_14_layout);
        godLayouts[14] = findViewById(R.id.wallpaper_god_15_layout);
        godLayouts[15] = findViewById(R.id.wallpaper_god_16_layout);
        godLayouts[16] = findViewById(R.id.wallpaper_god_17_layout);
        godLayouts[17] = findViewById(R.id.wallpaper_god_18_layout);
        godLayouts[18] = findViewById(R.id.wallpaper_god_19_layout);
        godLayouts[19] = findViewById(R.id.wallpaper_god_20_layout);
        godLayouts[20] = findViewById(R.id.wallpaper_god_21_layout);
        godLayouts[21] = findViewById(R.id.wallpaper_god_22_layout);
        godLayouts[22] = findViewById(R.id.wallpaper_god_23_layout);
        godLayouts[23] = findViewById(R.id.wallpaper_god_24_layout);
        godLayouts[24] = findViewById(R.id.wallpaper_god_25_layout);
        godLayouts[25] = findViewById(R.id.wallpaper_god_26_layout);

        setupGodSelectors();
        // Runs the listener attached just above, so it must follow setupGodSelectors; it
        // highlights the first god entry and fills the preview.
        godLayouts[0].performClick();

        backgroundThumbs[0] = findViewById(R.id.wallpaper_background_1);
        backgroundThumbs[1] = findViewById(R.id.wallpaper_background_2);
        backgroundThumbs[2] = findViewById(R.id.wallpaper_background_3);
        backgroundThumbs[3] = findViewById(R.id.wallpaper_background_4);
        backgroundThumbs[4] = findViewById(R.id.wallpaper_background_5);
        backgroundThumbs[5] = findViewById(R.id.wallpaper_background_6);

        backgroundLayouts[0] = findViewById(R.id.wallpaper_background_1_layout);
        backgroundLayouts[1] = findViewById(R.id.wallpaper_background_2_layout);
        backgroundLayouts[2] = findViewById(R.id.wallpaper_background_3_layout);
        backgroundLayouts[3] = findViewById(R.id.wallpaper_background_4_layout);
        backgroundLayouts[4] = findViewById(R.id.wallpaper_background_5_layout);
        backgroundLayouts[5] = findViewById(R.id.wallpaper_background_6_layout);

        setupBackgroundSelectors();
        // Same startup selection for backgrounds; selectedBackgroundView was already bound earlier
        // in this method, which the listener needs.
        backgroundLayouts[0].performClick();

        setWallpaperText = findViewById(R.id.set_wallpaper);
        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // The wallpaper manager and text view are assigned first because the click listener uses
        // both.
        setupSetWallpaperButton();

        //////Setting the size of selected god image so that it is displayed at the middle
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() * 10/10, getScreenWidth() * 10/10);
        // The preview is a square as wide as the screen, e.g. 1080 by 1080 px, centred
        // horizontally.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margin is one twentieth of the screen width, e.g. 1080 * 1 / 20 = 54 px.
        params.setMargins(0,getScreenWidth() * 1/20, 0, 0);
        selectedGodView.setLayoutParams(params);

        backButton = findViewById(R.id.back_bttn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

    }

            @Override
            public void onStart() {
                super.onStart();
                // Paired with reportActivityStop in onStop so analytics sees this screen's visible
                // span.
                GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
                // The null check is needed because adView exists only when ads were not removed;
                // the ad is paused before the superclass pause runs.
                if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
                super.onResume();
        // Resumed after the superclass resume, mirroring the order used in onPause.
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
              // Destroyed before the superclass teardown, and only when the ad branch of onCreate
              // created it.
              if (adView != null) {
                  adView.destroy();
        }

        super.onDestroy();

    }


}
