/*
 * Non-interactive category header row in the chooser list: view type 0, the category label layout,
 * and a title only.
 */
package com.cmcm.touchme.shortcut.item;

import android.view.View;
import android.widget.TextView;

import com.cmcm.touchme.R;

public class LabelItem extends ShortcutRowItem {

    public LabelItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    int getLayoutId() {
        return R.layout.shortcut_category_label_item;
    }

    @Override
    void initHolder(ShortcutViewHolder holder, View view) {
        holder.titleView = (TextView) view.findViewById(R.id.shortcut_label);
    }

    @Override
    void bindHolder(ShortcutViewHolder holder, View view) {
        holder.titleView.setText(getTitle());
    }

    @Override
    public void addToHome(int position) {

    }

}
