package com.cmcm.touchme.view;

import android.support.v7.widget.cr;
import android.support.v7.widget.x;

/**
 * Item animator that preserves the items' own alpha values through the default animations.
 */
class PagerItemAnimator extends x {
    final MainPopupGridPagerView pager;

    PagerItemAnimator(MainPopupGridPagerView pager) {
        super();
        this.pager = pager;
    }

    @Override
    public boolean b(cr viewHolder) {
        // keep the item view's alpha across the default animation
        float alpha = viewHolder.a.getAlpha();
        super.b(viewHolder);
        viewHolder.a.setAlpha(alpha);

        return true;
    }

    @Override
    public boolean a(cr oldHolder, cr newHolder, int fromLeft,
            int fromTop, int toLeft, int toTop) {

        // restore the new holder's alpha afterwards; -1 marks a missing view
        float alpha = newHolder != null && newHolder.a != null ? newHolder.a.getAlpha() : -1;

        super.a(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);

        if (newHolder != null && newHolder.a != null) {
            newHolder.a.setAlpha(alpha == -1 ? 1f : alpha);
        }

        // Always reports that an animation is pending.
        return true;
    }
}
