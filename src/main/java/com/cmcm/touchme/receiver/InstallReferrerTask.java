/*
 * Runnable that carries the receiver and the broadcast intent onto the worker thread and calls
 * handleReferrer there.
 */
package com.cmcm.touchme.receiver;

import android.content.Intent;

class InstallReferrerTask implements Runnable {
    final InstallReferrerReceiver receiver;
    final Intent intent;
    InstallReferrerTask(InstallReferrerReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.handleReferrer(intent);
    }
}
