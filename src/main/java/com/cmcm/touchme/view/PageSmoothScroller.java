package com.cmcm.touchme.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.au;
import android.util.DisplayMetrics;

/**
 * Smooth scroller that asks the owning layout manager for its direction.
 */
class PageSmoothScroller
extends au
{

    final GridSpanLayoutManager owner;

    PageSmoothScroller(GridSpanLayoutManager gridspanlayoutmanager, Context context) {
        super(context);
        owner = gridspanlayoutmanager;
    }

    @Override
    public PointF a(int i)
    {
        return owner.d(i);
    }

    @Override
    protected float a(DisplayMetrics displaymetrics)
    {
        return 20F / (float)displaymetrics.densityDpi * 4F;
    }
}
