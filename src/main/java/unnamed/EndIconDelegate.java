package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the end-icon behaviours of a TextInputLayout, which it keeps in textInputLayout.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public abstract void initialize();
}
