package com.cmcm.touchme.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gets the adapter position of a clicked RecyclerView item.
 */
public interface ItemClickListener {
    void onItemClick(RecyclerView recyclerview, int i, View view);
}
