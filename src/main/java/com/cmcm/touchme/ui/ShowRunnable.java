/*
 * Runs a SafeToastImpl's handleShow on the thread its handler serves.
 */
package com.cmcm.touchme.ui;

class ShowRunnable implements Runnable {
    final SafeToastImpl toast;

    ShowRunnable(SafeToastImpl toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.handleShow();
    }
}
