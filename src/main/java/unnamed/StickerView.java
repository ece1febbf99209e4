package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker that covers its parent and places its content with matrix. Dragging the
 * content moves it, the bottom-right handle scales and rotates it about its centre, the top-left
 * handle deletes it. Handles work and are drawn only in edit mode. A touch on neither content nor
 * an active handle returns false, so a sticker underneath can take it.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onStickerChanged(StickerView stickerView);

        void onStickerSelected(StickerView stickerView);

        void onStickerDeleted();
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_HANDLE = 2;

    public Bitmap bitmap;
    /** Maps bitmap coordinates to view coordinates. */
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    /** True for image stickers (the one-argument constructor), false for text stickers. */
    public boolean isImageSticker;
    public StickerStyle style;
    public OperationListener listener;
    /** False until the content has been centred in a view that has a size. */
    public boolean placed;
    public int mode = MODE_NONE;
    /** Whether the current gesture has changed matrix, reported on ACTION_UP. */
    public boolean changed;

    private float lastX, lastY, lastDistance, lastAngle;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, true);
    }

    public StickerView(Context context, boolean isImageSticker) {
        super(context);
        this.isImageSticker = isImageSticker;
        this.style = StickerStyle.defaultStyle(context);
    }

    /** Throws Resources.NotFoundException when resId is no decodable drawable. */
    public void setImageResource(int resId) {
        Bitmap decoded = BitmapFactory.decodeResource(getResources(), resId);
        if (decoded == null) {
            throw new Resources.NotFoundException("No bitmap drawable: " + resId);
        }
        setBitmap(decoded);
    }

    /** A null style keeps the current one. */
    public void setup(Bitmap bitmap, StickerStyle style) {
        if (style != null) {
            this.style = style;
        }
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        placeContent();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the bitmap, scaled down (never up) to leave a margin of two touch radii on each
     * side for the handles, or no margin in a view too small for one. Does nothing until the view
     * has a size.
     */
    private void placeContent() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float margin = Math.min(2 * style.touchRadius, Math.min(getWidth(), getHeight()) / 4f);
        float scale = Math.min(1f, Math.min((getWidth() - 2 * margin) / w,
                (getHeight() - 2 * margin) / h));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed) {
            placeContent();
        }
    }

    /**
     * Content points in view coordinates as x,y pairs: the corners top-left (the delete handle),
     * top-right, bottom-right (the resize/rotate handle), bottom-left, then the centre.
     */
    public float[] getCorners() {
        float w = bitmap == null ? 0 : bitmap.getWidth();
        float h = bitmap == null ? 0 : bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getDeleteHandle() {
        float[] c = getCorners();
        return new float[]{c[0], c[1]};
    }

    public float[] getResizeHandle() {
        float[] c = getCorners();
        return new float[]{c[4], c[5]};
    }

    /** Whether the view point lies on the content, tested through the inverted matrix. */
    public boolean isInContent(float x, float y) {
        Matrix inverse = new Matrix();
        if (bitmap == null || !matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean hits(float hx, float hy, float x, float y) {
        return inEdit && Math.hypot(x - hx, y - hy) <= style.touchRadius;
    }

    /**
     * Scales by the change in length and rotates by the change in angle of the segment (x1,y1) to
     * (x2,y2), around the content centre, which that leaves in place. Shrinking stops once the
     * longer side would be under two touch radii. With start set it only records the segment.
     */
    private void track(boolean start, float x1, float y1, float x2, float y2) {
        float d = (float) Math.hypot(x2 - x1, y2 - y1);
        float a = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        if (!start && lastDistance > 0 && d > 0 && (d != lastDistance || a != lastAngle)) {
            float[] c = getCorners();
            float size = matrix.mapRadius(1f) * Math.max(bitmap.getWidth(), bitmap.getHeight());
            float factor = d / lastDistance;
            if (factor >= 1 || size * factor >= 2 * style.touchRadius) {
                matrix.postScale(factor, factor, c[8], c[9]);
            }
            matrix.postRotate(a - lastAngle, c[8], c[9]);
            changed = true;
        }
        lastDistance = d;
        lastAngle = a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                changed = false;
                float[] c = getCorners();
                if (hits(c[0], c[1], x, y)) {
                    // Reset before the callback: removing the view dispatches ACTION_CANCEL here.
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onStickerDeleted();
                    }
                    return true;
                }
                if (hits(c[4], c[5], x, y)) {
                    mode = MODE_HANDLE;
                    track(true, c[8], c[9], x, y);
                    return true;
                }
                if (!isInContent(x, y)) {
                    mode = MODE_NONE;
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onStickerSelected(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG && (x != lastX || y != lastY)) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    changed = true;
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_HANDLE) {
                    float[] center = getCorners();
                    track(false, center[8], center[9], x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean report = changed;
                mode = MODE_NONE;
                changed = false;
                if (report && listener != null) {
                    listener.onStickerChanged(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture without reporting it.
                mode = MODE_NONE;
                changed = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = getCorners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.frameColor);
        paint.setStrokeWidth(style.frameWidth);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], paint);
        }
        float r = style.handleRadius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.handleColor);
        canvas.drawCircle(c[0], c[1], r, paint);
        canvas.drawCircle(c[4], c[5], r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.markColor);
        float arm = r * 0.4f;
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, paint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, paint);
        canvas.drawCircle(c[4], c[5], r * 0.5f, paint);
    }
}
