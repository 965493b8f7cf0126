package com.cmcm.touchme.view;

import android.view.View;

/**
 * Long-click form of ItemClickForwarder. When no listener is set or there is no position, it
 * returns false so the event is not consumed.
 */
class ItemLongClickForwarder
implements android.view.View.OnLongClickListener {

    final ItemClickSupport support;

    ItemLongClickForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (support.itemLongClickListener != null) {
            int i = support.recyclerView.getChildViewHolder(view).getAdapterPosition();
            if (i != -1) {
                return support.itemLongClickListener.onItemLongClick(support.recyclerView, i, view);
            }
        }
        return false;
    }
}
