/*
 * Builds test photos, writes them as PNG temp files and starts EFFECT_EditImageActivity with their
 * paths in the photo_id_list extra. It then pumps the main looper so posted work runs. save and
 * waitFor keep idling the looper because loading and saving finish on other threads and post back
 * to it.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Opens the editor through its own onCreate with photo files made here. */
public class Editor {
    /** A w x h photo whose four quadrants differ, so that no mirror or turn leaves it as it is. */
    public static Bitmap photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The index picks a quadrant: for w=40, h=20, pixel (25,15) gives (30/20)*2 +
                // 50/40 = 2 + 1 = 3, yellow. Subtracting x makes columns inside one quadrant
                // differ too.
                bitmap.setPixel(x, y, colors[(2 * y / h) * 2 + 2 * x / w] - x);
            }
        }
        return bitmap;
    }

    public static String file(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static Intent intent(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EFFECT_EditImageActivity.class);
        intent.putExtra("photo_id_list", new ArrayList<>(Arrays.asList(paths)));
        return intent;
    }

    public static EFFECT_EditImageActivity open(int count) throws Exception {
        Bitmap[] photos = new Bitmap[count];
        // Every slot holds the same Bitmap object; open(Bitmap...) still writes each one to its
        // own file.
        Arrays.fill(photos, photo(40, 20));
        return open(photos);
    }

    public static EFFECT_EditImageActivity open(Bitmap... photos) throws Exception {
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) {
            paths[i] = file(photos[i]);
        }
        return open(intent(paths));
    }

    public static EFFECT_EditImageActivity open(Intent intent) {
        EFFECT_EditImageActivity activity = Robolectric.buildActivity(EFFECT_EditImageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps Save and waits until the next photo or the duration dialog shows. */
    public static void save(EFFECT_EditImageActivity activity) throws Exception {
        // The counter text and dialog count are taken before the tap so the wait can tell when
        // either changes.
        String before = activity.frameCountText.getText().toString();
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.saveButton.performClick();
        assertEquals(View.INVISIBLE, activity.saveButton.getVisibility());
        // Done when the counter has moved to another photo or at least two more dialogs than
        // before are showing. If neither happens in time, the visibility check below fails
        // instead.
        waitFor(() -> !activity.frameCountText.getText().toString().equals(before)
                || ShadowDialog.getShownDialogs().size() > dialogs + 1);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for Glide's and the save's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds. It returns silently when the condition
        // never holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
