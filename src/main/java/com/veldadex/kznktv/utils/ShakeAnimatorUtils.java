/*
 * Plays a short sideways shake on a view when a D-pad key is pressed and nothing focusable lies in
 * that direction. bindShakeAnimator is the entry point: isNeedShake decides whether to shake,
 * getDirectorFlag picks the axis, and only horizontal presses build or reuse the single
 * translationAnimatorX. The animator and the last shaken view, oldViewX, persist in the instance
 * returned by getInstance, so repeated presses on the same view reuse one animator.
 */
package com.veldadex.kznktv.utils;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

//图片左右震动的动画
public class ShakeAnimatorUtils {

    public static final int HORIZONTAL_FLAG = 0;//水平方向的变量
    public static final int VERTICAL_FLAG = 1;//竖直方向的变量

    /**
     * In milliseconds, for one pass through the keyframes.
     */
    public static final int DURATION = 200;//动画的时长0.2s

    public ObjectAnimator translationAnimatorX;
    public View oldViewX;
    public View oldViewY;

    private static ShakeAnimatorUtils shakeAnimatorUtils;

    /**
     * Lazily creates the shared instance without any locking.
     */
    public static ShakeAnimatorUtils getInstance() {
        if (shakeAnimatorUtils == null) {
            return shakeAnimatorUtils = new ShakeAnimatorUtils();
        } else {
            return shakeAnimatorUtils;
        }
    }

    //设置摇晃动画的值
    public void setHorizontalShakeAnimator(View view) {
        float baseNum = 0;
        float maxNum = 15;
        // Nine keyframes swing the view 15 pixels right, back, 15 pixels left and back, twice
        // over, ending at 0. setRepeatCount(1) then plays the whole pass a second time, 400 ms in
        // total.
        this.translationAnimatorX = ObjectAnimator.ofFloat(view, "translationX", baseNum, maxNum, baseNum, -maxNum, baseNum, maxNum, baseNum, -maxNum, baseNum);
        translationAnimatorX.setInterpolator(new OvershootInterpolator());
        translationAnimatorX.setRepeatCount(1);
        translationAnimatorX.setDuration(DURATION);
    }

    //开始动画
    public void startHorizontalShakeAnimator() {
        // A running shake is left alone, so rapid key repeats do not restart it mid-swing.
        if (translationAnimatorX != null && !translationAnimatorX.isRunning()) {
            endHorizontalAnimator();
            // Restores the repeat that completeOneShakeCycle may have set to 0.
            translationAnimatorX.setRepeatCount(1);
            translationAnimatorX.start();
        }
    }

    //结束动画
    public void endHorizontalAnimator() {
        if (translationAnimatorX != null) {
            translationAnimatorX.end();
        }
    }

    // 如果View在按键方向上没有可获取焦点的View的话，则需要震动动画
    public boolean isNeedShake(View view, KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP://如果上面是null
                // focusSearch returning null means nothing can take focus in that direction; keys
                // other than the four D-pad directions return false.
                if (view.focusSearch(View.FOCUS_UP) == null) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://如果下面是null
                if (view.focusSearch(View.FOCUS_DOWN) == null) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左边是null
                if (view.focusSearch(View.FOCUS_LEFT) == null) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右边是null
                if (view.focusSearch(View.FOCUS_RIGHT) == null) {
                    return true;
                }
                break;
        }
        return false;
    }

    /*绑定视图
        给出按键值，是否需要震动(上下左右的View为null)，以及方向
    * */
    public void bindShakeAnimator(View view, KeyEvent keyEvent) {
        if (view != null) {
            if (isNeedShake(view, keyEvent)) {
                // Up and down presses give VERTICAL_FLAG and pass isNeedShake, but start no
                // animation.
                if (getDirectorFlag(keyEvent) == HORIZONTAL_FLAG) {//水平左右的震动
                    // The animator is rebuilt only when the target view changes.
                    if (oldViewX == null || (oldViewX != null && oldViewX != view)) {
                        setHorizontalShakeAnimator(view);
                    }
                    startHorizontalShakeAnimator();
                    oldViewX = view;
                }
            }
        }
    }

    public int getDirectorFlag(KeyEvent keyEvent) {
        // Stays -1 for any key other than the four D-pad directions.
        int flag = -1;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT://左边是null
            case KeyEvent.KEYCODE_DPAD_RIGHT://右边是null
                flag = HORIZONTAL_FLAG;
                break;
            case KeyEvent.KEYCODE_DPAD_UP://如果上面是null
            case KeyEvent.KEYCODE_DPAD_DOWN://如果下面是null
                flag = VERTICAL_FLAG;
                break;
        }
        return flag;
    }

    public void completeOneShakeCycle() {
        if (translationAnimatorX != null && translationAnimatorX.isRunning()) {
            // Dropping the repeat count to 0 lets the current pass finish without the second one.
            translationAnimatorX.setRepeatCount(0);
        }
    }

    public void cancelAllShakeAnimator() {
        if (translationAnimatorX != null) {
            // cancel stops the animation where it is, whereas endHorizontalAnimator's end jumps to
            // the final value.
            translationAnimatorX.cancel();
        }
    }
}
