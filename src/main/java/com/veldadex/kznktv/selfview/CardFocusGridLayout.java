/*
 * A grid that grows by a fixed 30 dp in width through a scale animation and shows a focus
 * background when the grid itself gains focus, then shrinks back and clears the background when it
 * loses focus. While drawing, it moves whichever child holds focus to the end of the drawing
 * order, so that child is painted over its neighbours. Attaching and detaching are reported to an
 * optional listener.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.utils.SystemUtils;

public class CardFocusGridLayout extends GridLayout implements View.OnFocusChangeListener {


    /***
     * 当前聚焦子view的位置
     */
    private int mFocusedPosition = 0;

    /**
     *聚焦放大比率
     */
    private float mFocsedSize = 1.1f;

    /**
     *失焦缩放比率
     */
    private float mUnFocsedSize = 1.0f;
    private Context mContext;
    private VisiableInterface visiableInterface;

    public CardFocusGridLayout(Context context) {
        super(context);
        initView(context);
    }

    public CardFocusGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardFocusGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        setOnFocusChangeListener(this);
        // getChildDrawingOrder is used only when enabled, and onDraw, which finds the focused
        // child, runs only when the grid draws itself.
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The focused scale makes the scaled width 30 dp larger than the current width. With w at
        // 300 px and 30 dp at 45 px, the scale is 345 / 300 = 1.15, and height uses the same
        // factor.
        mFocsedSize = (w + SystemUtils.dp2px(mContext, 30)) / (float) w;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Scale and background apply to the whole grid. This listener reacts only to the
            // grid's own focus, not to a child's.
            ViewCompat.animate(this).setDuration(200).scaleX(mFocsedSize).scaleY(mFocsedSize).start();
            setBackgroundResource(R.drawable.focuse_click_bg);
        } else {
            ViewCompat.animate(this).setDuration(200).scaleX(mUnFocsedSize).scaleY(mUnFocsedSize).start();
            setBackground(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View focusedChild = getFocusedChild();// 获取聚焦的子view
        // indexOfChild gives -1 when no child has focus, and getChildDrawingOrder then keeps the
        // natural order. Children are drawn after onDraw in the same pass, so the order reflects
        // this frame's focus.
        mFocusedPosition = indexOfChild(focusedChild); //当前聚焦的位置
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (mFocusedPosition < 0) {
            return i;
        }
        // Swaps the focused child with the last one. With 4 children and child 1 focused, the
        // order is 0, 3, 2, 1, so child 1 is drawn last and on top.
        if (i == childCount - 1) {// 最后一个子view
            if (mFocusedPosition <= i) {
                return mFocusedPosition;
            }
            return i;
        }
        if (i == mFocusedPosition) {//是聚焦的view，返回最后一个子view
            return childCount - 1;
        }
        return i;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is optional, and nothing is reported while it is null.
        if (visiableInterface != null) {
            visiableInterface.visiable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visiableInterface != null) {
            visiableInterface.inVisiable();
        }
    }

    public VisiableInterface getVisiableInterface() {
        return visiableInterface;
    }

    public void setVisiableInterface(VisiableInterface visiableInterface) {
        this.visiableInterface = visiableInterface;
    }

    public interface VisiableInterface {
        void visiable();

        void inVisiable();
    }
}
