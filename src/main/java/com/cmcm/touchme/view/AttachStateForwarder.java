package com.cmcm.touchme.view;

import android.support.v7.widget.ce;
import android.view.View;

/**
 * Attaches the forwarders to each child when it is attached.
 */
class AttachStateForwarder
implements ce {
    final ItemClickSupport support;

    AttachStateForwarder(ItemClickSupport itemclicksupport) {
        support = itemclicksupport;
    }

    @Override
    public void a(View view)
    {
        if (support.itemClickListener != null) {
            view.setOnClickListener(support.clickForwarder);
        }
        if (support.itemLongClickListener != null) {
            view.setOnLongClickListener(support.longClickForwarder);
        }
    }

    @Override
    public void b(View view)
    {
    }
}
