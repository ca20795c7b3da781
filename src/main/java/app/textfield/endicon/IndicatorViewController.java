/*
 * Manages the row of caption views under a TextInputLayout and animates between its error and
 * helper captions. addIndicator and removeIndicator build and tear down a horizontal indicator
 * area whose caption frame holds the error and helper views stacked on each other, and counters
 * decide when each container is hidden. Caption states are coded 0 for none, 1 for error and 2 for
 * helper; captionDisplayed is the state on screen and captionToShow is the target.
 * switchCaptionViewTo moves from one to the other, either at once or through an AnimatorSet kept
 * in captionAnimator, and then asks the layout to refresh its background, label and box state.
 */
package app.textfield.endicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.textfield.TextInputLayout;
import com.zalrovan.Laser_Matrix.R;

import java.util.ArrayList;
import java.util.List;

/** Utility class for additional indicators such as caption text and error indicators */
public final class IndicatorViewController {
    /**
     * Pixel distance an incoming caption slides down from, read once from a dimension resource.
     */
    public final float captionTranslationY;

    @NonNull public final Context context;
    @NonNull public final TextInputLayout textInputLayout;

    public LinearLayout indicatorArea;
    /**
     * Number of indicators in the area, caption ones included; when it reaches zero the whole area
     * is hidden.
     */
    public int indicatorsAdded;
    public FrameLayout captionArea;
    public Animator captionAnimator;

    /**
     * Number of views inside captionArea only; when it reaches zero the caption frame is hidden.
     */
    public int captionViewsAdded;

    /**
     * Holds a state code 0, 1 or 2 as mapped by getCaptionViewFromDisplayState; in the animated
     * path it changes only once a switch completes.
     */
    public int captionDisplayed;
    public int captionToShow;

    @Nullable public CharSequence errorText;
    public boolean errorEnabled;
    @Nullable public TextView errorView;
    public int errorTextAppearance;
    @Nullable public ColorStateList errorViewTextColor;

    @Nullable public CharSequence helperText;
    public boolean helperTextEnabled;
    @Nullable public TextView helperTextView;
    public int helperTextTextAppearance;
    @Nullable public ColorStateList helperTextViewTextColor;

    @Nullable public Typeface typeface;

