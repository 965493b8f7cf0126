/*
 * Caches a row's title and icon views so that binding skips repeated lookups.
 */
package com.cmcm.touchme.shortcut.item;

import android.widget.ImageView;
import android.widget.TextView;

public class ShortcutViewHolder {

    public TextView titleView;

    public ImageView iconView;

}
