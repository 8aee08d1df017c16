/*
 * Opens the wallpaper picker from settings, picks a god image and a background, and checks the
 * bitmap handed to WallpaperManager, which the DeviceWallpaper shadow keeps in a static field.
 * Views and images are compared by a single pixel colour: colourOf takes a drawable's top-left
 * pixel, and shown reads the same from a view's bitmap background or the fill of a shape
 * background. NATIVE graphics mode gives decoded bitmaps and the composed wallpaper real pixels to
 * compare.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.DeviceWallpaper.class)
public class WallpaperTest {
    /**
     * Robolectric 4.18.1's own ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription
     * (SDK 36), which SDK 35 lacks, so WallpaperManager can't even load with it: this one keeps the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static, so it outlives an activity; openFromSettings clears it so each test sees only
         * its own wallpaper.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            // WallpaperManager.setBitmap reports the new wallpaper's id, or 0 on failure, so
            // returning 1 signals success.
            return 1;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private wallpaper openFromSettings() {
        DeviceWallpaper.bitmap = null;
        settings menu = Robolectric.buildActivity(settings.class).setup().get();
        menu.findViewById(R.id.wallpaper).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(wallpaper.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(wallpaper.class, started).setup().get();
    }

    private int colourOf(int drawableId) {
        // Pixel (0, 0) stands for the whole drawable, so two images with the same corner colour
        // would not be told apart.
        return BitmapFactory.decodeResource(app.getResources(), drawableId).getPixel(0, 0);
    }

    /** The colour a view shows as its background: a bitmap's pixel or a shape's fill. */
    private static int shown(View view) {
        if (view.getBackground() instanceof BitmapDrawable) {
            return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
        }
        // Any other background type throws ClassCastException and fails the test.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static boolean highlighted(View layout) {
        // 0 is fully transparent black, so any visible fill counts as highlighted.
        return shown(layout) != 0;
    }

    @Test
    public void picksGodAndBackgroundAndSetsTheWallpaper() {
        wallpaper screen = openFromSettings();
        // A positive height shows the ad container was given room.
        assertTrue(screen.findViewById(R.id.adView_container).getLayoutParams().height > 0);
        // On opening, the first god and the first background are already selected, and the
        // previews show the om image and the temple frame.
        assertTrue(highlighted(screen.godLayouts[0]));
        assertTrue(highlighted(screen.backgroundLayouts[0]));
        assertEquals(colourOf(R.drawable.prayerimage_big_1_om), shown(screen.selectedGodView));
        assertEquals(colourOf(R.drawable.templeframe), shown(screen.selectedBackgroundView));

        screen.godLayouts[6].performClick();
        screen.backgroundLayouts[3].performClick();
        // Exactly one entry in each row stays highlighted after the clicks.
        for (int i = 0; i < screen.godLayouts.length; i++) {
            assertEquals(i == 6, highlighted(screen.godLayouts[i]));
        }
        for (int i = 0; i < screen.backgroundLayouts.length; i++) {
            assertEquals(i == 3, highlighted(screen.backgroundLayouts[i]));
        }
        assertEquals(colourOf(R.drawable.prayerimage_big_1_hanuman), shown(screen.selectedGodView));
        assertEquals(colourOf(R.drawable.w_background_3), shown(screen.selectedBackgroundView));

        screen.findViewById(R.id.set_wallpaper).performClick();
        Bitmap set = DeviceWallpaper.bitmap;
        // The bitmap matches the screen size, with the background at the corner and the god image
        // over the centre.
        assertEquals(screen.getScreenWidth(), set.getWidth());
        assertEquals(screen.getScreenHeight(), set.getHeight());
        assertEquals(colourOf(R.drawable.w_background_3), set.getPixel(0, 0));
        assertEquals(colourOf(R.drawable.prayerimage_big_1_hanuman), set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
        List<String> events = FirebaseAnalytics.getInstance(app).loggedEvents;
        assertEquals("Set_Wallpaper", events.get(events.size() - 1));
    }

    @Test
    public void godIsDrawnAsAScreenWideSquareALittleAboveTheMiddle() {
        wallpaper screen = openFromSettings();
        screen.findViewById(R.id.set_wallpaper).performClick();
        Bitmap set = DeviceWallpaper.bitmap;
        int width = set.getWidth();
        // The god square is as wide as the screen and its top sits at 80% of the centring margin.
        // Example: 1080 by 1920 gives (1920 - 1080) / 2 = 420, then 420 * 8 / 10 = 336, so the
        // square covers rows 336 to 1415; the integer steps run left to right.
        int top = (set.getHeight() - width) / 2 * 8 / 10;
        int god = colourOf(R.drawable.prayerimage_big_1_om);
        int background = colourOf(R.drawable.templeframe);

        assertTrue(top > 0);
        // Each edge is probed two pixels inside and outside, so a small shift fails; the left and
        // right edges use x = 1 and width - 2.
        assertEquals(background, set.getPixel(width / 2, top - 2));
        assertEquals(god, set.getPixel(width / 2, top + 2));
        assertEquals(god, set.getPixel(1, top + width / 2));
        assertEquals(god, set.getPixel(width - 2, top + width / 2));
        assertEquals(god, set.getPixel(width / 2, top + width - 2));
        assertEquals(background, set.getPixel(width / 2, top + width + 2));
        // The bottom row is still background, so the square stops short of the foot of the bitmap.
        assertEquals(background, set.getPixel(width / 2, set.getHeight() - 1));
    }
}
