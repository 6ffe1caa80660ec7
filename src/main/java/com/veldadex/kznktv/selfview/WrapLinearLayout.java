/*
 * A flow layout that measures and places the visible children left to right, starting a new row
 * when the next child would pass the inner width. onMeasure and onLayout apply the same wrap rule,
 * with mSpace pixels between children and between rows, so the laid-out rows match the measured
 * size. GONE children take no room in either pass.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that lays its children out left to right and starts a new row when the next child does not
 * fit (hot words of the search page). Children are spaced by SPACE_DP in both directions.
 */
public class WrapLinearLayout extends LinearLayout {
    private static final int SPACE_DP = 10;
    private final int mSpace;

    public WrapLinearLayout(Context context) {
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to px, rounded to the nearest pixel: at density 2.0 the 10 dp gap is 20 px,
        // and at 1.5 it is 15 px.
        mSpace = (int) (SPACE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width the limit is Integer.MAX_VALUE, so nothing wraps and all
        // children stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps at least one child on every row, even a child wider than
            // maxWidth. Example with maxWidth 200, children 80 wide and a gap of 10: the first two
            // children end with x at 180 (80+10+80+10), the third would reach 260 and so opens row
            // two.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            // x now includes the gap after this child, so the row width on the next line subtracts
            // one mSpace to drop it.
            x += w + mSpace;
            width = Math.max(width, x - mSpace);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added after the loop. With no visible children the content size
        // is 0, and the view's size is just its padding.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in the view's own coordinates. x runs from the left
        // padding here, where onMeasure counted from 0.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as in onMeasure, offset by the left padding, so a child wider than
            // the row still gets a row to itself.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += rowHeight + mSpace;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
