/*
 * Show and hide hooks the toast manager calls on queued toasts.
 */
package com.cmcm.touchme.ui;

public interface ToastCallback {
    public void show();

    public void hide();
}
