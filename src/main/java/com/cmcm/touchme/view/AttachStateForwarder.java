/*
 * Installs the shared click and long-click forwarders on RecyclerView children as they attach, so
 * item taps route back to ItemClickSupport.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AttachStateForwarder
implements RecyclerView.OnChildAttachStateChangeListener {
    final ItemClickSupport support;

    AttachStateForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public void onChildViewAttachedToWindow(View view)
    {
        // Listeners are checked at attach time, so a listener set later reaches only children that
        // attach afterwards.
        if (support.itemClickListener != null) {
            view.setOnClickListener(support.clickForwarder);
        }
        if (support.itemLongClickListener != null) {
            view.setOnLongClickListener(support.longClickForwarder);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view)
    {
    }
}
