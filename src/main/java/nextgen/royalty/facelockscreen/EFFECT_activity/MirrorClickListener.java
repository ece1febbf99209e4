/*
 * Handles a tap on one item of the mirror-style strip built by buildMirrorList. It moves the
 * highlight from the activity's selectedMirrorView to its own item and, when originalBitmap is
 * loaded, passes runTask a callback that records index in mirrorMode and applies it to mirrorView.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import android.graphics.Color;
import android.view.View;

import nextgen.royalty.facelockscreen.R;

public class MirrorClickListener implements View.OnClickListener {
    public final EFFECT_EditImageActivity activity;
    public final View itemView;
    public final int index;

    public MirrorClickListener(EFFECT_EditImageActivity activity, View itemView, int index) {
        this.activity = activity;
        this.itemView = itemView;
        this.index = index;
    }

    public final void selectMirror() {
        // With no selection, this item is adopted first, so its background is cleared and then set
        // again; tapping the item already selected does nothing.
        if (activity.selectedMirrorView == null) {
            activity.selectedMirrorView = itemView;
        } else if (activity.selectedMirrorView == itemView) {
            return;
        }
        activity.selectedMirrorView.findViewById(R.id.imgBg).setBackgroundColor(Color.TRANSPARENT);
        activity.selectedMirrorView = itemView;
        activity.selectedMirrorView.findViewById(R.id.imgBg).setBackgroundColor(activity.getResources().getColor(R.color.main));
        if (EFFECT_EditImageActivity.originalBitmap != null) {
            activity.runTask(new MirrorAppliedCallback() {
                @Override
                public void onMirrorApplied() {
                    activity.mirrorMode = index;
                    activity.mirrorView.setCurrentModeIndex(index);
                    activity.mirrorView.invalidate();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        selectMirror();
    }
}
