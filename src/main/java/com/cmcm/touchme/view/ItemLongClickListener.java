package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Returning true consumes the long click.
 */
public interface ItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerview, int i, View view);
}
