/*
 * Checks PasswordToggleEndIconDelegate wired to a TextInputLayout. A click on the end icon
 * switches the EditText between masked and plain text and keeps the cursor in place. Typing resets
 * the icon's checked state, and leaving the toggle end icon mode masks the text again. setUp
 * initializes the delegate before the EditText is added, so the delegate has to pick up the field
 * when it is attached later.
 */
package app.textfield.endicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.zalrovan.Laser_Matrix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordToggleEndIconDelegateTest {
    private Context context;
    private TextInputLayout layout;
    private EditText editText;
    private CheckableImageButton icon;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        layout = new TextInputLayout(context);
        new PasswordToggleEndIconDelegate(layout).initialize();
        editText = new EditText(context);
        // The field starts masked and holds text, so the first click has something to reveal.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setText("secret");
        layout.addView(editText);
        icon = layout.getEndIconView();
    }

    private boolean masked() {
        return editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Test
    public void clickTogglesMaskingAndKeepsCursor() {
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        assertEquals(context.getText(R.string.password_toggle_content_description), icon.getContentDescription());
        assertFalse(icon.isChecked());

        // The cursor at 3 within six characters shows whether swapping the transformation moves
        // the selection.
        editText.setSelection(3);
        icon.performClick();
        // Plain text shows up as a null transformation method, not as some other method.
        assertNull(editText.getTransformationMethod());
        assertEquals(3, editText.getSelectionEnd());
        assertTrue(icon.isChecked());

        icon.performClick();
        assertTrue(masked());
        assertFalse(icon.isChecked());
    }

    @Test
    public void typingSyncsCheckedState() {
        // The field is still masked, so any text change is expected to set the hand-checked icon
        // back to unchecked.
        icon.setChecked(true);
        editText.append("x");
        assertFalse(icon.isChecked());
    }

    @Test
    public void leavingToggleModeMasksAgain() {
        // Only a change whose previous mode was 1 masks again: 1 to 0 re-masks, while 0 to 2 after
        // another click leaves the text plain.
        layout.setEndIconMode(1);
        icon.performClick();
        layout.setEndIconMode(0);
        assertTrue(masked());

        icon.performClick();
        layout.setEndIconMode(2);
        assertFalse(masked());
    }
}
