package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the end-icon behaviours of a TextInputLayout, which it keeps in a.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout a;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.a = textInputLayout;
    }

    public abstract void a();
}
