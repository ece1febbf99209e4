/*
 * Lets the user pick one or more images in the system picker, copies each one into a "picked"
 * folder in the app's files directory, and opens EFFECT_EditImageActivity with the absolute paths
 * of the copies that succeeded. The button only launches the picker. onActivityResult does the
 * copying on the main thread and decides whether the editor opens.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nextgen.royalty.facelockscreen.R;

/**
 * The start: picks several images, copies them into the app's storage and opens the editor with
 * their paths.
 */
public class EFFECT_MainActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult, so results of any other request are ignored.
     */
    public static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Asks for several images; a picker that returns just one puts it in getData
                // instead of ClipData, which is handled below.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_IMAGES);
            }
        });
    }

    /**
     * Picking nothing, or nothing that could be copied, leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData and is read first; getData is the fallback for
        // a single image.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(getFilesDir(), "picked");
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            // Files are named by their index in uris, so a later pick writes over 0.img, 1.img and
            // so on from an earlier one.
            File file = new File(dir, i + ".img");
            try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // A path is added only after its whole copy succeeded. If three images are picked
                // and the second fails, the editor gets 0.img and 2.img.
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stays on this screen when no image could be copied.
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, EFFECT_EditImageActivity.class);
        // Paths are in picking order, without the failed ones.
        intent.putExtra("photo_id_list", paths);
        startActivity(intent);
    }
}
