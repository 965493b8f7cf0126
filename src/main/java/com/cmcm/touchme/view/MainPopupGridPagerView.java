/*
 * Pages a RecyclerView grid in blocks of nine positions and decides where a scroll settles.
 * Snapping takes the child at the centre, moves it to a page position near the previous active
 * item, and lets a fast enough recorded fling jump one page. setAdapter moves PagerEmptyObserver
 * onto the new adapter so an empty view can replace the pager. Two reflection helpers reach
 * RecyclerView internals for a timed smooth scroll and the recycler's view cache.
 */
package com.cmcm.touchme.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.util.Logger;
import com.recyclerviewpager.RecyclerViewPager;
import com.recyclerviewpager.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainPopupGridPagerView extends RecyclerViewPager {

    /**
     * One observer for the view's whole life, which setAdapter moves from adapter to adapter.
     */
    private RecyclerView.AdapterDataObserver observer = new PagerEmptyObserver(this);
    private PagerCallbacks callbacks;
    View emptyView;
    private ItemClickSupport clickHelper = ItemClickSupport.from(this);
    /**
     * 150 dp in pixels: at density 2, a fling must exceed 300 px/s horizontally to jump a page.
     */
    private int flingThreshold;
    /**
     * Horizontal velocity of the latest fling, kept until the next fling and read while snapping.
     */
    private int scrollDx;
    private Rect hitRect;
    private ArrayList<RecyclerView.ViewHolder> cachedViews;
    private static Method smoothScrollByMethod;
    private static Field viewFlingerField;

    public MainPopupGridPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHasFixedSize(true);
        setItemViewCacheSize(9);
        setFlingFactor(0f);

        flingThreshold = (int) (context.getResources().getDisplayMetrics().density * 150);

        // Zero durations make adds, moves and removes apply at once; change animations keep their
        // default duration.
        PagerItemAnimator itemAnimator = new PagerItemAnimator(this);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setAddDuration(0);
        itemAnimator.setRemoveDuration(0);

        setItemAnimator(itemAnimator);
    }

    public void setCallbacks(PagerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer leaves the old adapter, so it watches only the one set here.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Run directly so the empty view matches the new adapter at once; with a null adapter the
        // observer changes nothing.
        observer.onChanged();
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        clickHelper.setOnItemClickListener(clickListener);
    }

    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        clickHelper.setOnItemLongClickListener(longClickListener);
    }

    @Override
    protected int getSnapPosition(int prevActiveId) {
        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        int scrollPos;

        if (canScrollHorizontally) {
            scrollPos = ViewUtils.getCenterXChildPosition(this);
        }
        else {
            scrollPos = ViewUtils.getCenterYChildPosition(this);
        }

        scrollPos = closestPrevNextPage(prevActiveId, scrollPos);

        return scrollPos;
    }

    /**
     * Checks each page from one before the current page to one after it, in order, and each check
     * sees the value the previous page left. Example with 27 items, prevActiveId 12 (page 1) and
     * position 10: page 0 leaves it, page 1 moves it to middle 12, and page 2 maps 12 to 21 - 9 =
     * 12.
     */
    private int closestPrevNextPage(int prevActiveId, int prevScrollPos) {

        int scrollPos = prevScrollPos;

        // An out-of-range prevActiveId gives page -1, so only page 0 is checked.
        final int currentPage = getPageOf(prevActiveId);
        final int firstPage = Math.max(0, currentPage - 1);
        // The upper bound is capped at the grid's last page.
        final int lastPage = Math.min(getPageOf(getItemCount() - 1), currentPage + 1);

        for (int page = firstPage; page <= lastPage; page++) {
            int end = pageEndPosition(page);
            int middle = pageMiddlePosition(page);
            int start = pageStartPosition(page);

            if (scrollPos <= start) {
                // Front side - Left margin -> Page start
                scrollPos = middle - 9;
            }
            else if (scrollPos > start && scrollPos <= middle) {
                // Page start -> Page middle
                scrollPos = middle;
            }
            else if (scrollPos >= end && scrollPos < (page + 1) * 9) {
                // Page end -> Right margin
                scrollPos = middle + 9;
            }
        }

        // A fling faster than flingThreshold moves one page in its direction, but only if the
        // result is still on the current page. Continuing the example, velocity 400 against
        // threshold 300 turns 12 into 21.
        if (currentPage == scrollPos / 9 && flingThreshold < Math.abs(scrollDx)) {
            if (scrollDx > 0)
                scrollPos += 9;
            else
                scrollPos -= 9;
        }

        return scrollPos;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Recorded for closestPrevNextPage before the superclass handles the fling.
        scrollDx = velocityX;
        return super.fling(velocityX, velocityY);
    }

    /**
     * Returns the adapter position of the visible child whose hit rectangle, in this view's
     * coordinates, holds (x, y), or INVALID_POSITION. Children are checked from last to first so
     * the one drawn on top wins, and start + i treats child order as adapter order counted from
     * the first visible item.
     */
    public int findPositionAt(int x, int y) {

        if (hitRect == null)
            hitRect = new Rect();

        Rect hitRect = this.hitRect;

        final int start = getFirstVisiblePosition();
        final int childCount = getChildCount();

        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return start + i;
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    public int getFirstVisiblePosition() {
        // Requires a GridLayoutManager; any other layout manager fails this cast.
        return ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    public int getPageOf(int activeId) {
        // Nine positions per page: position 20 is on page 2, and positions outside 0..itemCount-1
        // give -1.
        return activeId < 0 || activeId >= getItemCount() ? -1 : (activeId / 9);
    }

    /**
     * Page 2 spans 18 to 26, with middle position 21 and end position 24, the values
     * closestPrevNextPage compares against.
     */
    public int pageStartPosition(int page) {
        return page * 9;
    }

    public int pageMiddlePosition(int page) {
        return page * 9 + 3;
    }

    public int pageEndPosition(int page) {
        return page * 9 + 6;
    }

    /**
     * Smooth scrolls by calling the view flinger's smoothScrollBy() through reflection,
     * so that a duration can be passed.
     *
     * @param dx the distance in pixels to smooth scroll to
     * @param dy the distance in pixels to smooth scroll to
     * @param duration the suggested duration in milliseconds of the animation
     */
    public void smoothScrollByReflect(int dx, int dy, int duration) {
        LayoutManager layout = getLayoutManager();

        // Without a layout manager the call only logs and scrolls nothing.
        if (layout == null) {
            Logger.logDisabled("MainPopupGridPagerView", "Cannot smooth scroll without a LayoutManager set. " +
                    "Call setLayoutManager with a non-null argument.");

        }
        else {
            // Distances along axes the layout cannot scroll are set to 0, and the call does
            // nothing when both end at 0.
            if (!layout.canScrollHorizontally()) {
                dx = 0;
            }
            if (!layout.canScrollVertically()) {
                dy = 0;
            }
            if (dx != 0 || dy != 0) {
                try {
                    // The lookups repeat while either handle is null, so a failed lookup is
                    // retried on the next call; once both are found, every instance reuses them.
                    if (smoothScrollByMethod == null || viewFlingerField == null) {
                        viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
                        viewFlingerField.setAccessible(true);

                        smoothScrollByMethod = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewFlinger").getDeclaredMethod(
                                "smoothScrollBy", int.class, int.class, int.class, Interpolator.class);
                        smoothScrollByMethod.setAccessible(true);
                    }

                    smoothScrollByMethod.invoke(viewFlingerField.get(this), dx, dy, duration, null);

                }
                catch (NoSuchFieldException e) {
                    // Each failure is only logged, and the method returns normally without
                    // scrolling.
                    Logger.logDisabled("MainPopupGridPagerView", "Failed to find  the view flinger field");
                }
                catch (IllegalAccessException e) {
                    Logger.logDisabled("MainPopupGridPagerView", "Failed to access  the view flinger instance");
                }
                catch (ClassNotFoundException e) {
                    Logger.logDisabled("MainPopupGridPagerView", "Failed to find the view flinger class");
                }
                catch (NoSuchMethodException e) {
                    Logger.logDisabled("MainPopupGridPagerView", "Failed to find " +
                            "the smoothScrollBy() method in the view flinger class");
                }
                catch (InvocationTargetException e) {
                    Logger.logDisabled("MainPopupGridPagerView", "Failed to call " +
                            "the smoothScrollBy() method in the view flinger class");
                }
            }
        }
    }

    /**
     * Returns RecyclerView's internal list of cached view holders, read through reflection once
     * and then kept. The list is the recycler's own object, so changing it changes recycling.
     * After a failed lookup it returns null and tries again on the next call.
     */
    public ArrayList<RecyclerView.ViewHolder> getCachedViews() {
        try {
            if (cachedViews == null) {
                Field f = RecyclerView.class.getDeclaredField("mRecycler");
                f.setAccessible(true);
                RecyclerView.Recycler recycler = (RecyclerView.Recycler) f.get(this);
                f = RecyclerView.Recycler.class.getDeclaredField("mCachedViews");
                f.setAccessible(true);
                Object result = f.get(recycler);
                cachedViews = (ArrayList<RecyclerView.ViewHolder>) result;
            }
        }
        catch (IllegalAccessException e) {
            Logger.logDisabled("MainPopupGridPagerView", "Failed to access the recycler or cached views");
        }
        catch (NoSuchFieldException e) {
            Logger.logDisabled("MainPopupGridPagerView", "Failed to find the recycler or cached views");
        }

        return cachedViews;
    }

}
