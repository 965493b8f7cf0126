// Stand-in for a RecyclerView pager library that no registry serves: finds the child nearest the
// RecyclerView's centre.
package com.recyclerviewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static int getCenterXChildPosition(RecyclerView recyclerView) {
        return centerChildPosition(recyclerView, true);
    }

    public static int getCenterYChildPosition(RecyclerView recyclerView) {
        return centerChildPosition(recyclerView, false);
    }

    private static int centerChildPosition(RecyclerView recyclerView, boolean horizontal) {
        int center = horizontal ? recyclerView.getWidth() / 2 : recyclerView.getHeight() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = recyclerView.getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
