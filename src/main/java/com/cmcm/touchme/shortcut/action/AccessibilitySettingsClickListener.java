package com.cmcm.touchme.shortcut.action;

import android.provider.Settings;
import android.view.View;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;

class AccessibilitySettingsClickListener implements View.OnClickListener {

    final ShortcutBasicAction action;

    AccessibilitySettingsClickListener(ShortcutBasicAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Opens the accessibility settings only while the service still needs enabling.
        // Otherwise the click does nothing.
        if (AccessibilityPermissionHelper.shouldShowAccessibilityGuide()) {
            AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(),
                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
    }

}
