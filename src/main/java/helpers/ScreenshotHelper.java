package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view into an image file that the FileProvider can share. */
public class ScreenshotHelper {

    /** The view as drawn now, or null while it has no size. */
    public static Bitmap captureView(View view) {
        // An unmeasured view has size 0, and createBitmap throws for a 0 width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File saveBitmap(Bitmap bitmap, String name, File dir) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** The images folder under the app's cache, which res/xml/provider_paths shares. */
    public static File getStorageDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        // Creates the folder if absent. An existing folder is left as is.
        dir.mkdirs();
        return dir;
    }
}
