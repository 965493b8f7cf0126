/*
 * Implements the view-holder pattern for chooser rows. createView inflates the subclass's layout,
 * lets initHolder find the child views, and stores the holder as the view's tag. bindView reads
 * that tag back and calls bindHolder, so bindView must be given a view created by createView of a
 * row using the same layout.
 */
package com.cmcm.touchme.shortcut.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.touchme.TouchMeApplication;

public abstract class ShortcutRowItem extends ShortcutItem {

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(TouchMeApplication.getInstance())
                .inflate(getLayoutId(), parent, false);
        ShortcutViewHolder holder = new ShortcutViewHolder();

        initHolder(holder, view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view) {
        // A view without a ShortcutViewHolder tag would fail here, by a cast error or a null
        // holder.
        ShortcutViewHolder holder = (ShortcutViewHolder) view.getTag();

        bindHolder(holder, view);

    }

    abstract int getLayoutId();

    abstract void initHolder(ShortcutViewHolder holder, View view);

    abstract void bindHolder(ShortcutViewHolder holder, View view);

}
