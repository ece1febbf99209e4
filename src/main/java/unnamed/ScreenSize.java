package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's metrics in pixels, set once from the display. iconBarHeight is a sixteenth of the
 * height, so a 1080x1920 screen gives 120.
 */
public class ScreenSize {
    public static int width;
    public static int height;
    public static int iconBarHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        iconBarHeight = height / 16;
    }
}
