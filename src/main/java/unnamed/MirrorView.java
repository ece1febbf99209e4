package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap in one of nine mirror layouts. The layout is composed pixel by pixel into
 * mirrored, a bitmap the size of the source, whenever the bitmap or the mode changes, and onDraw
 * scales mirrored into dstRect, which keeps the photo's aspect centred in the view.
 * <p>
 * Each mode picks, per axis, which half of the source every output pixel reads from: both
 * halves as they are, the first half (left or top) reflected onto the second, or the second half
 * reflected onto the first. 0 as it is, 1 left onto right, 2 right onto left, 3 top onto bottom,
 * 4 bottom onto top, and 5 to 8 the top-left, top-right, bottom-left or bottom-right quarter
 * reflected into all four. Any other mode draws the photo as it is.
 */
public class MirrorView extends View {
    /** Per mode: 0 keeps the axis, 1 reflects the first half onto the second, 2 the reverse. */
    public static final int[] X_SOURCE = {0, 1, 2, 0, 0, 1, 2, 1, 2};
    public static final int[] Y_SOURCE = {0, 0, 0, 1, 2, 1, 1, 2, 2};

    public final int viewWidth;
    public final int viewHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF dstRect = new RectF();
    public int mode;
    public Bitmap bitmap;
    /** The composed layout. The same object as bitmap in mode 0, null without a usable bitmap. */
    public Bitmap mirrored;
    public boolean isClick;
    public boolean initialized;

    public MirrorView(Context context, int width, int height, Bitmap bitmap, int mode) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        this.bitmap = bitmap;
        this.mode = mode;
        compose();
    }

    public void setCurrentModeIndex(int mode) {
        if (mode == this.mode && mirrored != null) {
            return;
        }
        this.mode = mode;
        compose();
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        compose();
        if (initialized) {
            computeRect(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    /** Called once the view is laid out. Fits the photo's aspect into the view's current size. */
    public void initialize() {
        initialized = true;
        computeRect(getWidth(), getHeight());
        invalidate();
    }

    /** Falls back to the constructor size while the view has none, as before layout. */
    private void computeRect(int w, int h) {
        if (w <= 0 || h <= 0) {
            w = viewWidth;
            h = viewHeight;
        }
        Bitmap src = mirrored;
        if (src == null) {
            dstRect.set(0, 0, w, h);
            return;
        }
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        float dw = src.getWidth() * scale;
        float dh = src.getHeight() * scale;
        float left = (w - dw) / 2f;
        float top = (h - dh) / 2f;
        dstRect.set(left, top, left + dw, top + dh);
    }

    /** Rebuilds mirrored from bitmap and mode. A null bitmap leaves it null. */
    private void compose() {
        Bitmap src = bitmap;
        if (src == null) {
            mirrored = null;
            return;
        }
        if (mode <= 0 || mode >= X_SOURCE.length) {
            mirrored = src;
            return;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        int xSource = X_SOURCE[mode];
        int ySource = Y_SOURCE[mode];
        for (int y = 0; y < h; y++) {
            int sy = pick(y, h - 1 - y, ySource);
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[sy * w + pick(x, w - 1 - x, xSource)];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        mirrored = result;
    }

    /** i and its reflection j: 0 keeps i, 1 takes the one in the first half, 2 the second. */
    private static int pick(int i, int j, int source) {
        if (source == 1) {
            return Math.min(i, j);
        }
        if (source == 2) {
            return Math.max(i, j);
        }
        return i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (initialized) {
            computeRect(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap src = mirrored;
        if (src == null) {
            return;
        }
        if (!initialized) {
            computeRect(getWidth(), getHeight());
        }
        canvas.drawBitmap(src, null, dstRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClick) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
