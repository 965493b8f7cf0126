package com.cmcm.touchme.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aj;
import android.support.v7.widget.au;
import android.support.v7.widget.co;

/**
 * Grid layout manager whose smooth scroll lands on page boundaries.
 */
public class GridSpanLayoutManager extends aj {

    private int m_spanCount = 1;
    private Context m_context = null;

    public GridSpanLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        m_context = context;
    }

    public void setSpanCount(int count) {
        m_spanCount = count;
    }

    @Override
    public void a(RecyclerView recyclerView, co state, int spanCount) {
        // Snaps the target to the last item of its page. Example: m_spanCount=3, target 7 gives 2,
        // which becomes 2*3+2=8. A target below m_spanCount gives 0.
        int position;
        position = spanCount / m_spanCount;
        if (position != 0) {
            position = position * m_spanCount + (m_spanCount - 1);
        }

        au linearSmoothScroller =
            new PageSmoothScroller(this, m_context);
        linearSmoothScroller.d(position);
        a(linearSmoothScroller);
    }

    @Override
    protected int a(co state) {
        return q();
    }
}
