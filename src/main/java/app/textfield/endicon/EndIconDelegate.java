package app.textfield.endicon;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/** Provides functionality for the end icon view of a {@link TextInputLayout}. */
public abstract class EndIconDelegate {
    public CheckableImageButton endIconView;
    public Context context;
    public TextInputLayout textInputLayout;

    public EndIconDelegate(@NonNull TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        this.endIconView = textInputLayout.getEndIconView();
    }

    /**
     * @param endIconMode the end icon mode to check.
     * @return whether this delegate accepts the {@code endIconMode}; always true by default
     */
    public boolean acceptsMode(int endIconMode) {
        return true;
    }

    /** Sets up the end icon handled by this delegate. */
    public abstract void initialize();
}
