/*
 * Pushes the recent-app items into the popup, but only while the popup's page mode is 2. The list
 * is copied while holding the recentItems lock, and the recent-app view is made visible only when
 * the first slot is empty.
 */
package com.cmcm.touchme.shortcut.action;

import com.cmcm.touchme.MainPopupController;
import com.cmcm.touchme.util.ListUtil;

class RecentAppStartRunnable implements Runnable {

    final RecentAppAction action;

    RecentAppStartRunnable(RecentAppAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (MainPopupController.getInstance().getPageMode() == 2) {
            synchronized (action.recentItems) {
                MainPopupController.getInstance().setShortcuts(ListUtil.toList(action.recentItems));
                if (action.hasEmptyFirstSlot()) {
                    MainPopupController.getInstance().setRecentAppVisible(true);
                }
            }
        }
    }

}
