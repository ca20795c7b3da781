/*
 * Drives IndicatorViewController against a TextInputLayout built under Robolectric. It checks how
 * caption and counter views are placed into and removed from its areas, and how updateErrorText
 * swaps an error caption for the helper caption, either at once or through an animator. It also
 * checks what the error queries report. Several tests set the controller's package-visible fields
 * directly through showError, so they depend on those field names and on the caption values 0, 1
 * and 2 used there. Each test gets a fresh layout, controller and views from setUp.
 */
package app.textfield.endicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewControllerTest {
    private TextInputLayout layout;
    private IndicatorViewController controller;
    private TextView error;
    private TextView helper;

    @Before
    public void setUp() {
        layout = new TextInputLayout(RuntimeEnvironment.getApplication());
        controller = new IndicatorViewController(layout);
        error = new TextView(layout.getContext());
        helper = new TextView(layout.getContext());
    }

    @Test
    public void indicatorsArePlacedAndHiddenWhenEmpty() {
        EditText editText = new EditText(layout.getContext());
        // Start and end padding differ, 7 and 9, so the indicator-area checks can tell that each
        // side is copied from the EditText and not swapped.
        editText.setPaddingRelative(7, 0, 9, 0);
        layout.addView(editText);
        TextView counter = new TextView(layout.getContext());

        // Indexes 0 and 1 send their views into captionArea, while index 2 goes straight into
        // indicatorArea, as the parent checks show.
        controller.addIndicator(error, 0);
        controller.addIndicator(helper, 1);
        controller.addIndicator(counter, 2);
        assertSame(layout, controller.indicatorArea.getParent());
        assertSame(controller.captionArea, error.getParent());
        assertSame(controller.captionArea, helper.getParent());
        assertSame(controller.indicatorArea, counter.getParent());
        assertEquals(7, controller.indicatorArea.getPaddingStart());
        assertEquals(9, controller.indicatorArea.getPaddingEnd());

        // Emptying the caption area hides only that area; the indicator area stays visible until
        // its last view, the counter, is removed and detached.
        controller.removeIndicator(error, 0);
        controller.removeIndicator(helper, 1);
        assertEquals(View.GONE, controller.captionArea.getVisibility());
        assertEquals(View.VISIBLE, controller.indicatorArea.getVisibility());
        controller.removeIndicator(counter, 2);
        assertNull(counter.getParent());
        assertEquals(View.GONE, controller.indicatorArea.getVisibility());
    }

    /**
     * Puts the controller in the state of an error caption already on screen: error enabled with
     * text, helper text set but held INVISIBLE, and both displayed and target caption at 1, so
     * updateErrorText has a switch to make; helperEnabled decides whether the helper is there to
     * fall back to.
     */
    private void showError(boolean helperEnabled) {
        controller.errorEnabled = true;
        controller.errorView = error;
        controller.errorText = "Wrong";
        error.setText("Wrong");
        controller.helperTextEnabled = helperEnabled;
        controller.helperTextView = helper;
        controller.helperText = "Hint";
        helper.setText("Hint");
        helper.setVisibility(View.INVISIBLE);
        controller.captionDisplayed = 1;
        controller.captionToShow = 1;
    }

    /**
     * After a switch to the helper, the error text is cleared in both controller and view, and
     * alpha 1 confirms the helper ended fully opaque.
     */
    private void assertHelperShown() {
        assertEquals(2, controller.captionDisplayed);
        assertNull(controller.errorText);
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals("", error.getText().toString());
        assertEquals(View.VISIBLE, helper.getVisibility());
        assertEquals(1f, helper.getAlpha(), 0f);
    }

    @Test
    public void updateErrorTextSwitchesToHelperAtOnceWhenNotLaidOut() {
        showError(true);
        // The layout was never measured or laid out, so the switch is expected to happen with no
        // animator left behind.
        controller.updateErrorText();
        assertNull(controller.captionAnimator);
        assertHelperShown();

        // With helper text disabled, the controller ends at caption 0 and both views stay
        // invisible.
        showError(false);
        controller.updateErrorText();
        assertEquals(0, controller.captionDisplayed);
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, helper.getVisibility());
    }

    @Test
    public void updateErrorTextAnimatesWhenLaidOutAndEnabled() {
        // Measuring and laying out to 100 by 100 makes the layout count as laid out, which is what
        // lets updateErrorText start an animator.
        layout.measure(0, 0);
        layout.layout(0, 0, 100, 100);
        showError(true);

        controller.updateErrorText();
        assertNotNull(controller.captionAnimator);
        // One second on the main looper lets the animator run out; the test then expects
        // captionAnimator cleared and the helper's translation back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(controller.captionAnimator);
        assertHelperShown();
        assertEquals(0f, helper.getTranslationY(), 0f);
    }

    @Test
    public void errorStateQueries() {
        // With no error view assigned yet, the colour query returns -1.
        assertEquals(-1, controller.getErrorViewCurrentTextColor());
        showError(false);
        error.setTextColor(Color.RED);
        assertEquals(Color.RED, controller.getErrorViewCurrentTextColor());
        assertTrue(controller.errorShouldBeShown());
        // An empty error text alone turns errorShouldBeShown false, even though errorEnabled is
        // still true.
        controller.errorText = "";
        assertFalse(controller.errorShouldBeShown());
    }
}
