package com.cmcm.touchme.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Returning true consumes the long click.
 */
public interface ItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerview, int i, View view);
}
