/*
 * Gives every RecyclerView item the same fixed insets on all four sides, taken from the
 * constructor and applied unchanged in pixels, as RecyclerView item offsets are.
 */
package com.veldadex.kznktv.selfview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分割线
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceLeft;
    private int spaceRight;
    private int spaceTop;
    private int spaceBottom;

    /**
     * The argument order is top, left, right, bottom, so the first value is not the left inset.
     */
    public SpacesItemDecoration(int top, int left, int right, int bottom) {
        this.spaceTop=top;
        this.spaceLeft = left;
        this.spaceRight = right;
        this.spaceBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spaceTop;
        outRect.left = spaceLeft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom;
    }

}
