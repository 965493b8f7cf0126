/*
 * Keeps one click helper per RecyclerView, stored as a view tag so from() returns the same
 * instance on later calls. The constructor builds both forwarders and an attach listener; the
 * attach listener hands the forwarders to each child as it attaches, and the forwarders read the
 * current listeners here on every event. Setters return this for chaining.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.R;

public class ItemClickSupport {
    View.OnClickListener clickForwarder;
    ItemClickListener itemClickListener;
    View.OnLongClickListener longClickForwarder;
    ItemLongClickListener itemLongClickListener;
    final RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        clickForwarder = new ItemClickForwarder(this);
        longClickForwarder = new ItemLongClickForwarder(this);
        attachListener = new AttachStateForwarder(this);
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport from(RecyclerView recyclerView) {
        ItemClickSupport support =
                (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        // No tag means this RecyclerView has no helper yet; the constructor stores the new one in
        // the tag and adds the attach listener.
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }
}
