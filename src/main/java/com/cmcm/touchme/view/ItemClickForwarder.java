package com.cmcm.touchme.view;

import android.view.View;

/**
 * Turns a click on a child view into its adapter position.
 */
class ItemClickForwarder
implements android.view.View.OnClickListener {

    final ItemClickSupport support;

    ItemClickForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public void onClick(View view)
    {
        if (support.itemClickListener != null) {
            int i = support.recyclerView.getChildViewHolder(view).getAdapterPosition();
            // -1 means the item has no position yet, for example during layout, so the click is
            // dropped.
            if (i != -1) {
                support.itemClickListener.onItemClick(support.recyclerView, i, view);
            }
        }
    }
}
