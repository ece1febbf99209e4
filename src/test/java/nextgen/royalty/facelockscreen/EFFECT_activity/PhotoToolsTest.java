/*
 * Checks the photo tools on EFFECT_EditImageActivity: mirror layout thumbnails, flip, quarter
 * turn, the size seek bar and the blur seek bar. Flip and rotate replace the static originalBitmap
 * with a new bitmap and hand it to the mirror view while its mode stays; blur renders into
 * blurImage. Pixels are compared as flat arrays so whole images can be checked for equality.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import nextgen.royalty.facelockscreen.R;
import unnamed.MirrorView;

/** Mirror modes, flip, rotate, size and blur. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {
    private static int[] pixels(Bitmap bitmap) {
        // Row-major order: pixel (x, y) lands at index y * width + x.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int highlight(ViewGroup list, int item) {
        // A thumbnail counts as selected when its imgBg background is the main color; unselected
        // ones have color 0.
        return ((ColorDrawable) list.getChildAt(item).findViewById(R.id.imgBg).getBackground()).getColor();
    }

    @Test
    public void mirrorThumbnailsPickTheLayout() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        ViewGroup list = activity.mirrorListLayout;
        int main = activity.getResources().getColor(R.color.main);
        assertEquals(9, list.getChildCount());
        assertEquals(main, highlight(list, 0));

        ((ViewGroup) list.getChildAt(3)).getChildAt(2).performClick();
        // Child 2 inside thumbnail 3 is the part that takes the click; it sets mode 3 on both the
        // activity and the mirror view.
        assertEquals(3, activity.mirrorMode);
        assertEquals(3, activity.mirrorView.mode);
        assertEquals(main, highlight(list, 3));
        assertEquals(0, highlight(list, 0));

        // With mirrorMode forced to 5, the same tap leaves the mode at 5.
        activity.mirrorMode = 5;
        ((ViewGroup) list.getChildAt(3)).getChildAt(2).performClick();
        assertEquals(5, activity.mirrorMode);

        int[][] layouts = new int[9][];
        for (int mode = 0; mode < 9; mode++) {
            // Each of the nine modes draws a 40x20 photo into a 40x40 view. Comparing every mode
            // with all earlier ones gives 36 pairs, and each pair must differ.
            layouts[mode] = pixels(new MirrorView(activity, 40, 40, Editor.photo(40, 20), mode).mirrored);
            for (int other = 0; other < mode; other++) {
                assertFalse(mode + " draws as " + other, Arrays.equals(layouts[mode], layouts[other]));
            }
        }
    }

    @Test
    public void flipMirrorsThePhotoInTheCurrentLayout() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        ((ViewGroup) activity.mirrorListLayout.getChildAt(1)).getChildAt(2).performClick();
        Bitmap photo = EFFECT_EditImageActivity.originalBitmap;
        activity.findViewById(R.id.iv_flip).performClick();
        Bitmap flipped = EFFECT_EditImageActivity.originalBitmap;
        // Pixel (0,5) moving to (39,5) in a 40-wide image is a left-right mirror.
        assertEquals(photo.getPixel(0, 5), flipped.getPixel(39, 5));
        assertSame(flipped, activity.mirrorView.bitmap);
        assertEquals(1, activity.mirrorView.mode);
        activity.findViewById(R.id.iv_flip).performClick();
        // Two flips give back the first image pixel for pixel.
        assertTrue(Arrays.equals(pixels(photo), pixels(EFFECT_EditImageActivity.originalBitmap)));
    }

    @Test
    public void rotateTurnsThePhotoAQuarter() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        Bitmap photo = EFFECT_EditImageActivity.originalBitmap;
        activity.findViewById(R.id.iv_rotate).performClick();
        Bitmap turned = EFFECT_EditImageActivity.originalBitmap;
        // A quarter turn swaps the sides: 40x20 becomes 20x40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Top-left going to top-right, (0,0) to (19,0), is a clockwise turn.
        assertEquals(photo.getPixel(0, 0), turned.getPixel(19, 0));
        assertSame(turned, activity.mirrorView.bitmap);
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.iv_rotate).performClick();
        }
        // Four turns in all restore the first image.
        assertTrue(Arrays.equals(pixels(photo), pixels(EFFECT_EditImageActivity.originalBitmap)));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void sizeSetsTheMirrorFrameToAnEvenSide() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        // On a 1080x1920 dp screen the frame starts 880 wide. Progress 879 and progress 880 both
        // end at 882, and the height follows the width.
        assertEquals(880, activity.mirrorFrame.getLayoutParams().width);
        activity.sizeSeekBar.setProgress(879);
        assertEquals(882, activity.mirrorFrame.getLayoutParams().width);
        activity.sizeSeekBar.setProgress(880);
        assertEquals(882, activity.mirrorFrame.getLayoutParams().height);
    }

    @Test
    public void blurSoftensTheEdgeAndZeroShowsThePhoto() throws Exception {
        Bitmap edge = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Black on the left half and white from x = 20, giving one sharp edge.
                edge.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        EFFECT_EditImageActivity activity = Editor.open(edge);
        activity.blurSeekBar.setProgress(10);
        Bitmap blurred = ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap();
        // After a blur of 10, pixels on both sides of the edge move toward gray, while x = 0, far
        // from the edge, stays black.
        assertTrue(Color.red(blurred.getPixel(19, 10)) > 40);
        assertTrue(Color.red(blurred.getPixel(20, 10)) < 215);
        assertEquals(Color.BLACK, blurred.getPixel(0, 10));
        activity.blurSeekBar.setProgress(0);
        // Zero blur shows the original bitmap object itself.
        assertSame(EFFECT_EditImageActivity.originalBitmap, ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap());
    }
}
