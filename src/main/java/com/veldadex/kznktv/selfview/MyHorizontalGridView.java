/*
 * Throttles D-pad left/right presses on a leanback horizontal grid. A key-down that comes less
 * than 300 ms after the last accepted one is consumed. For an accepted press, FocusFinder looks
 * for a neighbour in that direction, and the current child re-requests focus when there is none,
 * before the grid gets the event. clickTime is the only state, carried from one call to the next.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class MyHorizontalGridView extends HorizontalGridView {

    /**
     * Time in ms of the last accepted left/right key-down. It starts at 0, so the first press
     * always passes because currentTimeMillis minus 0 is far above 300.
     */
    private long clickTime = 0;

    public MyHorizontalGridView(Context context) {
        super(context);
    }

    public MyHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long endTime = System.currentTimeMillis();
        long time = endTime - clickTime;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyValue = event.getKeyCode();
            if (keyValue == KeyEvent.KEYCODE_DPAD_LEFT || keyValue == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 连按间隔过短时吞掉按键
                if (time < 300) {
                    Log.d("LongPress", endTime + "----" + clickTime + "----" + time + "----" + "true");
                    return true;
                } else {
                    Log.d("LongPress", endTime + "----" + clickTime + "----" + time);
                    clickTime = endTime;
                    View view = this.getFocusedChild();
                    View focusView = null;
                    // Any exception from the search is ignored and leaves focusView null, which is
                    // then treated the same as having no neighbour.
                    try {
                        if (keyValue == KeyEvent.KEYCODE_DPAD_LEFT) {
                            focusView = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_LEFT);
                        } else {
                            focusView = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_RIGHT);
                        }
                    } catch (Exception E) {
                    }
                    // When no neighbour exists in the pressed direction, the focused child asks
                    // for focus again before the grid handles the key.
                    if (focusView == null && view != null) {
                        view.requestFocus();
                    }

                    return super.dispatchKeyEvent(event);
                }
            }
        }
        // Key-ups, including those of swallowed presses, and every other key go to the grid
        // unchanged.
        return super.dispatchKeyEvent(event);
    }
}
