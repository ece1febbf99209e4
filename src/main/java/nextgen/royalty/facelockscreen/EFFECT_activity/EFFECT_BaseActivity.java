package nextgen.royalty.facelockscreen.EFFECT_activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import nextgen.royalty.facelockscreen.R;

import unnamed.FileStore;
import unnamed.SaveCallback;
import unnamed.ScreenSize;

/**
 * Sets the screen metrics and the output folder before a subclass builds its views, and runs
 * work on and off the main thread. While a save runs, the Save button is hidden and a loading
 * indicator shows.
 */
public abstract class EFFECT_BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenSize.init(this);
        FileStore.init(this);
    }

    public abstract void initViews();

    @Override
    public void onClick(View v) {
    }

    public void runTask(final MirrorAppliedCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onMirrorApplied();
            }
        });
    }

    /**
     * onSave runs on a background thread while the loading indicator shows, then onSaveFinished
     * on the main thread.
     */
    public void runBackgroundTask(final SaveCallback callback) {
        loadingDialog = ProgressDialog.show(this, null, "Saving...", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSave(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveFinished();
                    }
                });
            }
        }).start();
    }

    public void hideSaveButton() {
        findViewById(R.id.llSave).setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the busy state: the indicator goes and the Save button is visible and usable again.
     */
    public void hideLoading() {
        loadingDialog.dismiss();
        findViewById(R.id.llSave).setVisibility(View.VISIBLE);
    }
}
