/*
 * Runnable posted by onShow that animates the controller's grid container into view.
 */
package com.cmcm.touchme;

class RecentAppShowTask implements Runnable {
    final MainPopupController controller;

    RecentAppShowTask(MainPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.gridContainer.setVisibleAnimated(true);
    }
}
