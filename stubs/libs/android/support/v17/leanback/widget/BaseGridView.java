// Stand-in for the leanback library's BaseGridView, which is not served: a RecyclerView that keeps
// a selected position, lets it follow focus, brings focus back to the selected child when the
// grid is entered, and keeps it there when a data change or relayout replaces the focused child.
// Only what the app's grids use.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseGridView extends RecyclerView {
    private int mSelectedPosition = 0;
    private boolean mFocusSelectedPending;
    private boolean mRefocusAfterLayout;

    BaseGridView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        // Leanback's own XML attributes, such as item spacing, are not read here; attrs goes only
        // to RecyclerView.
        super(context, attrs, defStyle);
        // The default manager is a one-line grid; a manager the caller sets replaces it.
        setLayoutManager(new FocusLayoutManager(context, 1, orientation));
    }

    /** A grid whose focused child scrolls into view at once, so the next layout keeps it (a smooth scroll leaves it out). */
    static class FocusLayoutManager extends GridLayoutManager {
        FocusLayoutManager(Context context, int spanCount, int orientation) {
            super(context, spanCount, orientation, false);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                boolean focusedChildVisible) {
            return super.requestChildRectangleOnScreen(parent, child, rect, true, focusedChildVisible);
        }
    }

    public int getSelectedPosition() {
        // The stored position is not shifted when items are inserted or removed before it, while
        // leanback's layout manager moves its selection along with such changes.
        return mSelectedPosition;
    }

    /** As the leanback grid does, scrolling to a position also selects it. */
    @Override
    public void scrollToPosition(int position) {
        mSelectedPosition = position;
        super.scrollToPosition(position);
    }

    /** Selects and scrolls to the position; if the grid holds focus, the focus moves there too. */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        scrollToPosition(position);
        // A child not laid out yet gets the focus after the next layout.
        mFocusSelectedPending = hasFocus() && !focusSelectedChild();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFocusSelectedPending && focusSelectedChild()) {
            mFocusSelectedPending = false;
        }
        if (mRefocusAfterLayout && !hasFocus()) {
            focusSelectedChild();
        }
        mRefocusAfterLayout = false;
    }

    /** The layout removes the focused child (e.g. after notifyDataSetChanged): the focus goes back to the selected one. */
    @Override
    public void removeViewAt(int index) {
        View child = getChildAt(index);
        mRefocusAfterLayout |= child != null && child.hasFocus();
        super.removeViewAt(index);
    }

    private boolean focusSelectedChild() {
        ViewHolder holder = findViewHolderForAdapterPosition(mSelectedPosition);
        return holder != null && holder.itemView.requestFocus();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Focus moving to a child (D-pad or requestFocus) makes it the selected one; the
        // RecyclerView then scrolls it into view.
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            mSelectedPosition = position;
        }
        // The RecyclerView only brings the child into view, where leanback by default scrolls the
        // selected child to the grid's center, except near the ends.
        super.requestChildFocus(child, focused);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return focusSelectedChild() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Entering the grid from outside lands on the selected child, not on the nearest one.
        if (!hasFocus()) {
            ViewHolder holder = findViewHolderForAdapterPosition(mSelectedPosition);
            if (holder != null && holder.itemView.getVisibility() == VISIBLE) {
                int size = views.size();
                holder.itemView.addFocusables(views, direction, focusableMode);
                if (views.size() > size) {
                    return;
                }
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }
}
