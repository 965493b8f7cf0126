/*
 * Negative-button listener for the back-key activation dialog in ShortcutBasicAction; its click
 * handler performs no work.
 */
package com.cmcm.touchme.shortcut.action;

import android.view.View;

class BackKeyCancelClickListener implements View.OnClickListener {

    final ShortcutBasicAction action;

    BackKeyCancelClickListener(ShortcutBasicAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }

}
