/*
 * Click handler that makes the permission list adapter rebind its rows, so each toggle shows the
 * live permission state again.
 */
package com.cmcm.touchme;

import android.view.View;

class NotifyDataChangedListener implements View.OnClickListener {
    final PermissionCheckListener listener;

    NotifyDataChangedListener(PermissionCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.notifyDataSetChanged();
    }
}
