/*
 * RecyclerView holder for one grid cell that sizes the item view to the popup cell width and
 * height and caches its label, icon, delete icon and badge views. It wires the delete icon to the
 * listener the adapter passes in, and the alpha field keeps the opacity the adapter computed for
 * the bound item.
 */
package com.cmcm.touchme.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.touchme.PopupLayoutSizes;
import com.cmcm.touchme.R;

public class GridItemHolder extends RecyclerView.ViewHolder {

    public TextView  label;
    public ImageView icon;
    public ImageView deleteIcon;
    public TextView  badge;
    public float     alpha;

    public GridItemHolder(View itemView, View.OnClickListener listener) {
        super(itemView);

        // The cast relies on the inflated view already carrying RecyclerView params, which
        // inflating against the parent supplies.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.width = PopupLayoutSizes.getCellWidth();
        lp.height = PopupLayoutSizes.getCellHeight();

        itemView.setLayoutParams(lp);

        label = (TextView) itemView.findViewById(R.id.txtGridItem);
        icon = (ImageView) itemView.findViewById(R.id.imgGridItem);
        deleteIcon = (ImageView) itemView.findViewById(R.id.del_icon);
        deleteIcon.setOnClickListener(listener);

        badge = (TextView) itemView.findViewById(R.id.red_dot);
    }

}
