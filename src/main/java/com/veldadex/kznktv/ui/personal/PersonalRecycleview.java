/*
 * A GridLayoutManager with one switch. When the switch is off, both axes report as not scrollable;
 * when it is on, the grid's own orientation decides as usual. The switch starts on and can be
 * changed at any time.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager of the personal-centre entry list whose scrolling can be switched off, so D-pad
 * presses move focus instead of scrolling the list.
 */
public class PersonalRecycleview extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public PersonalRecycleview(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions are required, so turning the switch on never adds scrolling along the
        // axis the grid does not scroll.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
