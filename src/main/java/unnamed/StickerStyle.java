package unnamed;

import android.content.Context;
import android.graphics.Color;

/**
 * How a sticker's edit frame and handles look. Sizes are in pixels; defaultStyle scales them by
 * the display density.
 */
public class StickerStyle {
    public int frameColor;
    public float frameWidth;
    /** Fill colour of the handle circles. */
    public int handleColor;
    /** Colour of the X on the delete handle and the ring on the resize/rotate handle. */
    public int markColor;
    /** Radius of the drawn handle circles. */
    public float handleRadius;
    /** A touch this close to a handle's centre hits it; larger than handleRadius for fingers. */
    public float touchRadius;

    public StickerStyle(int frameColor, float frameWidth, int handleColor, int markColor,
            float handleRadius, float touchRadius) {
        this.frameColor = frameColor;
        this.frameWidth = frameWidth;
        this.handleColor = handleColor;
        this.markColor = markColor;
        this.handleRadius = handleRadius;
        this.touchRadius = touchRadius;
    }

    /**
     * White 2dp frame, dark 12dp handles with white marks, 24dp touch radius. At density 1 these
     * are 2, 12 and 24 pixels.
     */
    public static StickerStyle defaultStyle(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new StickerStyle(Color.WHITE, 2 * density, 0xFF333333, Color.WHITE,
                12 * density, 24 * density);
    }
}
