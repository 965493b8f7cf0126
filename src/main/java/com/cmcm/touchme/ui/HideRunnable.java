/*
 * Hides a SafeToastImpl's view and clears nextView, leaving no pending show.
 */
package com.cmcm.touchme.ui;

class HideRunnable implements Runnable {
    final SafeToastImpl toast;

    HideRunnable(SafeToastImpl toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.handleHide();
        toast.nextView = null;
    }
}
