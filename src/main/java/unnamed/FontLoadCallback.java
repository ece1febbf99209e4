/*
 * Abstract callback receiving either a font failure reason or the retrieved typeface.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontLoadCallback {
    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean resolvedSynchronously);
}
