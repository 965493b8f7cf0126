/*
 * Adapts a list of ShortcutItem rows to a ListView, letting each item create, fill and type its
 * own row view.
 */
package com.cmcm.touchme.shortcut.chooser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmcm.touchme.shortcut.item.ShortcutItem;

import java.util.ArrayList;

public class ShortcutAdapter extends BaseAdapter {

    private ArrayList<ShortcutItem> items;

    @Override
    public Object getItem(int position) {
        return getShortcutItem(position);
    }

    public void setItems(ArrayList<ShortcutItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ShortcutItem getShortcutItem(int position) {
        // Positions past the end, or any position when no list is set, give null instead of
        // throwing.
        if (null == items || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie in 0..2, so each item's
        // getViewType must stay in that range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ShortcutItem item = getShortcutItem(position);
        return null == item ? 0 : item.getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Type 0 rows, including positions with no item, are shown but cannot be clicked.
        return getItemViewType(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutItem item = getShortcutItem(position);

        if(null != item) {
            // ListView only hands back a recycled view of the same type, so a reused convertView
            // suits this item and only needs rebinding.
            if (null == convertView) {
                convertView = item.createView(parent);
            }
            item.bindView(convertView);
        }

        return convertView;
    }
}
