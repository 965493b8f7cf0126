/*
 * Long-press callback; returning true marks the long click as consumed.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemLongClickListener {
    boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
}
