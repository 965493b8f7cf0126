package com.cmcm.touchme;

import android.view.View;

import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.ToastUtils;
import com.cmcm.touchme.util.UsageAccessHelper;
import com.cmcm.touchme.view.PermissionItem;

/**
 * Handles a tap on one permission row by opening the matching system settings screen for that
 * row's type; unknown types do nothing.
 */
class GuideClickListener implements View.OnClickListener {
    final PermissionListAdapter adapter;
    final PermissionItem item;

    GuideClickListener(PermissionListAdapter permissionListAdapter, PermissionItem permissionItem) {
        this.adapter = permissionListAdapter;
        this.item = permissionItem;
    }

    @Override
    public void onClick(View view) {
        boolean z = true;
        switch (this.item.getType()) {
            case 1:
                // Read before opening settings, so the hint reflects the state at the moment of
                // the tap.
                boolean isNotificationListenerEnabled = DeviceInfo.isNotificationListenerEnabled();
                IntentUtils.openNotificationListenerSettings(this.adapter.context);
                // The guide toast is shown only when the listener was not yet enabled; settings
                // open either way.
                if (!isNotificationListenerEnabled) {
                    ToastUtils.showToast((CharSequence) this.adapter.context.getResources().getString(R.string.monitor_notification_guide_message));
                    return;
                }
                return;
            case 2:
                // Checked before leaving the app so the toast matches the current state.
                boolean showAccessibilityGuide = AccessibilityPermissionHelper.shouldShowAccessibilityGuide();
                AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(), "android.settings.ACCESSIBILITY_SETTINGS");
                if (showAccessibilityGuide) {
                    z = false;
                }
                // z is false exactly when the guide is needed, so the toast appears only then.
                if (!z) {
                    ToastUtils.showToast((CharSequence) this.adapter.context.getResources().getString(R.string.activate_back_key_message));
                    return;
                }
                return;
            case 3:
                // Below Lollipop, or without usage access, z becomes false and the toast is shown
                // after settings open.
                if (!UsageAccessHelper.isLollipopOrLater() || !UsageAccessHelper.isUsageAccessGranted()) {
                    z = false;
                }
                AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(), "android.settings.USAGE_ACCESS_SETTINGS");
                if (!z) {
                    ToastUtils.showToast((CharSequence) this.adapter.context.getResources().getString(R.string.activate_recentapp_key_message));
                    return;
                }
                return;
            case 4:
                // An active device admin cannot be switched off from here; the dialog explains it
                // and its only button refreshes the list.
                if (this.adapter.isDeviceAdminActive()) {
                    CommonDialog commonDialog2 = new CommonDialog(this.adapter.context);
                    commonDialog2.setTitle(R.string.deactivate_lockscreen_title);
                    commonDialog2.setMessage(R.string.deactivate_lockscreen_message);
                    commonDialog2.setPositiveButton(new RefreshClickListener(this), R.string.ok, true);
                    commonDialog2.setNegativeVisible(false);
                    commonDialog2.show();
                    return;
                }
                IntentUtils.openRequestLockScreen(this.adapter.context);
                return;
            default:
                return;
        }
    }
}
