// Stand-in for the leanback library's VerticalGridView, which is not served: a vertical grid of
// setNumColumns columns on a GridLayoutManager. Only what the app's code calls.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        // Leanback reads numberOfColumns and columnWidth from XML; here only setNumColumns sets
        // columns.
        super(context, attrs, defStyle, VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(numColumns);
        } else {
            setLayoutManager(new FocusLayoutManager(getContext(), numColumns, VERTICAL));
        }
    }
}
