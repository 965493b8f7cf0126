/*
 * Runnable that replaces any pending message 2 with a new one carrying its shortcut list, so
 * PopupHandler loads only the latest page.
 */
package com.cmcm.touchme;

import android.os.Message;

import java.util.List;

class ShortcutsReadyTask implements Runnable {
    final MainPopupController controller;
    final List shortcuts;

    ShortcutsReadyTask(MainPopupController controller, List shortcuts) {
        this.controller = controller;
        this.shortcuts = shortcuts;
    }

    @Override
    public void run() {
        controller.handler.removeMessages(2);
        Message.obtain(controller.handler, 2, shortcuts).sendToTarget();
    }
}
