/*
 * Checks the filter, background and border tools. Tabs swap which icon array the adapter lists, a
 * picked entry is loaded into the matching image view through Glide, and entry 0 undoes the
 * effect. Glide loads asynchronously, so the tests poll the image view instead of asserting right
 * after the tap.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nextgen.royalty.facelockscreen.R;
import unnamed.EffectBackgroundFragment;
import unnamed.EffectFilterFragment;

/** Filters, background frames and borders, loaded through Glide. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * Idles first so the list has laid out its rows; without that, the view holder can be null.
     */
    private static void pick(RecyclerView list, int position) {
        Editor.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until the view shows the mipmap that Glide loads. */
    private static void waitForImage(ImageView view, int mipmap) throws InterruptedException {
        // Only pixel (0,0) is compared, and the expected value is decoded directly from the same
        // mipmap.
        int expected = BitmapFactory.decodeResource(view.getResources(), mipmap).getPixel(0, 0);
        Editor.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == expected);
        assertEquals(expected, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void filterTabsSwitchAndAnEntryCoversThePhoto() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.findViewById(R.id.iv_filter).performClick();
        Editor.idle();
        EffectFilterFragment filters = activity.filterFragment;
        assertTrue(filters.isShown());
        assertFalse(filters.isHidden());

        filters.getView().findViewById(R.id.layGradient).performClick();
        // assertSame checks that the adapter was handed the fragment's own array, not a copy.
        assertSame(filters.gradientIcons, filters.filterAdapter.frameIds);
        filters.getView().findViewById(R.id.layTexture).performClick();
        assertSame(filters.textureIcons, filters.filterAdapter.frameIds);
        pick(filters.filterList, 2);
        waitForImage(EFFECT_EditImageActivity.filterImage, R.mipmap.effect_txr2);
        // A picked texture is drawn at alpha 0.4; entry 0 sets alpha 0 and hides it.
        assertEquals(0.4f, EFFECT_EditImageActivity.filterImage.getAlpha(), 0.001f);

        pick(filters.filterList, 0);
        assertEquals(0f, EFFECT_EditImageActivity.filterImage.getAlpha(), 0.001f);
    }

    @Test
    public void backgroundGroupsSwitchAndAnEntryBecomesTheBackground() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.findViewById(R.id.iv_background).performClick();
        Editor.idle();
        EffectBackgroundFragment backgrounds = activity.backgroundFragment;
        assertTrue(backgrounds.isShown());
        assertFalse(backgrounds.isHidden());

        backgrounds.getView().findViewById(R.id.lay3).performClick();
        assertSame(backgrounds.ptrIcons, backgrounds.adapter.frameIds);
        backgrounds.getView().findViewById(R.id.lay2).performClick();
        assertSame(backgrounds.hrtIcons, backgrounds.adapter.frameIds);
        pick(backgrounds.backgroundRecycler, 3);
        // Entry 3 of the hrt group becomes the content of blurImage.
        waitForImage(activity.blurImage, R.mipmap.effect_hrt3);

        pick(backgrounds.backgroundRecycler, 0);
        // Entry 0 puts the original photo bitmap back as the background.
        assertSame(EFFECT_EditImageActivity.originalBitmap, ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap());
    }

    @Test
    public void aBorderCoversThePhotoAndNoneClearsIt() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.findViewById(R.id.iv_border).performClick();
        // Entry 3 of the border list maps to effect_border27, so list positions are not numbered
        // like the mipmaps.
        pick(activity.borderList, 3);
        waitForImage(EFFECT_EditImageActivity.borderImage, R.mipmap.effect_border27);

        pick(activity.borderList, 0);
        // Entry 0 replaces the border with a ColorDrawable of color 0, fully transparent.
        assertEquals(0, ((ColorDrawable) EFFECT_EditImageActivity.borderImage.getDrawable()).getColor());
    }
}
