// Stand-in for Material Components' AnimationUtils: the two interpolators its callers use, from the framework.
package com.google.android.material.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public final class AnimationUtils {
    private AnimationUtils() {}

    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new PathInterpolator(0f, 0f, 0.2f, 1f);
}
