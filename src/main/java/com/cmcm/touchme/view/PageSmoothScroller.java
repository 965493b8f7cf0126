/*
 * Smooth scroller for GridSpanLayoutManager; it takes its direction from that manager and sets a
 * fixed speed per pixel.
 */
package com.cmcm.touchme.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class PageSmoothScroller
extends LinearSmoothScroller
{

    final GridSpanLayoutManager owner;

    PageSmoothScroller(GridSpanLayoutManager owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition)
    {
        return owner.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displaymetrics)
    {
        // Milliseconds per pixel: 80 over densityDpi, so at 320 dpi each pixel takes 0.25 ms.
        return 20F / (float)displaymetrics.densityDpi * 4F;
    }
}
