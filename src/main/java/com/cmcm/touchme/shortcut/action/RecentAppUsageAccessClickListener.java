/*
 * Click listener that always opens the usage access settings screen by passing that settings
 * action to the accessibility helper's opener. Unlike the accessibility settings listener, it
 * checks no condition first.
 */
package com.cmcm.touchme.shortcut.action;

import android.provider.Settings;
import android.view.View;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;

class RecentAppUsageAccessClickListener implements View.OnClickListener {

    final RecentAppAction action;

    RecentAppUsageAccessClickListener(RecentAppAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(),
                Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

}
