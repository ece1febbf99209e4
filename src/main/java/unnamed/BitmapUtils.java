package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, saving and pixel-level edits of the photos. flip and rotate by quarter turns move the
 * pixels themselves, so the result does not depend on a canvas.
 */
public class BitmapUtils {

    /**
     * Decodes the file, halving the sample size while the result stays at least reqHeight high.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (reqHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG and returns the path written, or null when it could not be.
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called before a photo is decoded: asks the runtime to free the memory of bitmaps that no view
     * holds any more. Shown bitmaps are still referenced, so they stay drawable. path may be null.
     */
    public static void cleanup(String path) {
        System.gc();
    }

    /**
     * A new bitmap, the source mirrored left to right.
     */
    public static Bitmap flip(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w / 2; x++) {
                int t = pixels[y * w + x];
                pixels[y * w + x] = pixels[y * w + w - 1 - x];
                pixels[y * w + w - 1 - x] = t;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * A new bitmap, the source turned clockwise by the angle.
     */
    public static Bitmap rotate(Bitmap source, float degrees) {
        if (degrees % 90 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        Bitmap result = source;
        for (int turns = ((int) (degrees / 90) % 4 + 4) % 4; turns > 0; turns--) {
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            int[] turned = new int[w * h];
            result.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    turned[x * h + (h - 1 - y)] = pixels[y * w + x];
                }
            }
            result = Bitmap.createBitmap(turned, h, w, Bitmap.Config.ARGB_8888);
        }
        return result.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Trims the transparent edges around drawn text, keeping margin pixels on each side. A bitmap
     * with nothing drawn comes back as it is.
     */
    public static Bitmap prepare(Bitmap source, int margin) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (pixels[y * w + x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return source;
        }
        left = Math.max(0, left - margin);
        top = Math.max(0, top - margin);
        right = Math.min(w - 1, right + margin);
        bottom = Math.min(h - 1, bottom + margin);
        return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
    }
}
