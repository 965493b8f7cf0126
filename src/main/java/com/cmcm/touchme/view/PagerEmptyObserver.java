/*
 * Switches between the pager and its empty view by item count: zero items shows the empty view and
 * hides the pager, and any other count does the reverse.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PagerEmptyObserver extends RecyclerView.AdapterDataObserver {

    final MainPopupGridPagerView pager;

    PagerEmptyObserver(MainPopupGridPagerView pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter = pager.getAdapter();
        // Does nothing without an adapter or an empty view. Only onChanged is overridden, so range
        // notifications leave visibility as it was.
        if (adapter != null && pager.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                pager.emptyView.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            }
            else {
                pager.emptyView.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
            }
        }
    }

}
