/*
 * Action row that adds nothing itself: addToHome asks the host to open page 1, passing along the
 * target position.
 */
package com.cmcm.touchme.shortcut.item;

import com.cmcm.touchme.shortcut.chooser.page.PageHost;

public class SimpleActionItem extends ActionItemBase {

    public SimpleActionItem(int titleRes, int iconRes, PageHost host) {
        super(titleRes, iconRes, host);
    }

    @Override
    public void addToHome(final int pos) {
        if (host != null) {
            // With no host, tapping add does nothing.
            host.openPage(1, pos);
        }
    }
}
