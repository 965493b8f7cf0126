/*
 * Shared click listener for RecyclerView children; it maps the clicked view to its adapter
 * position and hands both to the item listener held by ItemClickSupport.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickForwarder
implements View.OnClickListener {

    final ItemClickSupport support;

    ItemClickForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is read at click time, so clearing it stops delivery at once.
        if (support.itemClickListener != null) {
            int position = support.recyclerView.getChildViewHolder(view).getAdapterPosition();
            // An item with no position yet, for example during layout, drops the click.
            if (position != RecyclerView.NO_POSITION) {
                support.itemClickListener.onItemClick(support.recyclerView, position, view);
            }
        }
    }
}
