/*
 * Plain holder caching one list row's label, icon, delete icon and badge views, plus the opacity
 * computed for its item.
 */
package com.cmcm.touchme.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {

    final ShortcutListAdapter  owner;

    public TextView  label;
    public ImageView icon;
    public ImageView deleteIcon;
    public TextView  badge;
    public float     alpha;

    public ListItemHolder(ShortcutListAdapter owner) {
        this.owner = owner;
    }

}
