package nextgen.royalty.facelockscreen.EFFECT_activity;

import android.graphics.Bitmap;

/**
 * Housekeeping after a photo is decoded.
 */
public class BitmapRecycler {
    /**
     * The new photo replaces the previous one: asks the runtime to free the memory of bitmaps that
     * nothing references any more. The photo itself and every bitmap a view still shows stay
     * drawable, since none of them is recycled here.
     */
    public static void recycle(Bitmap latest) {
        System.gc();
    }
}
