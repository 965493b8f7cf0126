// Stand-in for a RecyclerView pager library that no registry serves: a RecyclerView that snaps to
// a page when a fling starts and when a drag settles, and reports the page change. Which position
// to snap to is asked of getSnapPosition, which subclasses override. The adapter is not wrapped.
package com.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private OnPageChangedListener pageListener;
    private float flingFactor = 1f;
    private int currentPosition;
    private boolean dragged;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(OnPageChangedListener listener) {
        pageListener = listener;
    }

    /** How much of a fling's velocity scrolls freely before the snap; 0 snaps at once. */
    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setCurrentPage(int position) {
        currentPosition = position;
        scrollToPosition(position);
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /** The position to snap to; by default the child at the centre. */
    protected int getSnapPosition(int prevPosition) {
        return getLayoutManager().canScrollHorizontally()
                ? ViewUtils.getCenterXChildPosition(this) : ViewUtils.getCenterYChildPosition(this);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        dragged = false;
        if (!super.fling((int) (velocityX * flingFactor), (int) (velocityY * flingFactor))) {
            snap();
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragged = true;
        } else if (state == SCROLL_STATE_IDLE && dragged) {
            // A drag or a free fling ended away from a page.
            dragged = false;
            snap();
        }
    }

    private void snap() {
        int oldPosition = currentPosition;
        int target = Math.max(0, Math.min(getSnapPosition(oldPosition), getItemCount() - 1));
        currentPosition = target;
        smoothScrollToPosition(target);
        if (pageListener != null && target != oldPosition) {
            pageListener.onPageChanged(oldPosition, target);
        }
    }
}
