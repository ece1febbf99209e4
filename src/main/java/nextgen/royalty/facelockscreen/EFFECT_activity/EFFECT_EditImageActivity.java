/*
 * Runs a per-photo editor over a list of image paths passed in the intent. Each photo is decoded
 * into a square mirror frame and can be given mirror layouts, a blurred or image background,
 * filter and border overlays, image stickers and text stickers; then rootLayout is drawn into a
 * JPEG. onCreate starts the ads, initViews binds the views, and setupViews reads the paths, shows
 * the first photo and builds the tool panels and four hidden fragments. currentIndex counts the
 * photos shown. Each finished save shows the next photo, and after the last one a duration dialog
 * stores durationSeconds and opens EFFECT_AddAudioActivity, possibly after an interstitial ad. The
 * static bitmaps and overlay views are shared with other classes such as MirrorClickListener,
 * which reads originalBitmap and writes mirrorMode.
 */
package nextgen.royalty.facelockscreen.EFFECT_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import lal.adhish.gifprogressbar.GifView;

import nextgen.royalty.facelockscreen.R;

import unnamed.BitmapUtils;
import unnamed.BorderAdapter;
import unnamed.EffectBackgroundFragment;
import unnamed.EffectFilterFragment;
import unnamed.FileStore;
import unnamed.MirrorView;
import unnamed.SaveCallback;
import unnamed.ScreenSize;
import unnamed.StickerFragment;
import unnamed.StickerRecord;
import unnamed.StickerStyle;
import unnamed.StickerView;
import unnamed.TextStickerFragment;

public class EFFECT_EditImageActivity extends EFFECT_BaseActivity {

    /**
     * Seconds chosen in the duration dialog, stored as list position + 2, so it ranges from 2 to 5
     * in step with durationOptions; being static, it outlives this activity instance.
     */
    public static int durationSeconds = 2;

    /**
     * Order matters: the entry at position p means p + 2 seconds, so inserting or reordering
     * entries changes what each choice stores.
     */
    public String[] durationOptions = {
            "2 Seconds",
            "3 Seconds",
            "4 Seconds",
            "5 Seconds"
    };
    public Dialog durationDialog;
    public ListView durationList;


    /**
     * Static overlays drawn over the photo: borderImage shows the chosen border and filterImage
     * the chosen filter at 40% alpha; showCurrentPhoto blanks both for every new photo.
     */
    public static ImageView borderImage, filterImage;