    public IndicatorViewController(@NonNull TextInputLayout textInputLayout) {
        this.context = textInputLayout.getContext();
        this.textInputLayout = textInputLayout;
        captionTranslationY =
            context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Builds the containers lazily on the first call, then places the view by index: 0 and 1 share
     * the caption frame, and any other index goes into the row.
     */
    public void addIndicator(@NonNull TextView indicator, int index) {
        // Both containers are created together, so checking either one tells whether setup has
        // already run.
        if (indicatorArea == null && captionArea == null) {
            indicatorArea = new LinearLayout(context);
            indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
            textInputLayout.addView(
                    indicatorArea,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            captionArea = new FrameLayout(context);
            final FrameLayout.LayoutParams captionParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The row starts as the caption frame followed by a spacer, so the caption frame stays
            // at child 0.
            indicatorArea.addView(captionArea, captionParams);

            // Add a spacer view to push all of the caption views to the left in their frame
            final Space spacer = new Space(context);
            final LinearLayout.LayoutParams spacerParams =
                    new LinearLayout.LayoutParams(
                            0, 0, 1f);
            // Weight 1 with zero size lets the spacer take up the leftover width.
            indicatorArea.addView(spacer, spacerParams);

            // Without an EditText there is no padding to copy yet; adjustIndicatorPadding can be
            // called again once one is attached.
            if (textInputLayout.getEditText() != null) {
                adjustIndicatorPadding();
            }
        }

        // Caption views (indices 0 and 1) are added to the caption frame. All other indicators
        // are added directly to the indicator area.
        if (index == 0 || index == 1) {
            captionArea.setVisibility(View.VISIBLE);
            captionArea.addView(indicator);
            captionViewsAdded++;
        } else {
            // The index is a child position in the row; with only the caption frame and spacer
            // present, index 2 lands right after the spacer.
            indicatorArea.addView(indicator, index);
        }

        indicatorArea.setVisibility(View.VISIBLE);
        indicatorsAdded++;
    }

    public void adjustIndicatorPadding() {
        // Does nothing before the row exists or while no EditText is attached.
        boolean shouldAlignWithEditText = indicatorArea != null && textInputLayout.getEditText() != null;
        if (shouldAlignWithEditText) {

            // Align the indicator area's horizontal padding with the EditText's start and end padding.
            ViewCompat.setPaddingRelative(
                    indicatorArea,
                    ViewCompat.getPaddingStart(textInputLayout.getEditText()),
                    0,
                    ViewCompat.getPaddingEnd(textInputLayout.getEditText()),
                    0);
        }
    }

    /**
     * Mirrors addIndicator, so the same index must be passed for the view to be taken from the
     * container it was put in.
     */
    public void removeIndicator(@NonNull TextView indicator, int index) {
        if (indicatorArea == null) {
            return;
        }

        // Caption views are added to the caption view frame. Other views can be added/removed directly.
        if ((index == 0 || index == 1) && captionArea != null) {
            // The frame is hidden when its last caption leaves, and the row is hidden when its
            // last indicator leaves.
            captionViewsAdded--;
            if (captionViewsAdded == 0) {
                captionArea.setVisibility(View.GONE);
            }
            captionArea.removeView(indicator);
        } else {
            indicatorArea.removeView(indicator);
        }

        indicatorsAdded--;
        if (indicatorsAdded == 0) {
            indicatorArea.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the target state is the error caption, an error view exists, and the error
     * text is neither null nor empty.
     */
    public boolean errorShouldBeShown() {
        return captionToShow == 1 && errorView != null && !TextUtils.isEmpty(errorText);
    }

    @Nullable
    public final TextView getCaptionViewFromDisplayState(int captionDisplayState) {
        // Maps 1 to the error view and 2 to the helper view; 0 and any other value give null,
        // which callers treat as nothing to show or hide.
        switch (captionDisplayState) {
            case 1:
                return errorView;
            case 2:
                return helperTextView;
            default:
                return null;
        }
    }

    @ColorInt
    public int getErrorViewCurrentTextColor() {
        // Returns -1 when there is no error view, which as a packed ARGB color is opaque white.
        return errorView != null ? errorView.getCurrentTextColor() : -1;
    }

    public void cancelCaptionAnimator() {
        if (captionAnimator != null) {
            captionAnimator.cancel();
        }
    }

    /**
     * Clears the error; if the error was on screen, the target falls back to the helper caption
     * when helper text is enabled and non-empty, and otherwise to state 0.
     */
    public void updateErrorText() {
        errorText = null;
        // Stops any running switch first; Animator.cancel also delivers onAnimationEnd, so
        // captionDisplayed is settled before it is read below.
        cancelCaptionAnimator();
        if (captionDisplayed == 1) {
            captionToShow = helperTextEnabled && !TextUtils.isEmpty(helperText) ? 2 : 0;
        }
        switchCaptionViewTo(
                captionDisplayed, captionToShow, shouldAnimateCaptionView(errorView, null));
    }

    /**
     * Animates only when the layout has been laid out and is enabled, and only when something
     * changes: the state differs, the view is missing, or the view's text differs from text. When
     * text is null, any non-null text in the view counts as a change.
     */
    public final boolean shouldAnimateCaptionView(
            @Nullable TextView captionView, @Nullable CharSequence text) {
        return ViewCompat.isLaidOut(textInputLayout)
                && textInputLayout.isEnabled()
                && (captionToShow != captionDisplayed
                || captionView == null
                || !TextUtils.equals(captionView.getText(), text));
    }

    /**
     * captionState is the outgoing state and captionToShow the incoming one; with animate false
     * and equal states, only the layout refresh at the end runs.
     */
    public final void switchCaptionViewTo(final int captionState, final int captionToShow, boolean animate) {
        if (animate) {
            final AnimatorSet animatorSet = new AnimatorSet();
            captionAnimator = animatorSet;
            final List<Animator> animators = new ArrayList<>();

            // Each call adds animators only if its view is the outgoing or the incoming one, so a
            // switch from 1 to 2 fades the error out while the helper fades and slides in.
            addCaptionAnimators(
                    animators, helperTextEnabled, helperTextView, 2, captionState, captionToShow);
            addCaptionAnimators(
                    animators, errorEnabled, errorView, 1, captionState, captionToShow);
            AnimatorSetCompat.playTogether(animatorSet, animators);

            final TextView captionViewToHide = getCaptionViewFromDisplayState(captionState);
            final TextView captionViewToShow = getCaptionViewFromDisplayState(captionToShow);
            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        // Runs on completion or cancellation and commits the new state, then
                        // clears the animator so cancelCaptionAnimator has nothing left to stop.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            captionDisplayed = captionToShow;
                            captionAnimator = null;
                            if (captionViewToHide != null) {
                                // INVISIBLE rather than GONE keeps the caption frame's size, since
                                // both captions share it.
                                captionViewToHide.setVisibility(View.INVISIBLE);

                                // Clear the error text once the error caption has been hidden
                                if (captionState == 1) {
                                    if (errorView != null) {
                                        errorView.setText(null);
                                    }
                                }
                            }
                            if (captionViewToShow != null) {
                                // Resets the incoming view so a cancelled slide or fade does not
                                // leave it offset or faded.
                                captionViewToShow.setTranslationY(0);
                                captionViewToShow.setAlpha(1f);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The incoming view is made visible before its fade starts, or the
                            // fade would not be seen.
                            if (captionViewToShow != null) {
                                captionViewToShow.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            animatorSet.start();
        } else if (captionState != captionToShow) {
            // Without animation, the incoming view is shown at full opacity and the outgoing one
            // hidden in one step, and the state is committed right away.
            if (captionToShow != 0) {
                final TextView captionViewToShow = getCaptionViewFromDisplayState(captionToShow);
                if (captionViewToShow != null) {
                    captionViewToShow.setVisibility(View.VISIBLE);
                    captionViewToShow.setAlpha(1f);
                }
            }
            if (captionState != 0) {
                final TextView captionViewToHide = getCaptionViewFromDisplayState(captionState);
                if (captionViewToHide != null) {
                    captionViewToHide.setVisibility(View.INVISIBLE);
                    if (captionState == 1) {
                        captionViewToHide.setText(null);
                    }
                }
            }
            captionDisplayed = captionToShow;
        }

        // These refresh calls run immediately, even while an animation is still playing.
        textInputLayout.updateEditTextBackground();
        textInputLayout.updateLabelState(animate, false);
        textInputLayout.updateTextInputBoxState();
    }

    /**
     * Adds nothing when the view is null, its caption is disabled, or its state is neither the
     * outgoing nor the incoming one.
     */
    public final void addCaptionAnimators(
            List<Animator> captionAnimators,
            boolean captionEnabled,
            TextView captionView,
            int captionViewState,
            int captionState,
            int captionToShow) {
        if (captionView == null || !captionEnabled) {
            return;
        }

        if (captionViewState == captionToShow || captionViewState == captionState) {
            // When captionState, captionToShow and this view's state are all equal, the view is
            // treated as incoming.
            final boolean showCaption = captionViewState == captionToShow;

            ObjectAnimator opacityAnimator =
                    ObjectAnimator.ofFloat(
                            captionView, View.ALPHA, showCaption ? 1f : 0f);
            // Fades take 167 ms on a linear curve, while the incoming slide below takes 217 ms, so
            // the slide ends 50 ms after the fade.
            opacityAnimator.setDuration(167);
            opacityAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            captionAnimators.add(opacityAnimator);

            if (showCaption) {
                ObjectAnimator translationYAnimator =
                        ObjectAnimator.ofFloat(
                                captionView, View.TRANSLATION_Y, -captionTranslationY, 0f);
                translationYAnimator.setDuration(217);
                translationYAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
                captionAnimators.add(translationYAnimator);
            }
        }
    }
}
