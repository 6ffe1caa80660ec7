/*
 * Throttles up/down D-pad presses on a leanback vertical grid. A key-down within 150 ms of the
 * last accepted one is consumed, and so is every up/down key-up, while left/right and other keys
 * reach the grid. clickTime holds the time of the last accepted press.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

public class MyVerticalGridView extends VerticalGridView {

    /**
     * Time in ms of the last accepted up/down key-down; 0 lets the first press through.
     */
    private long clickTime = 0;

    public MyVerticalGridView(Context context) {
        super(context);
    }

    public MyVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long endTime = System.currentTimeMillis();
        long time=endTime - clickTime;
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int keyValue = event.getKeyCode();
            if (keyValue == KeyEvent.KEYCODE_DPAD_UP || keyValue == KeyEvent.KEYCODE_DPAD_DOWN) {
                // 连按间隔过短时吞掉按键
                if (time < 150) {
                    return true;
                } else {
                    Log.d("LongPress",endTime + "----" + clickTime+"----"+time);
                    clickTime = endTime;
                    return super.dispatchKeyEvent(event);
                }
            }else if (keyValue == KeyEvent.KEYCODE_DPAD_LEFT || keyValue == KeyEvent.KEYCODE_DPAD_RIGHT){
                // Left/right key-downs skip the throttle and leave clickTime untouched.
                return super.dispatchKeyEvent(event);
            }
        }
        // Reached for key-ups and for ACTION_DOWN of other keys. Up/down key-ups are consumed here;
        // every other key, including select/enter and back, goes on to the grid.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
