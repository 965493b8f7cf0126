/*
 * Handles a click by opening the auto-start settings screen through AutoStartHelper. This happens
 * only when MiuiUtils reports a Xiaomi device; on other devices the click does nothing.
 */
package com.cmcm.touchme;

import android.view.View;

import com.cmcm.touchme.util.AutoStartHelper;
import com.cmcm.touchme.util.MiuiUtils;

class ActionClickListener implements View.OnClickListener {
    final PermissionListAdapter adapter;

    ActionClickListener(PermissionListAdapter permissionListAdapter) {
        this.adapter = permissionListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (MiuiUtils.isXiaomi()) {
            AutoStartHelper.openAutoStartSettings();
        }
    }
}