    /**
     * Photo paths from the "photo_id_list" extra; if the extra is missing or is not an ArrayList,
     * the activity finishes.
     */
    public ArrayList<String> photoIds;
    /**
     * originalBitmap is the working image used by the mirror view, the mirror previews, flip and
     * rotate; loadedBitmap is the last decoded file and the source for blurring; when flipBitmap
     * is non-null, flip and rotate transform it alongside originalBitmap and show it instead.
     */
    public static Bitmap originalBitmap, loadedBitmap, flipBitmap;
    public String currentPath = "";
    /**
     * Holds the path that showPreviousPhoto loaded last; it is kept between calls.
     */
    public String previousPath = "";
    /**
     * Target file for the current save; saveImage builds it and then replaces it with whatever
     * BitmapUtils.saveBitmap returns.
     */
    public String savePath = "";
    /**
     * One past the list index of the photo on screen: after the first photo loads it is 1, the
     * counter reads "1/N" and the save goes to "0.jpg".
     */
    public int currentIndex = 0;
    /**
     * Incremented by each showCurrentPhoto; unlike currentIndex, showPreviousPhoto does not lower
     * it.
     */
    public int processedCount = 0;
    /**
     * Child indexes used here: 0 mirror, 1 blur, 2 filter, 3 background, 4 border, 5 emoji, 6
     * text, and 7 the plain editor panel shown at start and for editor, flip and rotate.
     */
    public ViewFlipper editorFlipper;
    public FrameLayout mirrorFrame;
    /**
     * Rebuilt by every loadPhoto and changed in place by the size seek bar, which then assigns it
     * to mirrorFrame again so the new size takes effect.
     */
    public FrameLayout.LayoutParams mirrorParams;
    /**
     * Filled lazily by updateToolbarSelection; iconViews, toolButtons and labelViews are parallel
     * arrays of ten, indexed by the toolbar position used in onClick.
     */
    public ImageView blurImage, iconViews[];
    public SeekBar sizeSeekBar, blurSeekBar;
    public LinearLayout backButton, saveButton;
    public LinearLayout[] toolButtons;
    public TextView[] labelViews;
    public RelativeLayout flipperLayout, mainLayout, rootLayout;
    /**
     * The sticker currently in edit mode; setActiveSticker and the sticker listeners clear the old
     * one before marking the new one, so one sticker at a time is in edit mode.
     */
    public StickerView selectedSticker;
    public StickerFragment emojiFragment;
    public TextStickerFragment textFragment;
    public EffectFilterFragment filterFragment;
    public TextView frameCountText;
    public EffectBackgroundFragment backgroundFragment;
    /**
     * Set to true when a save finishes.
     */
    public boolean saveComplete;
    public LinearLayout mirrorListLayout;
    /**
     * The mirror list item whose background carries the highlight color; buildMirrorList starts it
     * at item 0 and MirrorClickListener moves it.
     */
    public View selectedMirrorView;
    /**
     * Index 0 to 8 of the mirror layout in use, matching the preview order in buildMirrorList;
     * flip and rotate apply it again after changing the bitmap.
     */
    public int mirrorMode = 0;
    public MirrorView mirrorView;
    public RecyclerView borderList;
    public LinearLayout bannerBottom;
    public AlertDialog adDialog;
    /**
     * Position 0 stands for no border; each other position is a border image that is loaded when
     * selected.
     */
    public int[] borderResIds;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    /**
     * Copies the image to a fresh ARGB_8888 bitmap, uploads it to a RenderScript allocation, runs
     * the blur intrinsic into a second allocation backed by a new bitmap of the same size, and
     * copies the result back; the input bitmap is not modified. The radius goes straight to
     * setRadius, which the platform accepts only above 0 and up to 25, so callers must keep it in
     * that range.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, int blurRadius) {

        try {
            // The copy guarantees ARGB_8888 pixels, the four-byte layout that the U8_4 element
            // expects; if copying throws, the original bitmap is used unchanged.
            image = copyBitmap(image);
        } catch (Exception e) {

            e.printStackTrace();
        }

        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(),
                image.getHeight(), Bitmap.Config.ARGB_8888);

        // A new RenderScript context is created and destroyed on each call, so every step of the
        // blur seek bar pays that setup cost.
        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = null;
        // The blur intrinsic exists from API 17 on; both of its uses are guarded by the same
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic = ScriptIntrinsicBlur.create(renderScript,
                    Element.U8_4(renderScript));
        }
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript,
                outputBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic.setRadius(blurRadius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
        }
        // The script writes to the allocation, so without this copy the output bitmap would keep
        // its initial empty pixels.
        tmpOut.copyTo(outputBitmap);
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Reads every pixel into an int array and writes it into a new mutable ARGB_8888 bitmap of the
     * same size, whatever the source config. For 1080x1080 the array holds 1,166,400 ints, about
     * 4.7 MB, on top of the new bitmap.
     */
    public static Bitmap copyBitmap(Bitmap source) {
        int[] colorsBackToBackImage = new int[source.getWidth()
                * source.getHeight()];
        source.getPixels(colorsBackToBackImage, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        Bitmap destinationBitmap = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        destinationBitmap.setPixels(colorsBackToBackImage, 0,
                destinationBitmap.getWidth(), 0, 0,
                destinationBitmap.getWidth(), destinationBitmap.getHeight());

        return destinationBitmap;
    }

    /**
     * Adds a square MirrorView the width of the screen to mirrorFrame, and points mirrorView at
     * the newest one. Each call replaces the view that the previous call added.
     */
    public void addMirrorView(Bitmap bitmap, int mode) {
        int size = ScreenSize.width;
        // Clearing first keeps a single mirror view in the frame, the one that flip, rotate and
        // applyMirrorMode reach through mirrorView.
        mirrorFrame.removeAllViews();
        mirrorView = new MirrorView(this, size, size, bitmap, mode);
        mirrorView.setIsClick(false);
        mirrorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mirrorFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mirrorFrame.addView(mirrorView, params);
        // Initialise once the view has been laid out
        mirrorView.post(new Runnable() {
            @Override
            public void run() {
                mirrorView.initialize();
            }
        });
    }

    /**
     * Turns typed text into a sticker: the EditText is drawn into a bitmap of its current size,
     * wrapped in a StickerView that covers mainLayout, and made the active sticker. Empty text
     * adds nothing. The EditText must already have a non-zero laid-out size, because createBitmap
     * rejects a zero width or height.
     */
    public void addTextSticker(EditText editText) {
        if (editText.getText().toString().length() != 0) {
            // The background, cursor, error and composing text are cleared first so that none of
            // them end up in the snapshot.
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setError(null);
            editText.setSelected(false);
            editText.clearComposingText();
            int w = editText.getWidth();
            int h = editText.getHeight();
            Bitmap textBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            // Laying the EditText out at the origin makes draw render it at the top-left corner of
            // the bitmap.
            editText.layout(0, 0, w, h);
            editText.draw(canvas);
            final StickerView stickerView = new StickerView(EFFECT_EditImageActivity.this, false);
            stickerView.setup(BitmapUtils.prepare(textBitmap, 1), StickerStyle.defaultStyle(EFFECT_EditImageActivity.this));
            // The sticker view covers mainLayout and places its content itself.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainLayout.addView(stickerView, params);
            final StickerRecord record = new StickerRecord(stickerView, textBitmap);
            setActiveSticker(stickerView);
            stickerView.setOperationListener(new StickerView.OperationListener() {

                // Reuses the full-size params, so the replacement covers mainLayout exactly as the
                // original did.
                @Override
                public void onStickerChanged(StickerView stickerView) {
                    mainLayout.removeView(record.sticker);
                    mainLayout.addView(stickerView, params);
                }

                // selectedSticker is non-null here because setActiveSticker ran when this sticker
                // was added; the old sticker leaves edit mode before the new one enters it.
                @Override
                public void onStickerSelected(StickerView s) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = s;
                    selectedSticker.setInEdit(true);

                }

                @Override
                public void onStickerDeleted() {
                    mainLayout.removeView(record.sticker);

                }
            });


        }
    }

