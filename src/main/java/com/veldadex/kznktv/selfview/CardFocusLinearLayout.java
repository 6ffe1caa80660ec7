/*
 * Scales itself up when it gains focus and draws its focused child above its siblings.
 * onSizeChanged derives the focused scale from the current width. onFocusChange animates between
 * that scale and 1.0. onDraw records the focused child's index so getChildDrawingOrder can move
 * that child to the last drawing slot.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldadex.kznktv.utils.SystemUtils;

public class CardFocusLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
    private Context mContext;
    private int mFocusedPosition = 0;
    private float mFocsedSize = 1.2f;
    private float mUnFocsedSize = 1.0f;

    public CardFocusLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public CardFocusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardFocusLinearLayout(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        setOnFocusChangeListener(this);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Grows the layout by 30dp of total width. For example, at w = 300px and a density where
        // 30dp is 45px, the scale is 345 / 300 = 1.15, which replaces the 1.2 start value.
        mFocsedSize = (w + SystemUtils.dp2px(mContext,30))/(float)w;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            ViewCompat.animate(this).setDuration(200).scaleX(mFocsedSize).scaleY(mFocsedSize).start();
        } else {
            ViewCompat.animate(this).setDuration(200).scaleX(mUnFocsedSize).scaleY(mUnFocsedSize).start();
            // Losing focus removes the background drawable as well as restoring the scale.
            setBackground(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // indexOfChild returns -1 when no child has focus, which makes getChildDrawingOrder fall
        // back to the plain order.
        mFocusedPosition = indexOfChild(getFocusedChild());
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Swaps the focused child with the last slot so it is drawn last, on top. With 4 children
        // and focus at 1, slot 3 draws child 1 and slot 1 draws child 3, giving the order 0, 3, 2,
        // 1.
        if (mFocusedPosition < 0) {
            return drawingPosition;
        } else if (drawingPosition == childCount - 1) {
            int result = (mFocusedPosition > drawingPosition) ? drawingPosition
                    : mFocusedPosition;
            return result;
        } else if (drawingPosition == mFocusedPosition) {
            return childCount - 1;
        }
        return drawingPosition;
    }
}
