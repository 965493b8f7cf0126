/*
 * Negative-button listener for the notification-access guide dialog; its click handler performs no
 * work at all.
 */
package com.cmcm.touchme.shortcut.action;

import android.view.View;

class NotificationCancelClickListener implements View.OnClickListener {

    final ShortcutBasicAction action;

    NotificationCancelClickListener(ShortcutBasicAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }

}
