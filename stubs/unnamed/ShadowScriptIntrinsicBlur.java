/*
 * Stand-in for the device's RenderScript driver, which is not rebuilt: a Robolectric shadow of
 * ScriptIntrinsicBlur that blurs the input allocation's bitmap into the output allocation's, in
 * Java, by the radius given. Robolectric's own RenderScript does nothing to the pixels. It is
 * registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
package unnamed;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    /** A Gaussian blur, one pass across and one down, edges clamped. */
    @Implementation
    protected void forEach(Allocation output) throws ReflectiveOperationException {
        Bitmap in = bitmapOf(input);
        Bitmap out = bitmapOf(output);
        int w = in.getWidth();
        int h = in.getHeight();
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, kernel, 1, w), h, w, kernel, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs along lines of the given length; step moves along a line, next to the next line. */
    private static int[] pass(int[] src, int length, int lines, float[] kernel, int step, int next) {
        int[] dst = new int[src.length];
        int r = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int c = src[line * next + j * step];
                    float f = kernel[k + r];
                    a += f * (c >>> 24);
                    red += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                dst[line * next + i * step] = Math.round(a) << 24 | Math.round(red) << 16
                        | Math.round(g) << 8 | Math.round(b);
            }
        }
        return dst;
    }

    private static Bitmap bitmapOf(Allocation allocation) throws ReflectiveOperationException {
        Field field = Allocation.class.getDeclaredField("mBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(allocation);
    }
}
