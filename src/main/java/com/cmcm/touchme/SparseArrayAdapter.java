/*
 * Serves a SparseArray as adapter data: a position indexes the entries in key order and the item
 * id is the key. With keys 3 and 7, position 1 yields key 7's value and id 7.
 */
package com.cmcm.touchme;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class SparseArrayAdapter<T> extends BaseAdapter {
    private SparseArray<T> items;

    /**
     * Must run before any query, because getCount reads the array.
     */
    public void setItems(SparseArray<T> sparseArray) {
        this.items = sparseArray;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return this.items.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
