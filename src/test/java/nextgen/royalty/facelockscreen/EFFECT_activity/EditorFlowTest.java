/*
 * Drives the editor flow end to end under Robolectric: picking photos on the main screen, saving
 * each photo to JPEG files, and stepping back. It also covers choosing a duration that leads to
 * the audio screen, with or without an interstitial ad first, rejecting a non-image file, the
 * network-dependent banner and the tool bar. AdServer.fill switches whether an ad loads, and tests
 * read the current photo from the static originalBitmap.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdServer;
import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

import nextgen.royalty.facelockscreen.R;
import unnamed.FileStore;

@RunWith(RobolectricTestRunner.class)
public class EditorFlowTest {
    /**
     * Resets the shared static ad switch after every test, so a test that set fill to true does
     * not make later tests load an ad.
     */
    @After
    public void noFill() {
        AdServer.fill = false;
    }

    @Test
    public void startPicksPhotosAndOpensTheEditor() throws Exception {
        EFFECT_MainActivity main = Robolectric.buildActivity(EFFECT_MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A cancelled picker with no data must start no activity.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent data = new Intent();
        // Two photos of different sizes, 40x20 then 20x20, come back in one ClipData, as a
        // multi-select picker returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(Editor.file(Editor.photo(40, 20)))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(Editor.file(Editor.photo(20, 20))))));
        data.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, data);
        Intent edit = shadowOf(main).getNextStartedActivity();
        ArrayList<String> paths = edit.getStringArrayListExtra("photo_id_list");
        assertEquals(2, paths.size());
        // The editor receives a path inside the app's files directory rather than the picked
        // file's location, so the photo is written there before the editor starts.
        assertTrue(paths.get(1).startsWith(main.getFilesDir().getPath()));

        EFFECT_EditImageActivity editor = Editor.open(edit);
        assertEquals("1/2", editor.frameCountText.getText().toString());
        // originalBitmap holds the first photo, whose height is 20.
        assertEquals(20, EFFECT_EditImageActivity.originalBitmap.getHeight());
    }

    @Test
    public void saveWritesEachPhotoThenAsksForTheDuration() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(2);
        Editor.save(activity);
        assertEquals("2/2", activity.frameCountText.getText().toString());
        Editor.save(activity);
        assertTrue(activity.durationDialog.isShowing());
        // Photo i is saved as i.jpg in FileStore.outputDirectory(); 0xFF 0xD8 is the JPEG
        // start-of-image marker, so each file is a JPEG.
        for (String name : new String[]{"0.jpg", "1.jpg"}) {
            try (FileInputStream in = new FileInputStream(new File(FileStore.outputDirectory(), name))) {
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }
    }

    @Test
    public void backStepsToThePreviousPhotoThenToTheStart() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(2);
        Editor.save(activity);
        activity.onBackPressed();
        assertEquals("1/2", activity.frameCountText.getText().toString());
        // Going back from photo 2 returns the counter to 1/2 and leaves exactly one view in the
        // mirror frame.
        assertEquals(1, activity.mirrorFrame.getChildCount());
        // On the first photo, the back button ends the editor and starts the main screen again.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(EFFECT_MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent pickFourSeconds(EFFECT_EditImageActivity activity) {
        activity.showDurationDialog();
        ListView list = activity.durationList;
        // List position 2 stands for 4 seconds, which the static durationSeconds and a toast
        // confirm.
        list.performItemClick(null, 2, 2);
        assertEquals(4, EFFECT_EditImageActivity.durationSeconds);
        assertEquals("Duration : 4", ShadowToast.getTextOfLatestToast());
        // Returns null when the next screen waits behind an ad.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void durationOpensTheNextScreen() throws Exception {
        Intent next = pickFourSeconds(Editor.open(1));
        assertEquals(EFFECT_AddAudioActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Lets the ad dialog's 3 s pass: the dialog is gone and the next screen has opened. */
    private static void endTheAdWait(EFFECT_EditImageActivity activity) {
        // Advances the looper clock by three seconds so the ad dialog's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.adDialog.isShowing());
        assertEquals(EFFECT_AddAudioActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void durationShowsALoadedAdFirst() throws Exception {
        AdServer.fill = true;
        EFFECT_EditImageActivity activity = Editor.open(1);
        // With an ad filled, choosing a duration starts nothing at once and shows the ad dialog
        // instead.
        assertNull(pickFourSeconds(activity));
        assertTrue(activity.adDialog.isShowing());
        endTheAdWait(activity);
    }

    @Test
    public void durationOpensTheNextScreenWhenTheAdIsGoneAfterTheWait() throws Exception {
        AdServer.fill = true;
        EFFECT_EditImageActivity activity = Editor.open(1);
        pickFourSeconds(activity);
        // The ad reports not loaded when the wait ends; the next screen must still open.
        activity.interstitialAd.loaded = false;
        endTheAdWait(activity);
    }

    @Test
    public void aFileThatIsNoImageLeavesThePhoto() throws Exception {
        // Strict decoding makes the text file fail to decode, as it would on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = File.createTempFile("note", ".txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not an image");
        }
        EFFECT_EditImageActivity activity = Editor.open(Editor.intent(Editor.file(Editor.photo(40, 20)), text.getPath()));
        android.graphics.Bitmap first = EFFECT_EditImageActivity.originalBitmap;
        Editor.save(activity);
        // Moving to the broken second photo shows an error toast and keeps the first photo as
        // originalBitmap.
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
        assertSame(first, EFFECT_EditImageActivity.originalBitmap);
    }

    @Test
    public void bannerShowsOnlyWithANetwork() throws Exception {
        EFFECT_EditImageActivity online = Editor.open(1);
        assertEquals(View.VISIBLE, online.bannerBottom.getVisibility());
        assertTrue(((android.view.ViewGroup) online.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a freshly opened editor hides the banner area.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Editor.open(1).bannerBottom.getVisibility());
    }

    @Test
    public void eachToolHighlightsItselfAndShowsItsPanel() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(1);
        int[] tools = {R.id.iv_mirror, R.id.iv_blur, R.id.iv_filter, R.id.iv_editor, R.id.iv_background,
                R.id.iv_border, R.id.iv_emoji, R.id.iv_addtext, R.id.iv_flip, R.id.iv_rotate};
        // Expected flipper child for each tool; editor, flip and rotate all show child 7.
        int[] panels = {0, 1, 2, 7, 3, 4, 5, 6, 7, 7};
        int main = activity.getResources().getColor(R.color.main);
        for (int i = 0; i < tools.length; i++) {
            activity.findViewById(tools[i]).performClick();
            Editor.idle();
            assertEquals(panels[i], activity.editorFlipper.getDisplayedChild());
            for (int j = 0; j < tools.length; j++) {
                TextView label = activity.labelViews[j];
                // Only the tapped tool's label uses the main color and a bold typeface; every
                // other label has neither.
                assertEquals(i == j, label.getCurrentTextColor() == main);
                assertEquals(i == j, label.getTypeface() != null && label.getTypeface().getStyle() == Typeface.BOLD);
            }
        }
    }
}