    /**
     * Adds a sticker from a drawable resource on a full-size StickerView over mainLayout and makes
     * it active. An exception before addView, such as one from a bad resource id, is caught and
     * leaves mainLayout unchanged.
     */
    public void addImageSticker(int resId) {
        StickerView stickerView = new StickerView(EFFECT_EditImageActivity.this);

        try {
            stickerView.setImageResource(resId);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onStickerChanged(StickerView stickerView) {

                }

                @Override
                public void onStickerDeleted() {
                    mainLayout.removeView(stickerView);
                }

                @Override
                public void onStickerSelected(StickerView s) {
                    selectedSticker.setInEdit(false);
                    selectedSticker = s;
                    selectedSticker.setInEdit(true);

                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainLayout.addView(stickerView, params);
            setActiveSticker(stickerView);
        } catch (Exception e) {
        }

    }

    /**
     * Appends nine previews to mirrorListLayout, one per mirror mode 0 to 8. Each is a MirrorView
     * of originalBitmap, 10 px smaller than its size-by-size background square (80 against 90) and
     * centered in it, so the square can show the highlight color. originalBitmap must already be
     * loaded, which is why setupViews calls readIntentPhotos first.
     */
    public final void buildMirrorList(int size) {
        for (int i = 0; i < 9; i++) {
            View item = View.inflate(this, R.layout.effect_adapter_mirror, null);
            RelativeLayout container = item.findViewById(R.id.mainicon);
            ImageView background = item.findViewById(R.id.imgBg);
            background.getLayoutParams().width = size;
            background.getLayoutParams().height = size;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = size - 10;
            params.height = size - 10;
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            MirrorView mirror = new MirrorView(this, size, size, originalBitmap, i);
            // The preview consumes every touch so it does not react on its own; selection goes
            // through the overlay added below.
            mirror.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mirror.setIsClick(false);
            mirror.setClickable(false);
            container.addView(mirror);
            mirror.setLayoutParams(params);
            // Added after the preview, the overlay is drawn on top and catches taps for the whole
            // item; its size is set after addView because a new view only gets layout params when
            // the container adds it.
            View overlay = new View(EFFECT_EditImageActivity.this);
            container.addView(overlay);
            overlay.getLayoutParams().height = size;
            overlay.getLayoutParams().width = size;
            overlay.setBackgroundColor(Color.TRANSPARENT);
            overlay.setClickable(true);
            // Item 0 starts highlighted, matching the mode 0 that each new mirror view starts in.
            if (i == 0) {
                selectedMirrorView = item;
                item.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.main));
            }
            overlay.setOnClickListener(new MirrorClickListener(this, item, i));
            mirrorListLayout.addView(item);
        }
        mirrorListLayout.invalidate();
    }

    /**
     * Progress 0 shows originalBitmap unblurred. Any other value blurs loadedBitmap with a radius
     * equal to the progress, on the calling thread, for every change, including programmatic ones
     * such as setProgress(0) in showCurrentPhoto. Because of blurBitmap's radius limit, the bar's
     * maximum must stay at 25 or below.
     */
    public final void setupBlurSeekBar() {
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getProgress() == 0) {
                    blurImage.setImageBitmap(originalBitmap);
                } else {
                    Bitmap blurred = blurBitmap(EFFECT_EditImageActivity.this, loadedBitmap, seekBar.getProgress());
                    blurImage.setImageBitmap(blurred);
                    blurImage.invalidate();
                }
            }
        });
    }

    /**
     * Shows the text panel unless it is already shown, first fetching the fragment again by the
     * "Text" tag that addTextFragment used. The other three panels follow the same pattern with
     * "background", "Filter" and "Emoji", so each tag must match the one in its add method.
     */
    public void initTextFragment() {
        if (!textFragment.isShown()) {
            textFragment = (TextStickerFragment) getSupportFragmentManager().findFragmentByTag("Text");
            textFragment.showAsOverlay();
        }
    }

    public void initBackgroundFragment() {
        if (!backgroundFragment.isShown()) {
            backgroundFragment = (EffectBackgroundFragment) getSupportFragmentManager().findFragmentByTag("background");
            backgroundFragment.showAsOverlay();
        }
    }

    public void initFilterFragment() {
        if (!filterFragment.isShown()) {
            filterFragment = (EffectFilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
            filterFragment.showFragment();
        }
    }

    public void initEmojiFragment() {
        if (!emojiFragment.isActive()) {
            emojiFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            emojiFragment.openStickerPanel();
        }
    }

    /**
     * Switches to the plain editor panel and passes -1 so that no toolbar entry stays highlighted.
     */
    public void showEditorView() {
        this.editorFlipper.setDisplayedChild(7);
        updateToolbarSelection(-1);
    }

    /**
     * Flips originalBitmap and shows it; when flipBitmap exists, it flips both and shows
     * flipBitmap. Either way the current mirror mode is sent again and the view redrawn. With no
     * photo loaded, nothing happens.
     */
    public final void flipImage() {
        if (flipBitmap == null) {
            if (originalBitmap != null) {
                originalBitmap = BitmapUtils.flip(originalBitmap);
                mirrorView.setBitmap(originalBitmap);
                applyMirrorMode(mirrorMode);
                return;
            }
            return;
        }
        originalBitmap = BitmapUtils.flip(originalBitmap);

        flipBitmap = BitmapUtils.flip(flipBitmap);
        mirrorView.setBitmap(flipBitmap);
        applyMirrorMode(mirrorMode);

    }

    /**
     * Reads the photo paths and shows the first one; a missing intent, a missing extra or an extra
     * that is not an ArrayList ends the activity through finish.
     */
    public final void readIntentPhotos() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                this.photoIds = (ArrayList) intent.getSerializableExtra("photo_id_list");
            } catch (Exception e) {

            }
            if (this.photoIds != null) {
                showCurrentPhoto();
                return;
            } else {
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * Order matters: the first photo must be loaded before buildMirrorList draws previews from
     * originalBitmap. The argument 90 is the size of each preview item in pixels.
     */
    public final void setupViews() {
        readIntentPhotos();
        buildMirrorList(90);
        this.setupBlurSeekBar();
        addBackgroundFragment();
        addFilterFragment();
        this.setupBorderList();
        addEmojiFragment();
        addTextFragment();
    }

    /**
     * Each add method attaches a new fragment to its container under a tag and hides it in the
     * same transaction, so the fragment exists but stays invisible until the matching init method
     * shows it; commit runs asynchronously.
     */
    public void addTextFragment() {
        this.textFragment = new TextStickerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, this.textFragment, "Text");
        transaction.hide(this.textFragment);
        transaction.commit();
    }

    public void addBackgroundFragment() {
        backgroundFragment = new EffectBackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(backgroundFragment);
        transaction.commit();
    }


    public void addEmojiFragment() {
        this.emojiFragment = new StickerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_emoji, this.emojiFragment, "Emoji");
        transaction.hide(this.emojiFragment);
        transaction.commit();
    }

    public void addFilterFragment() {
        this.filterFragment = new EffectFilterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, this.filterFragment, "Filter");
        transaction.hide(this.filterFragment);
        transaction.commit();
    }

    /**
     * Counts a network as available when it is connected or still connecting; with no active
     * network the result is false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Builds a banner for the placement id in R.string.banner_fb, places it in banner_container
     * and requests an ad, logging errors with their message and code. onCreate calls this only
     * when a network is available.
     */
    public final void loadBannerAd() {
        // Instantiate an AdView view
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        bannerAd.loadAd();
    }

    /**
     * Creates the interstitial for the placement in R.string.interstitial_fb and requests it;
     * showDurationDialog calls isAdLoaded on it later, so it must exist before the last photo is
     * saved.
     */
    public final void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requesting again on dismissal keeps an ad ready for a later show.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        interstitialAd.loadAd();
    }


    /**
     * Loads photoIds[currentIndex] and then advances currentIndex, so currentIndex must be below
     * the list size. With three paths, the first call shows index 0 with the counter at "1/3", and
     * the third shows index 2 with "3/3"; an empty list makes get throw IndexOutOfBoundsException.
     * The border, filter and blur are reset first so those of the previous photo do not carry
     * over.
     */
    public final void showCurrentPhoto() {


        this.borderImage.setImageResource(R.drawable.effect_ic_blank);
        this.filterImage.setImageResource(R.drawable.effect_ic_blank);
        // If progress was non-zero, this fires the blur listener, which briefly shows the old
        // originalBitmap until loadPhoto replaces it.
        this.blurSeekBar.setProgress(0);
        this.currentPath = this.photoIds.get(this.currentIndex);
        BitmapUtils.cleanup(this.currentPath);
        // A null path skips loading, but the counter still advances.
        if (this.currentPath != null) {
            this.loadPhoto(this.currentPath);
        }
        this.processedCount++;
        this.currentIndex++;
        this.frameCountText.setText(this.currentIndex + "/" + this.photoIds.size());
    }

    /**
     * currentIndex is one past the photo on screen, so after the decrement the previous photo sits
     * at currentIndex - 1. Going back from the third of five, currentIndex drops from 3 to 2,
     * index 1 loads and the counter reads "2/5". Reaching 0 returns to EFFECT_MainActivity;
     * onBackPressed handles currentIndex 1 itself, so when called from there the decrement lands
     * at 1 or above.
     */
    public final void showPreviousPhoto() {
        currentIndex--;
        if (currentIndex != 0) {
            previousPath = this.photoIds.get(this.currentIndex - 1);
        } else {
            finish();
            startActivity(new Intent(this, EFFECT_MainActivity.class));
        }
        if (previousPath != null) {
            loadPhoto(previousPath);
        }
        frameCountText.setText(currentIndex + "/" + photoIds.size());

    }

    /**
     * Turns the image a quarter turn per call, branching the same way as flipImage, so four calls
     * restore the starting orientation; the mirror mode is sent again after the bitmap changes.
     */
    public final void rotateImage() {
        if (flipBitmap == null) {
            if (originalBitmap != null) {
                originalBitmap = BitmapUtils.rotate(originalBitmap, 90.0f);
                mirrorView.setBitmap(originalBitmap);
                applyMirrorMode(mirrorMode);
                return;
            }
            return;
        }
        originalBitmap = BitmapUtils.rotate(originalBitmap, 90.0f);
        flipBitmap = BitmapUtils.rotate(flipBitmap, 90.0f);
        mirrorView.setBitmap(flipBitmap);
        applyMirrorMode(mirrorMode);

    }

    /**
     * Renders the current composition to "<output dir>/<currentIndex - 1>.jpg", so the second
     * photo goes to "1.jpg", then moves on: after the last photo it opens the duration dialog,
     * otherwise it shows the next photo.
     */
    public final void saveImage() {
        hideSaveButton();
        // The button stays disabled until onSaveFinished, so a second tap cannot start an
        // overlapping save.
        saveButton.setEnabled(false);
        savePath = FileStore.outputDirectory() + "/" + (this.currentIndex - 1) + ".jpg";
        // Taking the active sticker out of edit mode means it is rendered in its non-edit state.
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        runBackgroundTask(new SaveCallback() {
            @Override
            public void onSave(boolean success) {
                // The bitmap is as wide as mainLayout and as tall as rootLayout, which draws
                // itself and its children into it at the origin; it is recycled once saveBitmap
                // returns, to release its pixels.
                Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), rootLayout.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootLayout.draw(canvas);
                savePath = BitmapUtils.saveBitmap(savePath, bitmap);
                bitmap.recycle();
            }

            @Override
            public void onSaveFinished() {
                saveComplete = true;
                hideLoading();
                saveButton.setEnabled(true);
                // currentIndex equals the list size once the last photo has been shown, which is
                // when editing ends.
                if (currentIndex == photoIds.size()) {
                    showDurationDialog();

                } else {
                    showCurrentPhoto();
                }
            }
        });
    }

    /**
     * Clears edit mode on the previous sticker before setting it on stick, so through this path
     * one sticker at a time shows edit mode; stick must be non-null.
     */
    public final void setActiveSticker(StickerView stick) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = stick;
        stick.setInEdit(true);
    }

    /**
     * The mode index goes to the single mirror view, and invalidate forces the redraw.
     */
    public final void applyMirrorMode(int mode) {
        mirrorView.setCurrentModeIndex(mode);
        mirrorView.invalidate();
    }

    /**
     * Binds the views that every later step uses, so onCreate runs this before setupViews.
     * rootLayout is sized to the screen dimensions from ScreenSize, and the flipper starts on the
     * plain editor panel, child 7.
     */
    @Override
    public void initViews() {

        saveButton = (LinearLayout) findViewById(R.id.llSave);
        saveButton.setOnClickListener(this);

        frameCountText = (TextView) findViewById(R.id.tv_frame_count);
        backButton = (LinearLayout) findViewById(R.id.llBackMain);
        backButton.setOnClickListener(this);

        flipperLayout = (RelativeLayout) findViewById(R.id.flipper);
        mirrorFrame = (FrameLayout) findViewById(R.id.frameLayoutMirror);
        rootLayout = (RelativeLayout) findViewById(R.id.rlMainALl);
        rootLayout.getLayoutParams().width = ScreenSize.width;
        rootLayout.getLayoutParams().height = ScreenSize.height;

        borderImage = findViewById(R.id.mBorderImage);
        filterImage = findViewById(R.id.mFlterImage);

        this.mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        this.editorFlipper = (ViewFlipper) findViewById(R.id.view_flipper_editor);
        this.editorFlipper.setDisplayedChild(7);
        mirrorListLayout = (LinearLayout) findViewById(R.id.llListStyle);
        borderList = (RecyclerView) findViewById(R.id.recyclerView_Border);
        blurImage = (ImageView) findViewById(R.id.ivBackgroundBlur);
        sizeSeekBar = (SeekBar) findViewById(R.id.sb_size);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_blur);
    }

    /**
     * On first use, looks up the ten icons, labels and buttons. It resets all of them to black,
     * the footer background and normal weight, then marks index with the main color, the
     * white_light background and bold text. Positions are 0 mirror, 1 blur, 2 filter, 3 editor, 4
     * background, 5 border, 6 emoji, 7 text, 8 flip and 9 rotate. Index -1 only resets, and 10 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public final void updateToolbarSelection(int index) {
        if (iconViews == null) {
            iconViews = new ImageView[10];
            iconViews[0] = (ImageView) findViewById(R.id.iv_mirror1);
            iconViews[1] = (ImageView) findViewById(R.id.iv_blur1);
            iconViews[2] = (ImageView) findViewById(R.id.iv_filter1);
            iconViews[3] = (ImageView) findViewById(R.id.iv_editor1);
            iconViews[4] = (ImageView) findViewById(R.id.iv_background1);
            iconViews[5] = (ImageView) findViewById(R.id.iv_border1);
            iconViews[6] = (ImageView) findViewById(R.id.iv_emoji1);
            iconViews[7] = (ImageView) findViewById(R.id.iv_addtext1);
            iconViews[8] = (ImageView) findViewById(R.id.iv_flip1);
            iconViews[9] = (ImageView) findViewById(R.id.iv_rotate1);
        }
        if (labelViews == null) {
            labelViews = new TextView[10];
            labelViews[0] = (TextView) findViewById(R.id.iv_mirror2);
            labelViews[1] = (TextView) findViewById(R.id.iv_blur2);
            labelViews[2] = (TextView) findViewById(R.id.iv_filter2);
            labelViews[3] = (TextView) findViewById(R.id.iv_editor2);
            labelViews[4] = (TextView) findViewById(R.id.iv_background2);
            labelViews[5] = (TextView) findViewById(R.id.iv_border2);
            labelViews[6] = (TextView) findViewById(R.id.iv_emoji2);
            labelViews[7] = (TextView) findViewById(R.id.iv_addtext2);
            labelViews[8] = (TextView) findViewById(R.id.iv_flip2);
            labelViews[9] = (TextView) findViewById(R.id.iv_rotate2);
        }
        if (toolButtons == null) {
            toolButtons = new LinearLayout[10];
            toolButtons[0] = (LinearLayout) findViewById(R.id.iv_mirror);
            toolButtons[1] = (LinearLayout) findViewById(R.id.iv_blur);
            toolButtons[2] = (LinearLayout) findViewById(R.id.iv_filter);
            toolButtons[3] = (LinearLayout) findViewById(R.id.iv_editor);
            toolButtons[4] = (LinearLayout) findViewById(R.id.iv_background);
            toolButtons[5] = (LinearLayout) findViewById(R.id.iv_border);
            toolButtons[6] = (LinearLayout) findViewById(R.id.iv_emoji);
            toolButtons[7] = (LinearLayout) findViewById(R.id.iv_addtext);
            toolButtons[8] = (LinearLayout) findViewById(R.id.iv_flip);
            toolButtons[9] = (LinearLayout) findViewById(R.id.iv_rotate);
        }
        int i = 0;
        while (i < this.iconViews.length) {
            this.iconViews[i].setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
            this.toolButtons[i].setBackgroundResource(R.color.footer);
            this.labelViews[i].setTextColor(getResources().getColor(R.color.black));
            this.labelViews[i].setTypeface(null, Typeface.NORMAL);
            i++;
        }
        if (index >= 0) {
            this.iconViews[index].setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.main));
            this.toolButtons[index].setBackgroundResource(R.color.white_light);
            this.labelViews[index].setTextColor(this.getResources().getColor(R.color.main));
            this.labelViews[index].setTypeface(null, Typeface.BOLD);
        }
    }
    /**
     * Shows a non-cancelable dialog with an animated image on a transparent window and keeps it in
     * adDialog, so the delayed step in showDurationDialog can dismiss it.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.effect_dialog_ad,
                null);
        builder.setView(view);
        builder.setCancelable(false);
        GifView gifView = ((GifView) view.findViewById(R.id.gifView));
        gifView.setImageResource(R.mipmap.effect_ad);
        this.adDialog = builder.create();
        this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.adDialog.setCancelable(false);
        this.adDialog.show();
    }

    /**
     * If no interstitial is loaded, EFFECT_AddAudioActivity opens straight away. Otherwise the ad
     * dialog shows for 3 seconds, then the interstitial, and the next screen opens when it is
     * dismissed. If the ad is no longer loaded by then, the next screen opens at once.
     */
    public final void showDurationDialog() {

        // The dialog is rebuilt on each call and can be cancelled; cancelling it without a choice
        // leaves the user on this screen.
        durationDialog = new Dialog(this);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.effect_dialog_time, null);
        durationDialog.setContentView(view);
        durationDialog.setTitle("Set Time Duration");
        durationDialog.setCancelable(true);

        durationList = view.findViewById(R.id.lstView);

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, durationOptions);
        durationList.setAdapter(adapter);


        durationDialog.show();

        durationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping "4 Seconds" at position 2 stores 4.
                durationSeconds = position + 2;
                Toast.makeText(getApplicationContext(), "Duration : " + durationSeconds, Toast.LENGTH_SHORT).show();

                // interstitialAd is created in onCreate, so it is non-null here.
                if (!interstitialAd.isAdLoaded()) {
                    Intent intent = new Intent(EFFECT_EditImageActivity.this, EFFECT_AddAudioActivity.class);
                    startActivity(intent);
                    durationDialog.cancel();
                } else {
                    showAdDialog();
                    // The no-argument Handler binds to the current thread's looper, the main one
                    // for a click, so the runnable runs on the UI thread after the 3000 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check is repeated because the ad can stop being loaded during
                            // the delay.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                // On the ad path, this listener's dismissal callback is what opens
                                // EFFECT_AddAudioActivity and closes the duration dialog.
                                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        Intent intent = new Intent(EFFECT_EditImageActivity.this, EFFECT_AddAudioActivity.class);
                                        startActivity(intent);
                                        durationDialog.cancel();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                }).build());
                                // The waiting dialog is dismissed before the interstitial is
                                // shown.
                                adDialog.dismiss();
                                interstitialAd.show();
                            } else {
                                adDialog.dismiss();
                                startActivity(new Intent(EFFECT_EditImageActivity.this, EFFECT_AddAudioActivity.class));
                                durationDialog.cancel();
                            }
                        }
                    }, 3000);
                }
            }
        });


    }

    /**
     * bgId -1 restores the unblurred originalBitmap. Any other value is a resource that Glide
     * decodes asynchronously into blurImage; a failed load leaves the current background as it is.
     */
    public void loadBlurBackground(int bgId) {
        if (bgId == -1) {
            blurImage.setImageBitmap(originalBitmap);
        } else {
            Glide.with(this).load(bgId).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    blurImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });

        }
    }

    /**
     * Loads the filter resource asynchronously and shows it at 40% opacity so the photo shows
     * through; on failure the previous filter image stays.
     */
    public void loadFilterImage(int filterId) {
        Glide.with(this).load(filterId).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                filterImage.setImageBitmap(resource);
                filterImage.setAlpha(0.4f);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }

    /**
     * On the first photo, back leaves for EFFECT_MainActivity; otherwise it steps back one photo.
     */
    @Override
    public void onBackPressed() {
        if (this.currentIndex == 1) {
            finish();
            startActivity(new Intent(this, EFFECT_MainActivity.class));
            return;
        }
        showPreviousPhoto();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and flipperLayout is made visible for every click,
        // including save and back.
        super.onClick(v);
        int viewId = v.getId();
        this.flipperLayout.setVisibility(View.VISIBLE);
        // Each toolbar id sets its highlight position and flipper child. Flip, rotate and editor
        // return to the plain panel 7, and the four fragment panels are shown through their init
        // methods.
        switch (viewId) {
            case R.id.iv_mirror:
                this.updateToolbarSelection(0);
                this.editorFlipper.setDisplayedChild(0);
                return;
            case R.id.iv_blur:
                this.updateToolbarSelection(1);
                this.editorFlipper.setDisplayedChild(1);
                return;
            case R.id.iv_filter:
                this.updateToolbarSelection(2);
                this.editorFlipper.setDisplayedChild(2);
                this.initFilterFragment();
                return;
            case R.id.iv_editor:
                this.updateToolbarSelection(3);
                this.editorFlipper.setDisplayedChild(7);
                return;
            case R.id.iv_background:
                this.updateToolbarSelection(4);
                this.editorFlipper.setDisplayedChild(3);
                this.initBackgroundFragment();
                return;
            case R.id.iv_flip:
                this.updateToolbarSelection(8);
                this.editorFlipper.setDisplayedChild(7);
                this.flipImage();
                return;
            case R.id.iv_border:
                this.updateToolbarSelection(5);
                this.editorFlipper.setDisplayedChild(4);
                return;
            case R.id.iv_rotate:
                this.updateToolbarSelection(9);
                this.editorFlipper.setDisplayedChild(7);
                this.rotateImage();
                return;
            case R.id.llSave:
                this.saveImage();
                return;
            case R.id.iv_emoji:
                this.updateToolbarSelection(6);
                this.editorFlipper.setDisplayedChild(5);
                this.initEmojiFragment();
                return;
            case R.id.llBackMain:
                this.onBackPressed();
                return;
            case R.id.iv_addtext:
                this.updateToolbarSelection(7);
                this.editorFlipper.setDisplayedChild(6);
                this.initTextFragment();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity_edit_image);

        bannerBottom = (LinearLayout) findViewById(R.id.baannnerbottom);
        // The banner is requested only when a network is available, while the interstitial is
        // requested in either case.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        loadInterstitialAd();

        // initViews must come before setupViews, which reads the bound views and loads the first
        // photo.
        this.initViews();
        setupViews();
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before super.onDestroy so they are released along with the
        // activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Decodes the photo sampled against the screen height. On failure a toast is shown and the
     * previous photo stays. The mirror frame starts square at width - 200, so 880x880 on a 1080
     * screen.
     */
    public final void loadPhoto(String path) {
        loadedBitmap = BitmapUtils.decodeSampled(path, ScreenSize.height);
        if (loadedBitmap != null) {
            BitmapRecycler.recycle(loadedBitmap);
            this.mirrorParams = new FrameLayout.LayoutParams(ScreenSize.width - 200, ScreenSize.width - 200);
            mirrorParams.leftMargin = 0;
            mirrorParams.topMargin = 0;
            mirrorParams.gravity = Gravity.CENTER;
            mirrorFrame.setLayoutParams(mirrorParams);
            // The newly decoded bitmap becomes the working image, dropping any earlier flip or
            // rotation, and the new mirror view starts in mode 0.
            originalBitmap = loadedBitmap;
            addMirrorView(loadedBitmap, 0);
            blurImage.setImageBitmap(originalBitmap);
            // The seek bar ranges from 0 to the screen width and starts at the frame's initial
            // size.
            sizeSeekBar.setMax(ScreenSize.width);
            sizeSeekBar.setProgress(ScreenSize.width - 200);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Odd values are rounded up to even, then 2 is added, so the frame side is
                    // always even: 880 gives 882 and 881 gives 884, and full progress on a 1080
                    // screen gives 1082.
                    if (progress % 2 != 0) {
                        progress++;
                    }
                    mirrorParams.height = progress + 2;
                    mirrorParams.width = progress + 2;
                    mirrorFrame.setLayoutParams(mirrorParams);
                    mirrorFrame.invalidate();
                }
            });
            return;
        }
        Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
    }


    /**
     * Fills the horizontal border strip from borderResIds. Selecting position 0 clears
     * borderImage; any higher position has Glide decode that resource asynchronously into it, and
     * the old border stays if the load fails.
     */
    public final void setupBorderList() {
        borderResIds = new int[]{
                R.mipmap.effect_ic_none,
                R.mipmap.effect_border1,
                R.mipmap.effect_border2,
                R.mipmap.effect_border27,
                R.mipmap.effect_border28,

                R.mipmap.effect_border3,
                R.mipmap.effect_border9,
                R.mipmap.effect_border15,
                R.mipmap.effect_border21,
                R.mipmap.effect_border29,

                R.mipmap.effect_border4,
                R.mipmap.effect_border10,
                R.mipmap.effect_border16,
                R.mipmap.effect_border22,

                R.mipmap.effect_border30,
                R.mipmap.effect_border5,
                R.mipmap.effect_border11,
                R.mipmap.effect_border17,

                R.mipmap.effect_border23,
                R.mipmap.effect_border31,
                R.mipmap.effect_border6,
                R.mipmap.effect_border12,

                R.mipmap.effect_border18,
                R.mipmap.effect_border24,
                R.mipmap.effect_border32,
                R.mipmap.effect_border7,

                R.mipmap.effect_border13,
                R.mipmap.effect_border19,
                R.mipmap.effect_border25,
                R.mipmap.effect_border33,

                R.mipmap.effect_border8,
                R.mipmap.effect_border14,
                R.mipmap.effect_border20,
                R.mipmap.effect_border26,
                R.mipmap.effect_border34
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        int color = getResources().getColor(R.color.main);
        BorderAdapter borderAdapter = new BorderAdapter(borderResIds, new BorderAdapter.OnBorderSelectListener() {
            @Override
            public void onBorderSelected(int position) {


                if (position > 0) {


                    Glide.with(EFFECT_EditImageActivity.this).load(borderResIds[position]).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            borderImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }
                    });
                } else if (position == 0) {
                    borderImage.setImageResource(android.R.color.transparent);
                }


            }
        }, 0, color, false, true);

        borderList.setLayoutManager(layoutManager);
        borderList.setAdapter(borderAdapter);
        borderList.setItemAnimator(new DefaultItemAnimator());

    }
}
