/*
 * Turns a TextInputLayout's end icon into a button that masks and unmasks the attached EditText's
 * text. initialize sets the icon and its description, adds a click handler that swaps the
 * transformation method, and registers two listeners. One syncs the icon's checked state and
 * installs a text watcher when an EditText is attached; the other restores masking when the layout
 * leaves end icon mode 1. The icon is checked when the text is not masked, as decided by
 * hasPasswordTransformation.
 */
package app.textfield.endicon;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputLayout;
import com.zalrovan.Laser_Matrix.R;

/** End icon delegate that toggles whether the password text is masked. */
public class PasswordToggleEndIconDelegate extends EndIconDelegate {
    /**
     * Resyncs the checked state before each edit, in case the transformation method was changed
     * without a click on the icon.
     */
    public final TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    endIconView.setChecked(!hasPasswordTransformation(PasswordToggleEndIconDelegate.this));
                }

                @Override
                public void afterTextChanged(Editable s) {}
            };

    public final TextInputLayout.OnEditTextAttachedListener onEditTextAttachedListener =
            new TextInputLayout.OnEditTextAttachedListener() {
                @Override
                public void onEditTextAttached(@NonNull TextInputLayout layout) {
                    EditText editText = layout.getEditText();
                    // Shows the icon and matches its checked state to whatever method the newly
                    // attached EditText already has.
                    layout.setEndIconVisible(true);
                    // Sync the toggle's checked state with the current transformation method.
                    endIconView.setChecked(!hasPasswordTransformation(PasswordToggleEndIconDelegate.this));
                    // Detach and attach the TextWatcher so it is registered only once.
                    editText.removeTextChangedListener(textWatcher);
                    editText.addTextChangedListener(textWatcher);
                }
            };

    public final TextInputLayout.OnEndIconChangedListener onEndIconChangedListener =
            new TextInputLayout.OnEndIconChangedListener() {
                @Override
                public void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon) {
                    EditText editText = textInputLayout.getEditText();
                    // Mode 1 is TextInputLayout's password toggle mode; leaving it puts masking
                    // back, so the text is not left visible once the toggle is gone.
                    if (editText != null && previousIcon == 1) {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            };

    public PasswordToggleEndIconDelegate(@NonNull TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void initialize() {
        textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
        textInputLayout.setEndIconContentDescription(
                textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        // Looks up the EditText on each click, so an EditText attached or replaced after
        // initialize is still handled.
        textInputLayout.setEndIconOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = textInputLayout.getEditText();
                        if (editText == null) {
                            return;
                        }

                        // Store the current cursor position
                        int selection = editText.getSelectionEnd();

                        // Now we swap the transformation method.
                        if (hasPasswordTransformation(PasswordToggleEndIconDelegate.this)) {
                            // Null removes the transformation, so the plain text is shown and the
                            // icon becomes checked on the next sync.
                            editText.setTransformationMethod(null);
                        } else {
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                        // Set the cursor position to what it was previously
                        if (selection >= 0) {
                            // getSelectionEnd gives -1 when there is no selection, so the cursor
                            // is restored only for a real position.
                            editText.setSelection(selection);
                        }
                    }
                });
        // These listeners act on later attach and icon change events, not on the state at the
        // moment of registration.
        textInputLayout.addOnEditTextAttachedListener(onEditTextAttachedListener);
        textInputLayout.addOnEndIconChangedListener(onEndIconChangedListener);
    }

    /** Returns true when the edit text currently masks its content with a password transformation. */
    public static boolean hasPasswordTransformation(PasswordToggleEndIconDelegate passwordToggleEndIconDelegate) {
        // False when no EditText is attached, so the icon then reads as checked.
        EditText editText = passwordToggleEndIconDelegate.textInputLayout.getEditText();
        return (editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
