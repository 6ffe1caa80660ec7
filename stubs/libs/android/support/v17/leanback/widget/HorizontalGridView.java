// Stand-in for the leanback library's HorizontalGridView, which is not served: a horizontal row
// of items on a GridLayoutManager. Only what the app's code calls.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        // Leanback reads rowHeight and numberOfRows from XML; this grid ignores them.
        super(context, attrs, defStyle, HORIZONTAL);
    }
}
