/*
 * Positive-button listener for the notification-access guide dialog. A click opens the
 * notification listener settings screen with the context captured when the dialog was built.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.Context;
import android.view.View;

import com.cmcm.touchme.util.IntentUtils;

class NotificationGuideClickListener implements View.OnClickListener {

    final ShortcutBasicAction action;
    final Context context;

    NotificationGuideClickListener(ShortcutBasicAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.openNotificationListenerSettings(context);
    }

}
