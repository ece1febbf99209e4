/*
 * Runs the app's start under Robolectric. It taps the pick button on EFFECT_MainActivity and
 * answers the picker's intent with a ClipData of the files named in the photos system property. It
 * then prints whether the main screen stayed or the editor opened, with the editor's photo counter
 * and latest toast.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import nextgen.royalty.facelockscreen.R;

/**
 * Starts the app in its host (README): EFFECT_MainActivity under Robolectric, its photo picker
 * answered with the files in -Dphotos=a.jpg,b.jpg, then prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Strict decoding makes a file that is no image fail to load instead of yielding a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EFFECT_MainActivity main = Robolectric.buildActivity(EFFECT_MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        ClipData clip = null;
        // Without the property, the default empty string splits to one empty entry, which the
        // isEmpty check skips, so clip stays null.
        for (String path : System.getProperty("photos", "").split(",")) {
            if (!path.isEmpty()) {
                Uri uri = Uri.fromFile(new File(path).getAbsoluteFile());
                if (clip == null) {
                    clip = ClipData.newRawUri("photos", uri);
                } else {
                    clip.addItem(new ClipData.Item(uri));
                }
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // No paths means a cancelled result, the same answer as backing out of the picker.
        shadowOf(main).receiveResult(pick, clip == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null here means the main activity opened nothing after the result.
        if (next == null) {
            System.out.println("Screen: EFFECT_MainActivity, button \"" + ((android.widget.Button) main.findViewById(R.id.btnPick)).getText() + "\"");
            return;
        }
        EFFECT_EditImageActivity editor = Editor.open(next);
        System.out.println("Screen: EFFECT_EditImageActivity, counter " + editor.frameCountText.getText()
                + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast \"" + ShadowToast.getTextOfLatestToast() + "\""));
    }
}
