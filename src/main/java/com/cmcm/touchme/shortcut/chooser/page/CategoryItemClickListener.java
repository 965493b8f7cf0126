/*
 * Tapping a category row calls addToHome on that item with the page's shortcut id; unlike the app
 * list, the chooser is not closed here, so what follows is up to the item.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.touchme.shortcut.item.ShortcutItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryPage page;

    CategoryItemClickListener(CategoryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ShortcutItem clickedItem = page.adapter.getShortcutItem(position);
        if (null != clickedItem) {
            clickedItem.addToHome(page.shortcutId);
        }
    }
}
