package com.cmcm.touchme.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager whose smooth scroll lands on page boundaries.
 */
public class GridSpanLayoutManager extends GridLayoutManager {

    private int m_spanCount = 1;
    private Context m_context = null;

    public GridSpanLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        m_context = context;
    }

    public void setPageSpanCount(int count) {
        m_spanCount = count;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int spanCount) {
        // Snaps the target to the last item of its page. Example: m_spanCount=3, target 7 gives 2,
        // which becomes 2*3+2=8. A target below m_spanCount gives 0.
        int position;
        position = spanCount / m_spanCount;
        if (position != 0) {
            position = position * m_spanCount + (m_spanCount - 1);
        }

        LinearSmoothScroller linearSmoothScroller =
            new PageSmoothScroller(this, m_context);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getWidth();
    }
}
