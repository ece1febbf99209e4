/*
 * Shows a sticker picker for the hosting EFFECT_EditImageActivity. The constructor builds five
 * categories of drawable ids, and the panel shows a row of category icons and a ViewPager whose
 * pages are 6-column grids of up to 12 stickers, with a row of dots below. openStickerPanel
 * selects the first category, fills the icon row and rebuilds the pages through refreshPages;
 * tapping an icon rebuilds the pages for that category and may show an interstitial ad. The pager
 * adapter, page listener and item click listener all read the same state: currentCategories,
 * categoryIndex, currentIds, pageViews and the static currentPage. initViews, run from
 * onCreateView, must come before openStickerPanel, because the panel methods use the views it
 * finds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import nextgen.royalty.facelockscreen.EFFECT_activity.EFFECT_EditImageActivity;
import nextgen.royalty.facelockscreen.R;

public class StickerFragment extends Fragment implements View.OnClickListener {
    public Context context;
    /**
     * openStickerPanel points this at the same list object as categories, so both names see the
     * same entries.
     */
    public List<StickerCategory> currentCategories;
    /**
     * Sticker ids of the category now paged; buildPages replaces it and the adapter slices it 12
     * per page.
     */
    public List<Integer> currentIds;
    public int[] emoIconIds;
    public List<StickerCategory> categories;
    public LinearLayout iconLayout;
    public LinearLayout indicatorLayout;
    public StickerFragment.StickerPagerAdapter pagerAdapter;
    public ViewPager stickerPager;
    public int[] lvIconIds;
    public int[] accessoryIconIds;
    public boolean active;
    public int[] flowerIconIds;
    public int[] candyIconIds;
    /**
     * Index into currentCategories used by buildPages; the icon click handler takes it from the
     * tapped view's id, which populateIconLayout sets to the icon's position.
     */
    public int categoryIndex;
    /**
     * One RelativeLayout holding a single GridView per page; the adapter's getCount is this list's
     * size.
     */
    public List<View> pageViews;
    /**
     * Static, so it is shared by every instance; the item click listener uses it to turn a cell
     * position into a sticker index.
     */
    public static int currentPage;
    /**
     * Chooses which id array the item click listener reads; values 0 to 4 follow the order of the
     * categories list.
     */
    public int selectedCategory;
    public InterstitialAd interstitialAd;

    /**
     * Categories are added in the fixed order accessory, candy, emo, flower, lv, and that order
     * must match cases 0 to 4 in itemClickListener.
     */
    public StickerFragment() {
        pageViews = new ArrayList();
        categoryIndex = 0;
        currentIds = new ArrayList();
        categories = new ArrayList();
        selectedCategory = 0;
        currentCategories = new ArrayList();
        accessoryIconIds = new int[]{R.mipmap.effect_acce1, R.mipmap.effect_acce2, R.mipmap.effect_acce3, R.mipmap.effect_acce4, R.mipmap.effect_acce5, R.mipmap.effect_acce6, R.mipmap.effect_acce7, R.mipmap.effect_acce8, R.mipmap.effect_acce9, R.mipmap.effect_acce10, R.mipmap.effect_acce11, R.mipmap.effect_acce12, R.mipmap.effect_acce13, R.mipmap.effect_acce14, R.mipmap.effect_acce15, R.mipmap.effect_acce16, R.mipmap.effect_acce17, R.mipmap.effect_acce18, R.mipmap.effect_acce19, R.mipmap.effect_acce20, R.mipmap.effect_acce21, R.mipmap.effect_acce22, R.mipmap.effect_acce23, R.mipmap.effect_acce24, R.mipmap.effect_acce25, R.mipmap.effect_acce26, R.mipmap.effect_acce27, R.mipmap.effect_acce28, R.mipmap.effect_acce29, R.mipmap.effect_acce30, R.mipmap.effect_acce31, R.mipmap.effect_acce32, R.mipmap.effect_acce33, R.mipmap.effect_acce34, R.mipmap.effect_acce35, R.mipmap.effect_acce36, R.mipmap.effect_acce37, R.mipmap.effect_acce38, R.mipmap.effect_acce39, R.mipmap.effect_acce40, R.mipmap.effect_acce41, R.mipmap.effect_acce42, R.mipmap.effect_acce43, R.mipmap.effect_acce44, R.mipmap.effect_acce45, R.mipmap.effect_acce46, R.mipmap.effect_acce47, R.mipmap.effect_acce48, R.mipmap.effect_acce49, R.mipmap.effect_acce50, R.mipmap.effect_acce51, R.mipmap.effect_acce52, R.mipmap.effect_acce53, R.mipmap.effect_acce54, R.mipmap.effect_acce55, R.mipmap.effect_acce56, R.mipmap.effect_acce57};
        candyIconIds = new int[]{R.mipmap.effect_candy1, R.mipmap.effect_candy2, R.mipmap.effect_candy3, R.mipmap.effect_candy4, R.mipmap.effect_candy5, R.mipmap.effect_candy6, R.mipmap.effect_candy7, R.mipmap.effect_candy8, R.mipmap.effect_candy9, R.mipmap.effect_candy10, R.mipmap.effect_candy11, R.mipmap.effect_candy12, R.mipmap.effect_candy13, R.mipmap.effect_candy14, R.mipmap.effect_candy15, R.mipmap.effect_candy16, R.mipmap.effect_candy17, R.mipmap.effect_candy18, R.mipmap.effect_candy19, R.mipmap.effect_candy20};
        emoIconIds = new int[]{R.mipmap.effect_emo1, R.mipmap.effect_emo2, R.mipmap.effect_emo3, R.mipmap.effect_emo4, R.mipmap.effect_emo5, R.mipmap.effect_emo6, R.mipmap.effect_emo7, R.mipmap.effect_emo8, R.mipmap.effect_emo9, R.mipmap.effect_emo10, R.mipmap.effect_emo11, R.mipmap.effect_emo12, R.mipmap.effect_emo13, R.mipmap.effect_emo14, R.mipmap.effect_emo15, R.mipmap.effect_emo16, R.mipmap.effect_emo17, R.mipmap.effect_emo18, R.mipmap.effect_emo19, R.mipmap.effect_emo20, R.mipmap.effect_emo21, R.mipmap.effect_emo22, R.mipmap.effect_emo23, R.mipmap.effect_emo24, R.mipmap.effect_emo25, R.mipmap.effect_emo26, R.mipmap.effect_emo27, R.mipmap.effect_emo28, R.mipmap.effect_emo29, R.mipmap.effect_emo30, R.mipmap.effect_emo31, R.mipmap.effect_emo32, R.mipmap.effect_emo33, R.mipmap.effect_emo34, R.mipmap.effect_emo35, R.mipmap.effect_emo36, R.mipmap.effect_emo37, R.mipmap.effect_emo38, R.mipmap.effect_emo39, R.mipmap.effect_emo40, R.mipmap.effect_emo41, R.mipmap.effect_emo42, R.mipmap.effect_emo43, R.mipmap.effect_emo44, R.mipmap.effect_emo45, R.mipmap.effect_emo46, R.mipmap.effect_emo47, R.mipmap.effect_emo48, R.mipmap.effect_emo49, R.mipmap.effect_emo50, R.mipmap.effect_emo51, R.mipmap.effect_emo52, R.mipmap.effect_emo53, R.mipmap.effect_emo54, R.mipmap.effect_emo55, R.mipmap.effect_emo56, R.mipmap.effect_emo57, R.mipmap.effect_emo58, R.mipmap.effect_emo59};
        flowerIconIds = new int[]{R.mipmap.effect_flo1, R.mipmap.effect_flo2, R.mipmap.effect_flo3, R.mipmap.effect_flo4, R.mipmap.effect_flo5, R.mipmap.effect_flo6, R.mipmap.effect_flo7, R.mipmap.effect_flo8, R.mipmap.effect_flo9, R.mipmap.effect_flo10, R.mipmap.effect_flo11, R.mipmap.effect_flo12, R.mipmap.effect_flo13, R.mipmap.effect_flo14, R.mipmap.effect_flo15};
        lvIconIds = new int[]{R.mipmap.effect_lv1, R.mipmap.effect_lv2, R.mipmap.effect_lv3, R.mipmap.effect_lv4, R.mipmap.effect_lv5, R.mipmap.effect_lv6, R.mipmap.effect_lv7, R.mipmap.effect_lv8, R.mipmap.effect_lv9, R.mipmap.effect_lv10, R.mipmap.effect_lv11, R.mipmap.effect_lv12, R.mipmap.effect_lv13, R.mipmap.effect_lv14, R.mipmap.effect_lv15, R.mipmap.effect_lv16, R.mipmap.effect_lv17, R.mipmap.effect_lv18, R.mipmap.effect_lv19, R.mipmap.effect_lv20, R.mipmap.effect_lv21, R.mipmap.effect_lv22, R.mipmap.effect_lv23, R.mipmap.effect_lv24, R.mipmap.effect_lv25, R.mipmap.effect_lv26, R.mipmap.effect_lv27, R.mipmap.effect_lv28, R.mipmap.effect_lv29};
        // Each array is copied into its own list for its StickerCategory, while the arrays stay as
        // fields for the click lookup.
        List<Integer> accessoryList = new ArrayList();
        List<Integer> candyList = new ArrayList();
        List<Integer> emoList = new ArrayList();
        List<Integer> flowerList = new ArrayList();
        List<Integer> lvList = new ArrayList();
        for(int j = 0; j < accessoryIconIds.length; ++j) {
            accessoryList.add(accessoryIconIds[j]);
        }

        for(int j = 0; j < candyIconIds.length; ++j) {
            candyList.add(candyIconIds[j]);
        }

        for(int j = 0; j < emoIconIds.length; ++j) {
            emoList.add(emoIconIds[j]);
        }

        for(int j = 0; j < flowerIconIds.length; ++j) {
            flowerList.add(flowerIconIds[j]);
        }

        for(int j = 0; j < lvIconIds.length; ++j) {
            lvList.add(lvIconIds[j]);
        }

        // The first sticker of each set doubles as that category's icon in the icon row.
        categories.add(new StickerCategory(R.mipmap.effect_acce1, "accessory", accessoryList));
        categories.add(new StickerCategory(R.mipmap.effect_candy1, "effect_candy", candyList));
        categories.add(new StickerCategory(R.mipmap.effect_emo1, "effect_emo", emoList));
        categories.add(new StickerCategory(R.mipmap.effect_flo1, "effect_flo", flowerList));
        categories.add(new StickerCategory(R.mipmap.effect_lv1, "effect_lv", lvList));
    }

    public boolean isActive() {
        return this.active;
    }

    public final void populateIconLayout() {
        iconLayout.removeAllViews();
        // Integer math: an iconBarHeight of 120 gives 100 px cells and, below, 75 px images inside
        // them.
        int iconSize = ScreenSize.iconBarHeight * 5 / 6;

        for(int i = 0; i < currentCategories.size(); ++i) {
            StickerCategory category = currentCategories.get(i);
            View iconItem = LinearLayout.inflate(context, R.layout.effect_adapter_sticker_icon, null);
            LinearLayout layout = (LinearLayout)iconItem.findViewById(R.id.llSize);
            layout.getLayoutParams().height = iconSize;
            layout.getLayoutParams().width = iconSize;
            ImageView icon = (ImageView)iconItem.findViewById(R.id.imgIcon);
            icon.getLayoutParams().height = iconSize * 3 / 4;
            icon.getLayoutParams().width = iconSize * 3 / 4;
            // The view id is the list index, which the click handler reads back as categoryIndex.
            iconItem.setId(i);
            // A null category still gets a cell, showing a generic icon.
            if (category != null) {
                icon.setImageResource(category.getIconId());
            } else {
                icon.setImageResource(R.drawable.effect_icon);
            }

            // A copy of the loop counter, so the anonymous listener can capture it.
            int index = i;
            iconItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    categoryIndex = v.getId();
                    currentPage = 0;
                    // The page listener is removed before the rebuild so that setCurrentItem
                    // inside refreshPages does not reach onPageSelected; refreshPages attaches a
                    // new listener at its end.
                    stickerPager.setOnPageChangeListener(null);
                    refreshPages();
                    selectedCategory = index;
                    showInterstitialAd();
                }
            });
            iconLayout.addView(iconItem);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity; openStickerPanel casts it to FragmentActivity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.effect_fragment_sticker, container, false);
        // Each new view loads a fresh ad, and loadInterstitialAd destroys any earlier instance
        // first.
        loadInterstitialAd();
        if (view != null) {
            initViews(view);
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public final void initViews(View view) {
        stickerPager = (ViewPager)view.findViewById(R.id.vpSticker);
        // Two sixths of the screen width, which fits two rows of cells that are width/6 wide; with
        // a width of 1080 the pager is 360 px tall.
        stickerPager.getLayoutParams().height = ScreenSize.width / 6 * 2;
        indicatorLayout = (LinearLayout)view.findViewById(R.id.llIndicator);
        iconLayout = (LinearLayout)view.findViewById(R.id.llIcon);
        // Matches the cell size used in populateIconLayout, so the icons fill the bar's height.
        iconLayout.getLayoutParams().height = ScreenSize.iconBarHeight * 5 / 6;
        pagerAdapter = new StickerFragment.StickerPagerAdapter();
        stickerPager.setAdapter(pagerAdapter);
        stickerPager.setOnPageChangeListener(new StickerFragment.PageChangeListener());
    }

    /**
     * Adds one dot per page, with horizontal margins from a dimension resource that are truncated
     * to whole pixels; updateIndicator later restyles the dots by position.
     */
    public final void buildIndicators(int number) {
        indicatorLayout.removeAllViews();
        // The same params object is shared by all the dots.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.sticker_indicator_padding);
        layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.sticker_indicator_padding);

        for(int i = 0; i < number; ++i) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.effect_xml_circle_normal);
            } else {
                imageView.setBackgroundResource(R.drawable.effect_xml_circle_selected);
            }

            indicatorLayout.addView(imageView);
        }

    }

    /**
     * The placement id comes from a string resource. On dismissal the listener loads the next ad
     * so a later tap can show one; errors are only logged.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(getActivity(), getActivity().getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }

            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        }).build());
        interstitialAd.loadAd();
    }

    /**
     * The child at position gets the selected drawable and all others the normal one; a position
     * outside the range leaves every dot normal.
     */
    public final void updateIndicator(int position) {
        int indicatorCount = indicatorLayout.getChildCount();

        for(int i = 0; i < indicatorCount; ++i) {
            if (position != i) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.effect_xml_circle_normal);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.effect_xml_circle_selected);
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Resets to the first category and page 0, rebuilds the icon row and pages, then shows this
     * fragment with an open transition.
     */
    public void openStickerPanel() {
        active = true;
        currentPage = 0;
        categoryIndex = 0;
        selectedCategory = 0;
        currentCategories = categories;
        // Clamps an index beyond the list back to the first category and page.
        if (categoryIndex > currentCategories.size() - 1) {
            categoryIndex = 0;
            currentPage = 0;
        }

        populateIconLayout();
        // Same reason as in the icon click handler: refreshPages must not fire onPageSelected
        // while it resets the page.
        stickerPager.setOnPageChangeListener(null);
        refreshPages();
        // context must be a FragmentActivity here, or the cast throws.
        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.show(this);
        fragmentTransaction.commit();
    }

    public final void showInterstitialAd() {
        // Shows an ad only once one has finished loading; otherwise the category tap just switches
        // pages.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }

    /**
     * Order matters: pages are rebuilt before notifyDataSetChanged so getCount sees the new size,
     * then the page and dot are set, and only then is the listener attached again.
     */
    public final void refreshPages() {
        buildPages();
        pagerAdapter.notifyDataSetChanged();
        stickerPager.setCurrentItem(currentPage);
        updateIndicator(currentPage);
        stickerPager.setOnPageChangeListener(new StickerFragment.PageChangeListener());
    }

    /**
     * Page count is the ceiling of size/12: 57 stickers give 57 % 12 = 9, so 4 + 1 = 5 pages, 20
     * give 2 pages, and 0 gives 0 pages.
     */
    public final void buildPages() {
        currentIds = currentCategories.get(categoryIndex).getStickerIds();
        int size = currentIds.size();
        // 12 stickers per page
        int pageCount;
        if (size % 12 == 0) {
            pageCount = size / 12;
        } else {
            pageCount = size / 12 + 1;
        }

        buildIndicators(pageCount);
        pageViews.clear();
        // Clears the old page views out of the pager before the adapter adds the new ones in
        // instantiateItem.
        stickerPager.removeAllViews();

        for(int i = 0; i < pageCount; ++i) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            GridView gridView = new GridView(context);
            // A transparent selector hides the grid's press highlight.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(6);
            gridView.setColumnWidth(ScreenSize.width / 6);
            relativeLayout.addView(gridView);
            pageViews.add(relativeLayout);
        }

    }

    /**
     * The grid position is relative to its page, so adding currentPage * 12 gives the index into
     * the category; cell 3 on the second page (currentPage 1) is index 15.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (StickerFragment.this.currentIds != null && !StickerFragment.this.currentIds.isEmpty()) {
                int viewPosition = position + StickerFragment.currentPage * 12;
                EFFECT_EditImageActivity editImageActivity = (EFFECT_EditImageActivity)StickerFragment.this.getActivity();
                // The editor view is shown before the bounds check, so it appears even when the
                // tapped cell has no sticker.
                editImageActivity.showEditorView();
                if (viewPosition < StickerFragment.this.currentIds.size()) {
                    int stickerId = -1;
                    // The id is read from the field arrays rather than currentIds; the indexes
                    // agree because each category list was copied from its array in order. A
                    // selectedCategory outside 0 to 4 leaves stickerId at -1.
                    switch(StickerFragment.this.selectedCategory) {
                        case 0:
                            stickerId = StickerFragment.this.accessoryIconIds[viewPosition];
                            break;
                        case 1:
                            stickerId = StickerFragment.this.candyIconIds[viewPosition];
                            break;
                        case 2:
                            stickerId = StickerFragment.this.emoIconIds[viewPosition];
                            break;
                        case 3:
                            stickerId = StickerFragment.this.flowerIconIds[viewPosition];
                            break;
                        case 4:
                            stickerId = StickerFragment.this.lvIconIds[viewPosition];
                    }

                    editImageActivity.addImageSticker(stickerId);
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the ad together with the fragment.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Serves the views prepared in pageViews and fills each page's grid with its slice of stickers
     * when the pager creates it.
     */
    public class StickerPagerAdapter extends PagerAdapter {
        /**
         * Number of pending getItemPosition calls that should still answer POSITION_NONE.
         */
        public int pendingUpdates = 0;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page gets ids from position * 12 up to position * 12 + 11, cut off at the end of
            // currentIds; the last of 5 pages for 57 stickers holds 9.
            View pageView = pageViews.get(position);
            GridView stickerGridView = (GridView)((RelativeLayout)pageView).getChildAt(0);
            StickerGridAdapter stickerAdapter = new StickerGridAdapter(context);
            List<Integer> pageItems = new ArrayList();

            int dataIndex;
            for(int i = 0; i < 12; ++i) {
                dataIndex = position * 12 + i;
                if (dataIndex < currentIds.size()) {
                    pageItems.add(currentIds.get(dataIndex));
                }
            }

            stickerAdapter.setItems(pageItems);
            stickerGridView.setAdapter(stickerAdapter);
            stickerGridView.setOnItemClickListener(itemClickListener);
            // Adds the page at index 0 of the container and returns the view itself as the page
            // key.
            container.addView(pageView, 0);
            return pageView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Each page already shown asks getItemPosition once. Setting the counter to the page
            // count makes every one of them return POSITION_NONE, so all pages are rebuilt from the
            // new pageViews.
            pendingUpdates = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate the existing pages
            if (pendingUpdates > 0) {
                --pendingUpdates;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // After a switch to a category with fewer pages, the pager may remove old positions
            // beyond the new pageViews, so those are skipped.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return object == view;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }
    }

    /**
     * Keeps currentPage in step with swipes, so item clicks use the right offset and the dots
     * follow.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            updateIndicator(currentPage);
        }
    }
}
