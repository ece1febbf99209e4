/*
 * Checks three library helpers under Robolectric. The first is an end-icon delegate that must
 * strip a TextInputLayout's click and long-click listeners. The second is a set of colour,
 * duration and theme-lookup helpers with fallbacks. The third is a class of public drawable ids
 * whose field names must match their resource entry names. All tests share one Material-themed
 * context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** ClearEndIconDelegate, UiUtils and DrawableResources. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * TextInputLayout needs a Material Components or AppCompat theme, and the theme lookups below
     * read this one.
     */
    private final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    public void clearEndIconDelegateDropsBothListeners() {
        TextInputLayout layout = new TextInputLayout(themed);
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        // A one-element array lets both lambdas bump one shared count.
        int[] calls = new int[1];
        layout.setEndIconOnClickListener(v -> calls[0]++);
        layout.setEndIconOnLongClickListener(v -> ++calls[0] > 0);
        View icon = layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        icon.performClick();
        assertEquals(1, calls[0]);

        // After initialize neither listener may remain, so a click and a long click leave the
        // count at 1.
        new ClearEndIconDelegate(layout).initialize();
        icon.performClick();
        icon.performLongClick();
        assertEquals(1, calls[0]);
    }

    @Test
    public void uiUtilsScaleAlphaFormatDurationsAndReadTheTheme() {
        // Alpha 200 times 0.5 gives 100, while red, green and blue stay unchanged.
        assertEquals(Color.argb(100, 10, 20, 30), UiUtils.withAlpha(Color.argb(200, 10, 20, 30), 0.5f));
        // 125000 ms is 2 min 5 s and true adds a minus; 3725000 ms gives 62:05, so minutes are not
        // rolled into hours.
        assertEquals("02:05", UiUtils.formatDuration(125000, false));
        assertEquals("-02:05", UiUtils.formatDuration(125000, true));
        assertEquals("62:05", UiUtils.formatDuration(3725000, false));

        int primary = androidx.appcompat.R.attr.colorPrimary;
        // This theme leaves the attribute unset, so both lookups must return their given fallback.
        int absent = androidx.recyclerview.R.attr.fastScrollEnabled;
        assertEquals(themed.getColor(com.google.android.material.R.color.design_default_color_primary),
                UiUtils.getThemeColor(themed, primary));
        assertEquals(7, UiUtils.getThemeColor(themed, absent, 7));
        assertNotNull(UiUtils.getThemeDrawable(themed, android.R.attr.selectableItemBackground));
        Drawable fallback = new ColorDrawable();
        assertSame(fallback, UiUtils.getThemeDrawable(themed, absent, fallback));
    }

    @Test
    public void drawableResourcesNameTheirDrawables() throws Exception {
        Field[] fields = DrawableResources.class.getFields();
        // Each of the 108 public fields must hold the id of a resource named like the field.
        assertEquals(108, fields.length);
        for (Field field : fields) {
            assertEquals(field.getName(), themed.getResources().getResourceEntryName(field.getInt(null)));
        }
        assertNotNull(themed.getDrawable(DrawableResources.abc_vector_test));
        assertNotNull(themed.getDrawable(DrawableResources.tooltip_frame_light));
    }
}
