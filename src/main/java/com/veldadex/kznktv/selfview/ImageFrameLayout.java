/*
 * A FrameLayout for search result items that, when selected, scales up by 10 percent over 200 ms
 * and shows a shadow background, and when deselected returns to normal size with no background.
 */
package com.veldadex.kznktv.selfview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldadex.kznktv.R;

/**
 * 搜索详情item的自定义view
 */

public class ImageFrameLayout extends FrameLayout {

    public ImageFrameLayout(Context context) {
        super(context);
        initView();
    }

    public ImageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
    }

    /**
     * Callers pass the focus state; false resets scale to 1.0 and clears the background, so calls
     * can be repeated in either state.
     */
    public void setSelect(boolean isFoc) {

        if (isFoc) {
            scaleUp(1.1f, 1.1f);
            setBackgroundResource(R.drawable.shadow_search_background);
        } else {
            scaleUp(1.0f, 1.0f);
            setBackground(null);
        }

    }

    /**
     * 缩放比例
     */
    private void scaleUp(float x, float y) {
        // Animates from the current scale, so a call made mid-animation continues from the size
        // reached so far.
        ViewCompat.animate(this)
                .setDuration(200)
                .scaleX(x)
                .scaleY(y)
                .start();
    }
}
