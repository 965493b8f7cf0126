/*
 * Click listener bound to a recent-apps action; its click handler performs no work of any kind.
 */
package com.cmcm.touchme.shortcut.action;

import android.view.View;

class RecentAppNoOpClickListener implements View.OnClickListener {

    final RecentAppAction action;

    RecentAppNoOpClickListener(RecentAppAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // No operation.
    }

}
