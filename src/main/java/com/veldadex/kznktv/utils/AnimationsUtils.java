package com.veldadex.kznktv.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animation utils
 */
public class AnimationsUtils {
    /**
     * The fade pair is shared by every caller, so starting the breath on a second view rebinds
     * these fields and the first view's listeners then start animations built for the second.
     */
    private static AlphaAnimation animationFadeIn = null;
    private static AlphaAnimation animationFadeOut = null;
    private static final int BREATH_INTERVAL_TIME = 1000;

    /**
     * zoom display
     *
     * @param view
     * @param toScale
     */
    public static void startAnimation(View view, float toScale) {
        // The 200 ms passed on is ignored; the animator keeps its default duration.
        startAnimation(view, 200, toScale);
    }

    /**
     * Control the amount of scaling through the parameter toScale (1: no scaling, 1.2: the view area is 1.2 times the original control view)
     *
     * @param view
     * @param duration not used
     * @param toScale
     */
    public static void startAnimation(View view, long duration, float toScale) {
        // The start value is fixed at 1, so the animation begins from normal size whatever the
        // view's current scale is.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, toScale);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, toScale);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).start();
    }

    /**
     * Breathing light effect: the view fades out and in endlessly
     *
     * @param view
     * @param toScale not used
     */
    public static void startAnimation(Context context, View view, float toScale) {
        // Only the overload taking a Context starts the breathing fade; the scale argument is
        // passed on but never read.
        startAnimation(context, view, 200, toScale);
    }

    /**
     * Breathing light effect: the view fades out and in endlessly until stopAnimation is called
     *
     * @param view
     * @param duration not used
     * @param toScale  not used
     */
    public static void startAnimation(Context context, final View view, long duration, float toScale) {
        // Each cycle fades between full opacity and 0.1 alpha, so the view never fully vanishes;
        // each half lasts BREATH_INTERVAL_TIME, giving a two-second loop.
        animationFadeIn = new AlphaAnimation(0.1f, 1.0f);
        animationFadeIn.setDuration(BREATH_INTERVAL_TIME);
        animationFadeOut = new AlphaAnimation(1.0f, 0.1f);
        animationFadeOut.setDuration(BREATH_INTERVAL_TIME);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Each end callback starts the opposite fade, which keeps the loop going with no
                // repeat count.
                view.startAnimation(animationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                view.startAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
        // The loop begins with the fade-out, so a fully visible view dims first.
        view.startAnimation(animationFadeOut);
    }

    /**
     * @param view
     * @param toScaleX
     * @param toScaleY
     */
    public static void startAnimation(View view, float toScaleX, float toScaleY) {
        // The 200 ms passed on is not used by the scaling overload.
        startAnimation(view, 200, toScaleX, toScaleY);
    }

    /**
     * Control the amount of scaling through the parameters toScaleX and toScaleY (1: no scaling, 1.2: 1.2 times the original control view)
     *
     * @param view
     * @param duration not used
     * @param toScaleX
     * @param toScaleY
     */
    public static void startAnimation(View view, long duration, float toScaleX, float toScaleY) {
        // Each axis scales independently, starting from 1, so unequal targets stretch the view.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, toScaleX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, toScaleY);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).start();
    }

    /**
     * The running fade's listener is detached before clearing, so its end callback cannot start
     * the opposite fade; the shared fields are replaced on the next start.
     */
    public static void stopAnimation(View view) {
        Animation running = view.getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
        }
        view.clearAnimation();
    }
}
