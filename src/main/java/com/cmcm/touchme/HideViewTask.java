/*
 * Runnable that, when posted and run, sets the given TextView to GONE, which hides it and frees
 * its layout space.
 */
package com.cmcm.touchme;

import android.view.View;
import android.widget.TextView;

class HideViewTask implements Runnable {

    final TouchMeBubblesManager owner;

    final TextView view;

    HideViewTask(TouchMeBubblesManager owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
