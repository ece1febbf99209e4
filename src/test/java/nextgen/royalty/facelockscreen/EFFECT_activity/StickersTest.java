/*
 * Checks stickers on EFFECT_EditImageActivity. The emoji panel adds the tapped icon as a sticker
 * in edit mode, and stickers respond to drag, resize-and-turn, selection and delete touches
 * dispatched to mainLayout. The text tool adds a text sticker only when text is typed. Each added
 * sticker becomes the last child of mainLayout, which newest relies on.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nextgen.royalty.facelockscreen.R;
import unnamed.StickerFragment;
import unnamed.StickerView;

/** Emoji stickers from the panel, editing them by touch, and text stickers. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    private static StickerView newest(EFFECT_EditImageActivity activity) {
        return (StickerView) activity.mainLayout.getChildAt(activity.mainLayout.getChildCount() - 1);
    }

    /** Taps a cell of a page and checks that the newest sticker is that mipmap, in edit mode. */
    private static void tap(EFFECT_EditImageActivity activity, int page, int cell, int mipmap) {
        StickerFragment panel = activity.emojiFragment;
        ((GridView) ((ViewGroup) panel.pageViews.get(page)).getChildAt(0)).performItemClick(null, cell, cell);
        StickerView sticker = newest(activity);
        assertTrue(sticker.inEdit);
        // Compares one pixel, (48,48), of the mipmap decoded here with the sticker's bitmap.
        // Adding a sticker also switches the flipper to child 7.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), mipmap).getPixel(48, 48), sticker.bitmap.getPixel(48, 48));
        assertEquals(7, activity.editorFlipper.getDisplayedChild());
    }

    private static int markedDot(StickerFragment panel) {
        for (int i = 0; i < panel.indicatorLayout.getChildCount(); i++) {
            // The selected page is the dot whose background was created from the selected-circle
            // drawable; -1 means none is marked.
            if (shadowOf(panel.indicatorLayout.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.effect_xml_circle_selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void emojiPanelAddsTheTappedSticker() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.findViewById(R.id.iv_emoji).performClick();
        Editor.idle();
        StickerFragment panel = activity.emojiFragment;
        assertTrue(panel.isActive());
        // Five group icons, five pages and five indicator dots.
        assertEquals(5, panel.iconLayout.getChildCount());
        assertEquals(5, panel.pageViews.size());
        assertEquals(5, panel.indicatorLayout.getChildCount());
        assertEquals(0, markedDot(panel));
        tap(activity, 0, 3, R.mipmap.effect_acce4);

        panel.stickerPager.setCurrentItem(1);
        Editor.idle();
        assertEquals(1, markedDot(panel));
        tap(activity, 1, 0, R.mipmap.effect_acce13);

        // Icon 2 switches to another set and resets to page 0, where cell 1 is effect_emo2 instead
        // of effect_acce2.
        panel.iconLayout.getChildAt(2).performClick();
        Editor.idle();
        assertEquals(0, panel.stickerPager.getCurrentItem());
        assertEquals(0, markedDot(panel));
        tap(activity, 0, 1, R.mipmap.effect_emo2);

        // openStickerPanel brings back the first set: page 0, cell 1 is effect_acce2 again.
        panel.openStickerPanel();
        Editor.idle();
        tap(activity, 0, 1, R.mipmap.effect_acce2);
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Both times are 0 and the meta state is 0; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickersMoveTurnScaleSelectAndDelete() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.addImageSticker(R.mipmap.effect_candy1);
        StickerView first = newest(activity);
        activity.addImageSticker(R.mipmap.effect_candy2);
        StickerView second = newest(activity);
        Editor.idle();
        // Adding the second sticker takes edit mode away from the first.
        assertFalse(first.inEdit);
        // c[8], c[9] is a point on the second sticker that the test uses as its grab point; it
        // moves with the sticker.
        float[] c = second.getCorners();

        // Dragging from that point 150 pixels up moves the sticker by exactly that amount.
        drag(activity.mainLayout, c[8], c[9], c[8], c[9] - 150);
        assertEquals(c[9] - 150, second.getCorners()[9], 0.01f);
        float[] handle = second.getResizeHandle();
        // dx, dy is the handle's offset from the moved point. Dragging the handle to offset
        // (-2*dy, 2*dx) turns it a quarter and doubles it: offset (30, 40) becomes (-80, 60),
        // length 50 becomes 100, so the scale becomes 2.
        float dx = handle[0] - c[8], dy = handle[1] - c[9] + 150;
        drag(activity.mainLayout, handle[0], handle[1], c[8] - 2 * dy, c[9] - 150 + 2 * dx);
        assertEquals(2f, second.matrix.mapRadius(1f), 0.01f);
        assertEquals(c[8] - 2 * dy, second.getResizeHandle()[0], 0.01f);

        // A tap at the old point now selects the first sticker and takes edit mode from the
        // second.
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, c[8], c[9]);
        touch(activity.mainLayout, MotionEvent.ACTION_UP, c[8], c[9]);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);

        Editor.save(activity);
        // Saving leaves no sticker in edit mode.
        assertFalse(first.inEdit);

        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, c[8], c[9]);
        touch(activity.mainLayout, MotionEvent.ACTION_UP, c[8], c[9]);
        float[] delete = first.getDeleteHandle();
        // A touch down on the delete handle of the reselected first sticker removes it from the
        // layout.
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        assertSame(null, first.getParent());
        assertSame(second, newest(activity));
    }

    @Test
    public void textToolAddsTheTypedText() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        activity.findViewById(R.id.iv_addtext).performClick();
        Editor.idle();
        assertTrue(activity.textFragment.isShown());
        View add = activity.textFragment.getView().findViewById(R.id.btnAdd);
        int children = activity.mainLayout.getChildCount();
        // With the field empty, the tap adds no view.
        add.performClick();
        assertEquals(children, activity.mainLayout.getChildCount());

        activity.textFragment.textField.setText("Hello");
        add.performClick();
        StickerView text = newest(activity);
        assertNotEquals(children, activity.mainLayout.getChildCount());
        // The typed text becomes a non-image sticker placed in edit mode.
        assertFalse(text.isImageSticker);
        assertTrue(text.inEdit);
    }
}
