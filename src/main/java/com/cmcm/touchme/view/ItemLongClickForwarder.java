/*
 * Long-click counterpart of ItemClickForwarder: maps the pressed child to its adapter position and
 * returns the listener's answer, which tells Android whether the long click was consumed.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemLongClickForwarder
implements View.OnLongClickListener {

    final ItemClickSupport support;

    ItemLongClickForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (support.itemLongClickListener != null) {
            int position = support.recyclerView.getChildViewHolder(view).getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                return support.itemLongClickListener.onItemLongClick(support.recyclerView, position, view);
            }
        }
        // No listener or no position yet reports the event as not consumed.
        return false;
    }
}
