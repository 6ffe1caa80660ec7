/*
 * A leanback horizontal grid that lets through at most one left/right key-down per 150 ms. When
 * FocusFinder finds no neighbour, the current child re-requests focus before the grid gets the
 * key. Up/down key-downs are forwarded, and every other event, including all key-ups and other
 * key-downs such as select, is consumed. Custom child drawing order is turned on in each
 * constructor and again after each onDraw.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class ScaleRecyclerView extends HorizontalGridView {
    private int mSelectedPosition;
    int position;
    private long clickTime = 0;

    public ScaleRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Lets getChildDrawingOrder decide the order children are drawn in; onDraw calls this
        // again after each draw.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long endTime = System.currentTimeMillis();
        long time=endTime - clickTime;
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int keyValue = event.getKeyCode();
            if (keyValue == KeyEvent.KEYCODE_DPAD_LEFT || keyValue == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 连按间隔过短时吞掉按键
                if (time < 150) {
                    return true;
                } else {
                    Log.d("LongPress",endTime + "----" + clickTime+"----"+time);
                    clickTime = endTime;
                    View view = this.getFocusedChild();
                    View focusView = null;
                    try {
                        if (keyValue == KeyEvent.KEYCODE_DPAD_LEFT) {
                            focusView = FocusFinder.getInstance().findNextFocus(this, view, FOCUS_LEFT);
                        } else {
                            focusView = FocusFinder.getInstance().findNextFocus(this, view, FOCUS_RIGHT);
                        }
                    } catch (Exception E) {

                    }
                    // No neighbour in that direction: the focused child asks for focus again
                    // before the grid moves.
                    if (focusView == null && view != null) {
                        view.requestFocus();
                    }

                    return super.dispatchKeyEvent(event);
                }
            }else if (keyValue == KeyEvent.KEYCODE_DPAD_DOWN || keyValue == KeyEvent.KEYCODE_DPAD_UP){
                return super.dispatchKeyEvent(event);
            }
        }
        // All key-ups, and key-downs of any other key such as enter or back, stop here and never
        // reach the grid or its children.
        return true;
    }


}
