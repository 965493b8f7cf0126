package com.cmcm.touchme.shortcut.item;

import com.cmcm.touchme.shortcut.chooser.page.PageHost;

/**
 * Item that opens a chooser page at the slot instead of adding a shortcut directly. Nothing
 * happens when the host is null.
 */
public class SimpleActionItem extends ActionItemBase {

    public SimpleActionItem(int titleRes, int iconRes, PageHost action) {
        super(titleRes, iconRes, action);
    }

    @Override
    public void addToHome(final int pos) {
        if (action != null) {
            action.openPage(1, pos);
        }
    }
}
