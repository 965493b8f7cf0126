/*
 * Delivers toast timeouts: a MESSAGE_TIMEOUT message carries the ToastRecord it was scheduled for,
 * and the manager cancels exactly that record; other message codes are ignored.
 */
package com.cmcm.touchme.ui;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
    static final int MESSAGE_TIMEOUT = 2;

    final SafeToastManager manager;

    ToastHandler(SafeToastManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_TIMEOUT:
                ToastRecord record = (ToastRecord) msg.obj;
                manager.cancelRecord(record);
                break;
            default:
                break;
        }
    }
}
