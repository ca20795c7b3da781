// Stand-in for Material Components' TextInputLayout: a vertical LinearLayout holding the EditText
// that its caller adds and an end icon, with the listener types under the names its callers use.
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
    public interface f {
        void a(TextInputLayout textInputLayout);
    }

    /** Called when the end icon mode changes, with the previous mode. */
    public interface g {
        void a(TextInputLayout textInputLayout, int previousIcon);
    }

    private final CheckableImageButton endIconView;
    private final Set<f> editTextAttachedListeners = new LinkedHashSet<>();
    private final Set<g> endIconChangedListeners = new LinkedHashSet<>();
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
            editText = (EditText) child;
            for (f listener : editTextAttachedListeners) {
                listener.a(this);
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

    public void setEndIconMode(int endIconMode) {
        int previousIcon = this.endIconMode;
        this.endIconMode = endIconMode;
        for (g listener : endIconChangedListeners) {
            listener.a(this, previousIcon);
        }
    }

    public void a(f listener) {
        editTextAttachedListeners.add(listener);
        if (editText != null) {
            listener.a(this);
        }
    }

    public void a(g listener) {
        endIconChangedListeners.add(listener);
    }

    /** Refreshes the edit text's background after a caption switch. */
    public void s() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }

    /** Refreshes the label after a caption switch. */
    public void v(boolean animate, boolean force) {
        requestLayout();
    }

    /** Refreshes the box after a caption switch. */
    public void w() {
        refreshDrawableState();
    }
}
