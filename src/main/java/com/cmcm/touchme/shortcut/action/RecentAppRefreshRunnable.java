/*
 * Wraps the action's refreshRecentApps call in a Runnable, so it runs on whatever thread or queue
 * executes it.
 */
package com.cmcm.touchme.shortcut.action;

class RecentAppRefreshRunnable implements Runnable {

    final RecentAppAction action;

    RecentAppRefreshRunnable(RecentAppAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.refreshRecentApps();
    }

}
