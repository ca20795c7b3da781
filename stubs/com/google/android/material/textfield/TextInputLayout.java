// Stand-in for Material Components' TextInputLayout: a vertical LinearLayout holding the EditText
// that its caller adds and an end icon, with its listener types.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextInputLayout extends LinearLayout {
    /** Called when an EditText is attached to the layout. */
    public interface OnEditTextAttachedListener {
        void onEditTextAttached(TextInputLayout textInputLayout);
    }

    /** Called when the end icon mode changes, with the previous mode. */
    public interface OnEndIconChangedListener {
        void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon);
    }

    private final CheckableImageButton endIconView;
    private final Set<OnEditTextAttachedListener> editTextAttachedListeners = new LinkedHashSet<>();
    private final Set<OnEndIconChangedListener> endIconChangedListeners = new LinkedHashSet<>();
    private EditText editText;
    private int endIconMode;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        endIconView = new CheckableImageButton(context);
        endIconView.setVisibility(GONE);
        addView(endIconView);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            // A second EditText silently replaces the first here, whereas the library's
            // TextInputLayout throws IllegalArgumentException.
            editText = (EditText) child;
            for (OnEditTextAttachedListener listener : editTextAttachedListeners) {
                listener.onEditTextAttached(this);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public CheckableImageButton getEndIconView() {
        return endIconView;
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEndIconDrawable(Drawable drawable) {
        endIconView.setImageDrawable(drawable);
    }

    public void setEndIconContentDescription(CharSequence description) {
        endIconView.setContentDescription(description);
    }

    public void setEndIconOnClickListener(OnClickListener listener) {
        endIconView.setOnClickListener(listener);
    }

    /**
     * Only stores the mode and notifies listeners; the library's version also applies the mode's
     * icon and visibility.
     */
    public void setEndIconMode(int endIconMode) {
        int previousIcon = this.endIconMode;
        this.endIconMode = endIconMode;
        for (OnEndIconChangedListener listener : endIconChangedListeners) {
            listener.onEndIconChanged(this, previousIcon);
        }
    }

    public void addOnEditTextAttachedListener(OnEditTextAttachedListener listener) {
        editTextAttachedListeners.add(listener);
        if (editText != null) {
            listener.onEditTextAttached(this);
        }
    }

    public void addOnEndIconChangedListener(OnEndIconChangedListener listener) {
        endIconChangedListeners.add(listener);
    }

    /** Refreshes the edit text's background after a caption switch. */
    public void updateEditTextBackground() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }

    /** Refreshes the label after a caption switch. */
    public void updateLabelState(boolean animate, boolean force) {
        requestLayout();
    }

    /** Refreshes the box after a caption switch. */
    public void updateTextInputBoxState() {
        refreshDrawableState();
    }
}
