package com.veldadex.kznktv.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * anmation effect utils
 */
public class AnimationUtils {
    /**
     * zoom display
     *
     * @param view
     * @param toScale
     */
    public static void startAnimation(View view, float toScale) {
        // The 200 ms passed on is dropped by the overload below, so the animator runs with its
        // default duration.
        startAnimation(view, 200, toScale);
    }

    /**
     * Control the amount of scaling through the parameter toScale (1: no scaling, 1.2: the view is 1.2 times the original control view)
     *
     * @param view
     * @param duration not used
     * @param toScale
     */
    public static void startAnimation(View view, long duration, float toScale) {
        // Both axes always start from 1, so a view already scaled jumps back to normal size before
        // animating.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, toScale);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, toScale);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).start();
    }
}
