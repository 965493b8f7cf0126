/*
 * Handles a tap in the app list: the tapped app is added to home under the page's shortcut id,
 * then the whole chooser closes, even when no item exists at that position.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.touchme.shortcut.item.ShortcutItem;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    final AppChooserPage page;

    AppItemClickListener(AppChooserPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ShortcutItem clickedItem = page.adapter.getShortcutItem(position);
        if (null != clickedItem) {
            clickedItem.addToHome(page.shortcutId);
        }

        if (null != page.host) {
            page.host.close();
        }
    }
}
