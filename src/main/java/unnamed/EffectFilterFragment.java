/*
 * Shows a horizontal strip of effect icons in three groups (overlay, texture, gradient map), lets
 * three tab views switch the group, and passes the picked icon's resource id to the host edit
 * activity. It also loads an interstitial ad and shows it on some picks. onCreate caches the host
 * activity. onCreateView inflates the layout, starts the ad load, then bindViews builds
 * filterItems, wires the tabs and builds the adapter, in that order. selectedIndex is shared
 * state: selectItem writes it and the adapter's selection callback reads it to choose which
 * group's array to index.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import nextgen.royalty.facelockscreen.EFFECT_activity.EFFECT_EditImageActivity;
import nextgen.royalty.facelockscreen.R;

public class EffectFilterFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public EFFECT_EditImageActivity editActivity;

    public RecyclerView filterList;
    public BorderAdapter filterAdapter;
    public ArrayList<FilterItem> filterItems;

    public LinearLayout overlayTab;
    public LinearLayout textureTab;
    public LinearLayout gradientTab;

    /**
     * Index into filterItems of the group on screen: 0 overlay, 1 texture, 2 gradient. The
     * selection callback reads it at click time, so it must always match the array the adapter is
     * showing.
     */
    public int selectedIndex = 0;


    /**
     * Stays null until onCreateView calls loadInterstitialAd, which showAdIfLoaded checks. Each
     * load replaces it, and onDestroy destroys it.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set only by showFragment and read only by isShown.
     */
    public boolean shown = false;

    // Overlay
    public int[] overlayIcons = {
            R.mipmap.effect_ic_none,
            R.mipmap.effect_ovr1,
            R.mipmap.effect_ovr2,
            R.mipmap.effect_ovr3,
            R.mipmap.effect_ovr4,
            R.mipmap.effect_ovr5,
            R.mipmap.effect_ovr6,
            R.mipmap.effect_ovr7,
            R.mipmap.effect_ovr8,
            R.mipmap.effect_ovr9,
            R.mipmap.effect_ovr10,
            R.mipmap.effect_ovr11,
            R.mipmap.effect_ovr12,
            R.mipmap.effect_ovr13,
            R.mipmap.effect_ovr14,
            R.mipmap.effect_ovr15,
            R.mipmap.effect_ovr16,
            R.mipmap.effect_ovr17,
            R.mipmap.effect_ovr18,
            R.mipmap.effect_ovr19,
            R.mipmap.effect_ovr20,
            R.mipmap.effect_ovr21,

    };

    // Textures
    public int[] textureIcons = {
            R.mipmap.effect_ic_none,
            R.mipmap.effect_txr1,
            R.mipmap.effect_txr2,
            R.mipmap.effect_txr3,
            R.mipmap.effect_txr4,
            R.mipmap.effect_txr5,
            R.mipmap.effect_txr6,
            R.mipmap.effect_txr7,
            R.mipmap.effect_txr8,
            R.mipmap.effect_txr9,
            R.mipmap.effect_txr10,
            R.mipmap.effect_txr11,
            R.mipmap.effect_txr12,
            R.mipmap.effect_txr13,
            R.mipmap.effect_txr14,
            R.mipmap.effect_txr15,
            R.mipmap.effect_txr16,
    };


    // Gradient Maps
    public int[] gradientIcons = {
            R.mipmap.effect_ic_none,
            R.mipmap.effect_grd1,
            R.mipmap.effect_grd2,
            R.mipmap.effect_grd3,
            R.mipmap.effect_grd4,
            R.mipmap.effect_grd5,
            R.mipmap.effect_grd16,
            R.mipmap.effect_grd17,
            R.mipmap.effect_grd6,
            R.mipmap.effect_grd7,
            R.mipmap.effect_grd8,
            R.mipmap.effect_grd9,
            R.mipmap.effect_grd14,
            R.mipmap.effect_grd15,
            R.mipmap.effect_grd10,
            R.mipmap.effect_grd11,
            R.mipmap.effect_grd12,
            R.mipmap.effect_grd13,
            R.mipmap.effect_grd18,
            R.mipmap.effect_grd19,
            R.mipmap.effect_grd20,

    };

    /**
     * Shows the ad only once it has finished loading; otherwise the pick goes ahead without an ad
     * and nothing is retried here.
     */
    public final void showAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.effect_fragment_filter, container, false);

        // Runs here because loadInterstitialAd calls getActivity(), which is set once the fragment
        // is attached.
        loadInterstitialAd();


        if (view != null) {
            bindViews(view);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }


    @Override
    public void onDestroy() {
        // Destroy the ad
        if (interstitialAd != null) {
            // Releases the ad before the base class tears the fragment down.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getActivity();
        // Both fields refer to the same activity. The cast throws ClassCastException if the host
        // is any other activity type.
        this.editActivity = (EFFECT_EditImageActivity) getActivity();
    }


    /**
     * The order of these adds fixes the group indexes that the tab listeners and selectedIndex
     * rely on: overlay 0, texture 1, gradient 2. Each call builds a new list.
     */
    public final void loadFilterItems() {
        filterItems = new ArrayList<>();

        filterItems.add(new FilterItem(R.mipmap.effect_thumb_overlay, overlayIcons));
        filterItems.add(new FilterItem(R.mipmap.effect_thumb_texture, textureIcons));
        filterItems.add(new FilterItem(R.mipmap.effect_thumb_grad, gradientIcons));
    }

    /**
     * The texture tab maps to 1 and the gradient tab to 2, following the add order in
     * loadFilterItems rather than the order of the tab fields.
     */
    public final void setupTabListeners() {
        overlayTab.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        selectItem(0);
                    }
                }
        );
        gradientTab.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        selectItem(2);
                    }
                }
        );
        textureTab.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        selectItem(1);
                    }
                }
        );
    }


    /**
     * Swaps the adapter's whole id array for the chosen group, so notifyDataSetChanged redraws
     * every item. filterItems.get throws for any index outside 0 to 2, and filterAdapter must
     * already exist.
     */
    public final void selectItem(int position) {
        selectedIndex = position;

        int[] icons = filterItems.get(selectedIndex).icons;

        if (icons != null) {
            filterAdapter.setFrameIds(icons);
            filterAdapter.setSelectedPosition(position);
            filterAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Needs the context to also be a FragmentActivity. shown is set before the transaction
     * is built.
     */
    public void showFragment() {
        shown = true;

        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * loadFilterItems must run before setupRecycler, which reads filterItems to build the adapter.
     * The tab listeners call selectItem, which needs filterAdapter, but no tap can be handled
     * before this method returns.
     */
    public final void bindViews(@NonNull View view) {
        filterList = view.findViewById(R.id.recyclerView_filter);

        gradientTab = view.findViewById(R.id.layGradient);
        textureTab = view.findViewById(R.id.layTexture);
        overlayTab = view.findViewById(R.id.layOverlay);

        loadFilterItems();
        setupTabListeners();
        setupRecycler();

    }

    public final void setupRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter starts on the group at selectedIndex, which is 0 (overlay) on a first
        // create.
        filterAdapter = new BorderAdapter(filterItems.get(selectedIndex).icons, new BorderAdapter.OnBorderSelectListener() {
            @Override
            public void onBorderSelected(int position) {
                // Position 0 is effect_ic_none in all three arrays. It puts the original bitmap
                // back into the static filterImage view and sets its alpha to 0, so the effect
                // layer is hidden.
                if (position == 0) {
                    EFFECT_EditImageActivity.filterImage.setImageBitmap(EFFECT_EditImageActivity.originalBitmap);
                    EFFECT_EditImageActivity.filterImage.setAlpha(0.0f);
                } else if (position > 0) {
                    // Reads the id from whichever group is current when the click happens. For
                    // example, with selectedIndex 2 and position 6 this is gradientIcons[6],
                    // effect_grd16.
                    int filter = filterItems.get(selectedIndex).icons[position];
                    editActivity.loadFilterImage(filter);
                    // The ad is offered only on even positions 2, 4, 6 and so on; odd positions
                    // never trigger it.
                    if (position % 2 == 0) showAdIfLoaded();
                } else {
                    editActivity.loadFilterImage(android.R.color.transparent);
                }
            }
        }, 0, context.getResources().getColor(R.color.main), false, true);

        filterList.setLayoutManager(llm);
        filterList.setAdapter(filterAdapter);
        filterList.setItemAnimator(new DefaultItemAnimator());
    }


    public static class FilterItem {
        public int[] icons;

        public FilterItem(int thumbnail, int[] icons) {
            // Stores a reference to the caller's array, so a FilterItem and the fragment's icon
            // field share one array.
            this.icons = icons;
        }
    }

    /**
     * Destroys any earlier ad first, so a repeated onCreateView leaves only one live ad. The
     * placement id comes from a string resource.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(getActivity(), getActivity().getResources().getString(R.string.interstitial_fb));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }


            // Starts a reload after each dismissal so a later even pick can show an ad again. It
            // uses the field, which points to the newest ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
            }

            // Errors are only logged. The ad then stays unloaded, and showAdIfLoaded skips it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // This load attaches the listener through the load config, so the dismiss and error
        // callbacks above fire for this ad.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        interstitialAd.loadAd();

    }
}
