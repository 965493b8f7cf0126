/*
 * A DefaultItemAnimator that keeps each item view's alpha through add and change animations
 * instead of letting the default animation decide it.
 */
package com.cmcm.touchme.view;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

class PagerItemAnimator extends DefaultItemAnimator {
    final MainPopupGridPagerView pager;

    PagerItemAnimator(MainPopupGridPagerView pager) {
        super();
        this.pager = pager;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        // keep the item view's alpha across the default animation
        float alpha = viewHolder.itemView.getAlpha();
        // The superclass may set the alpha for its own fade, so restoring the saved value right
        // after keeps the view's earlier alpha.
        super.animateAdd(viewHolder);
        viewHolder.itemView.setAlpha(alpha);

        // Always true, which asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
            int fromTop, int toLeft, int toTop) {

        // restore the new holder's alpha afterwards; -1 marks a missing view
        float alpha = newHolder != null && newHolder.itemView != null ? newHolder.itemView.getAlpha() : -1;

        super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);

        if (newHolder != null && newHolder.itemView != null) {
            // A saved value of exactly -1 counts as missing and restores full opacity.
            newHolder.itemView.setAlpha(alpha == -1 ? 1f : alpha);
        }

        return true;
    }
}
