/*
 * Grid layout manager that scrolls by page: smoothScrollToPosition snaps the target to the last
 * item of its page and runs a PageSmoothScroller that reuses this manager's scroll vector.
 * setPageSpanCount gives the items per page and must be positive, since the target is divided by
 * it; the default of 1 leaves targets unchanged.
 */
package com.cmcm.touchme.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpanLayoutManager extends GridLayoutManager {

    private int pageSpanCount = 1;
    /**
     * Kept so each smooth scroll can build its scroller.
     */
    private Context context = null;

    public GridSpanLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    public void setPageSpanCount(int count) {
        pageSpanCount = count;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
        // Snaps the target to the last item of its page. Example: pageSpanCount=3, target 7 gives
        // 2, which becomes 2*3+2=8. A target below pageSpanCount gives 0.
        int position = targetPosition / pageSpanCount;
        if (position != 0) {
            position = position * pageSpanCount + (pageSpanCount - 1);
        }

        LinearSmoothScroller linearSmoothScroller =
            new PageSmoothScroller(this, context);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Lays out one extra view width beyond the visible area, so views of the next page exist
     * before a scroll reaches them.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getWidth();
    }
}
