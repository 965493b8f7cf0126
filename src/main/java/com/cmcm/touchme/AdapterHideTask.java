/*
 * Runnable that clears the grid adapter's hidden-while-dragging flag, reached through the popup
 * handler's controller.
 */
package com.cmcm.touchme;

class AdapterHideTask implements Runnable {
    final PopupHandler handler;

    AdapterHideTask(PopupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.gridAdapter.setHiddenWhileDragging(false);
    }
}
