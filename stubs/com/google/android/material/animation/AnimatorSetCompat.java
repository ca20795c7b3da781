// Stand-in for Material Components' AnimatorSetCompat: passes to the framework's AnimatorSet.
package com.google.android.material.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public final class AnimatorSetCompat {
    private AnimatorSetCompat() {}

    public static void playTogether(AnimatorSet animatorSet, List<Animator> items) {
        animatorSet.playTogether(items);
    }
}
