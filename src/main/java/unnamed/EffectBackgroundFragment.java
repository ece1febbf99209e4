/*
 * Shows a horizontal list of background-effect frames split into three groups, and tells the host
 * edit activity which frame to apply. Inflating the view runs bindViews, which builds the groups,
 * wires the three option layouts to selectGroup, then creates the adapter from the group at
 * selectedIndex. Tapping an option swaps the adapter's frame ids in place. Tapping a frame looks
 * up its resource id in the currently selected group and passes it to loadBlurBackground, with -1
 * for position 0. The host is read once in onCreate and must be an EFFECT_EditImageActivity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nextgen.royalty.facelockscreen.EFFECT_activity.EFFECT_EditImageActivity;

public class EffectBackgroundFragment extends Fragment implements View.OnClickListener {
    /**
     * Frame resources for the second group (21 entries); like the other two arrays, index 0 is the
     * none icon, so adapter positions equal array indices.
     */
    public int[] hrtIcons;
    public EFFECT_EditImageActivity activity;
    public BorderAdapter adapter;
    public RecyclerView backgroundRecycler;
    public Context context;
    public ArrayList<EffectGroup> effectGroups;
    public LinearLayout option1Layout;
    public LinearLayout option2Layout;
    public LinearLayout option3Layout;
    public int[] ptrIcons;
    /**
     * Set only by showAsOverlay and never cleared in this class; isShown reports it.
     */
    public boolean shown;
    public int[] wdIcons;

    /**
     * Index into effectGroups of the group the adapter shows, 0 to 2 once groups are built; the
     * frame callback reads it at tap time, so it always follows the latest selectGroup.
     */
    public int selectedIndex = 0;
    /**
     * One group's frame resources; the array is assigned, not copied, so it is the same array
     * object as the fragment's icon field.
     */
    public static class EffectGroup {
        public int[] frameIds;

        // The icon id is accepted but not kept.
        public EffectGroup(int iconId, int[] frameIds) {
            this.frameIds = frameIds;
        }
    }

    /**
     * Fills the three frame arrays here because buildGroups, run later from onCreateView, reads
     * them.
     */
    public EffectBackgroundFragment() {
        this.shown = false;
        this.wdIcons = new int[]{nextgen.royalty.facelockscreen.R.mipmap.effect_ic_none,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd1,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd2,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd3,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd4,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd5,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd6,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd7,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd8,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd9,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd10,
                nextgen.royalty.facelockscreen.R.mipmap.effect_wd11};
        this.hrtIcons = new int[]{nextgen.royalty.facelockscreen.R.mipmap.effect_ic_none,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt1,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt2,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt3,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt4,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt5,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt6,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt7,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt8,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt9,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt10,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt11,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt12,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt13,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt14,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt15,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt16,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt17,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt18,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt19,
                nextgen.royalty.facelockscreen.R.mipmap.effect_hrt20};
        this.ptrIcons = new int[]{nextgen.royalty.facelockscreen.R.mipmap.effect_ic_none,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr1,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr2,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr3,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr4,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr5,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr6,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr7,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr8,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr9,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr10,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr11,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr12,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr13,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr14,
                nextgen.royalty.facelockscreen.R.mipmap.effect_ptr15};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the same host; the cast throws ClassCastException if the host activity
        // is of another type.
        this.context = getActivity();
        this.activity = (EFFECT_EditImageActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(nextgen.royalty.facelockscreen.R.layout.effect_fragment_background, container, false);
        // Views are bound only on a non-null inflated root; otherwise the base Fragment result is
        // returned and no adapter or listeners are set up.
        if (view != null) {
            bindViews(view);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Switches the list to another group, for example selectGroup(1) shows the 21 hrt frames; an
     * index outside effectGroups throws, and the adapter must already exist, so this works only
     * after setupAdapter.
     */
    public final void selectGroup(int index) {
        selectedIndex = index;
        int[] frameIds = effectGroups.get(index).frameIds;
        adapter.setFrameIds(frameIds);
        adapter.notifyDataSetChanged();
    }

    public boolean isShown() {
        return this.shown;
    }

    /**
     * Needs effectGroups and backgroundRecycler, which bindViews sets before calling this; the
     * list starts on the group at selectedIndex.
     */
    public final void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new BorderAdapter(effectGroups.get(selectedIndex).frameIds, new BorderAdapter.OnBorderSelectListener() {
            @Override
            public void onBorderSelected(int position) {
                // Position 0 is the none entry in every group array, so it sends -1; other
                // positions map into the current group, e.g. position 3 with group 2 selected
                // gives effect_ptr3.
                if (position > 0) {
                    int resId = effectGroups.get(selectedIndex).frameIds[position];
                    activity.loadBlurBackground(resId);
                } else {
                    activity.loadBlurBackground(-1);
                }
            }
        }, 0, context.getResources().getColor(nextgen.royalty.facelockscreen.R.color.main), false, true);
        backgroundRecycler.setLayoutManager(layoutManager);
        backgroundRecycler.setAdapter(adapter);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Rebuilds the list on every call, adding groups in the order the option layouts expect: 0 wd,
     * 1 hrt, 2 ptr.
     */
    public final void buildGroups() {
        effectGroups = new ArrayList<>();
        effectGroups.add(new EffectGroup(nextgen.royalty.facelockscreen.R.mipmap.effect_wd3, wdIcons));
        effectGroups.add(new EffectGroup(nextgen.royalty.facelockscreen.R.mipmap.effect_hrt12, hrtIcons));
        effectGroups.add(new EffectGroup(nextgen.royalty.facelockscreen.R.mipmap.effect_ptr1, ptrIcons));
    }

    /**
     * Each option layout selects a fixed group index matching the order buildGroups adds them; a
     * layout missing from the inflated view would make this throw.
     */
    public final void bindOptionClicks() {
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroup(0);
            }
        });

        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroup(1);
            }
        });

        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGroup(2);
            }
        });
    }

    public final void bindViews(View view) {
        this.backgroundRecycler = view.findViewById(nextgen.royalty.facelockscreen.R.id.recyclerView_background);
        option1Layout = view.findViewById(nextgen.royalty.facelockscreen.R.id.lay1);
        option2Layout = view.findViewById(nextgen.royalty.facelockscreen.R.id.lay2);
        option3Layout = view.findViewById(nextgen.royalty.facelockscreen.R.id.lay3);

        // Groups must exist before setupAdapter reads them; the click listeners are safe to attach
        // earlier since they only fire after the adapter is created.
        buildGroups();
        bindOptionClicks();
        setupAdapter();
    }

    /**
     * Marks the fragment shown and commits a show transaction with the open transition; show only
     * unhides, so the fragment must already be added to the manager.
     */
    public void showAsOverlay() {
        this.shown = true;
        // The same context must also be a FragmentActivity, or this cast throws.
        FragmentTransaction transaction = ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }

    /**
     * Required by View.OnClickListener but does nothing; the option layouts get their own
     * listeners in bindOptionClicks.
     */
    @Override
    public void onClick(View view) {
    }
}
