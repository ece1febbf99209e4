package unnamed;

import android.graphics.Bitmap;

/**
 * Pairs a sticker view with the bitmap it was made from.
 */
public class StickerRecord {
    public StickerView sticker;
    public Bitmap bitmap;

    public StickerRecord(StickerView sticker, Bitmap bitmap) {
        this.sticker = sticker;
        this.bitmap = bitmap;
    }
}
