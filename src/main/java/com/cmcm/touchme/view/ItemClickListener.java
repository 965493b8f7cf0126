/*
 * Callback receiving the RecyclerView, adapter position and tapped child view.
 */
package com.cmcm.touchme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView recyclerView, int position, View view);
}
