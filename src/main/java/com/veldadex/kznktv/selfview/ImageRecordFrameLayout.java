/*
 * A RelativeLayout for play-record items that, when selected, scales up by 10 percent with a
 * shadow background and returns to normal size with no background when deselected.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veldadex.kznktv.R;

/**
 * 播放记录item自定义view
 */

public class ImageRecordFrameLayout extends RelativeLayout {


    public ImageRecordFrameLayout(Context context) {
        super(context);
        initView();
    }

    public ImageRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    /**
     * Both branches set the scale and background outright, so calling with the same value twice
     * has no further effect.
     */
    public void setSelect(boolean isFoc) {
        if (isFoc) {
            scaleUp(1.1f, 1.1f);
            setBackgroundResource(R.drawable.shadow_record_backgroud);
        } else {
            scaleUp(1.0f, 1.0f);
            setBackground(null);
        }
    }

    /**
     * 缩放比例
     */
    private void scaleUp(float x, float y) {
        // The 200 ms animation starts from the view's current scale.
        ViewCompat.animate(this)
                .setDuration(200)
                .scaleX(x)
                .scaleY(y)
                .start();
    }
}
