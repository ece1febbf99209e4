/*
 * Static helpers that scale a colour's alpha, format a millisecond duration as minutes and
 * seconds, and read a colour or drawable from a context's theme with a fallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UiUtils {
    /**
     * Multiplies the existing alpha rather than replacing it. For example, alpha 128 with ratio
     * 0.5 gives Math.round(64.0), which is 64.
     */
    public static int withAlpha(@ColorInt final int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Minutes are not capped at 59 and there is no hours field: 3,725,000 ms gives 62 minutes and
     * 3725 − 3720 = 5 seconds, "62:05". The sign comes only from negative, so pass a non-negative
     * duration.
     */
    public static String formatDuration(long duration, boolean negative) {
        return String.format(
                Locale.getDefault(),
                "%s%02d:%02d", negative ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }


    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attr) {
        // The fallback is 0, which is a fully transparent colour.
        return getThemeColor(context, attr, 0);
    }

    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attr, @ColorInt int fallback) {
        // recycle runs in finally, so the TypedArray is released even if reading the colour
        // throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, fallback);
        } finally {
            ta.recycle();
        }
    }

    public static Drawable getThemeDrawable(@NonNull Context context, @AttrRes int attr) {
        return getThemeDrawable(context, attr, null);
    }

    public static Drawable getThemeDrawable(@NonNull Context context, @AttrRes int attr, @Nullable Drawable fallback) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // getDrawable returns null when the theme leaves the attribute unset, and in that case
            // the fallback is returned.
            Drawable d = ta.getDrawable(0);
            return d != null ? d : fallback;
        } finally {
            ta.recycle();
        }
    }
}
