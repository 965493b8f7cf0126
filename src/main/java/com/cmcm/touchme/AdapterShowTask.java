/*
 * Runnable that clears the grid adapter's dragging flag, reached through the popup handler's
 * controller.
 */
package com.cmcm.touchme;

class AdapterShowTask implements Runnable {
    final PopupHandler handler;

    AdapterShowTask(PopupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.gridAdapter.setDragging(false);
    }
}
