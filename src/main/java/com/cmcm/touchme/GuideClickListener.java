/*
 * Sends a click on a permission row to the settings screen for that row's permission type, chosen
 * by PermissionItem.getType(). Types 1 to 3 open the notification-listener, accessibility or
 * usage-access settings and show a guidance toast when the permission is still missing. Type 4
 * shows a confirmation dialog when device admin is already active, and otherwise opens the
 * lock-screen request through IntentUtils. The adapter supplies the context for dialogs and
 * toasts, and RefreshClickListener later calls back into it to refresh the list.
 */
package com.cmcm.touchme;

import android.provider.Settings;
import android.view.View;

import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.ToastUtils;
import com.cmcm.touchme.util.UsageAccessHelper;
import com.cmcm.touchme.view.PermissionItem;

class GuideClickListener implements View.OnClickListener {
    /**
     * Supplies the context and isDeviceAdminActive, and RefreshClickListener reaches it through
     * this field to refresh the list.
     */
    final PermissionListAdapter adapter;
    final PermissionItem item;

    GuideClickListener(PermissionListAdapter permissionListAdapter, PermissionItem permissionItem) {
        this.adapter = permissionListAdapter;
        this.item = permissionItem;
    }

    @Override
    public void onClick(View view) {
        // Starts true and is cleared by cases 2 and 3 when guidance is needed; cases 1 and 4 never
        // read it.
        boolean granted = true;
        switch (this.item.getType()) {
            case 1:
                // Read before the settings screen opens, so the toast reflects the state at click
                // time rather than any change the user makes there.
                boolean isNotificationListenerEnabled = DeviceInfo.isNotificationListenerEnabled();
                IntentUtils.openNotificationListenerSettings(this.adapter.context);
                if (!isNotificationListenerEnabled) {
                    ToastUtils.showToast(this.adapter.context.getResources().getString(R.string.monitor_notification_guide_message));
                    return;
                }
                return;
            case 2:
                boolean showAccessibilityGuide = AccessibilityPermissionHelper.shouldShowAccessibilityGuide();
                AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(), Settings.ACTION_ACCESSIBILITY_SETTINGS);
                if (showAccessibilityGuide) {
                    granted = false;
                }
                // granted is false exactly when the guide is needed, so the toast appears only then.
                if (!granted) {
                    ToastUtils.showToast(this.adapter.context.getResources().getString(R.string.activate_back_key_message));
                    return;
                }
                return;
            case 3:
                // Below Lollipop, or without usage access, granted becomes false and the toast is shown
                // after settings open.
                if (!UsageAccessHelper.isLollipopOrLater() || !UsageAccessHelper.isUsageAccessGranted()) {
                    granted = false;
                }
                AccessibilityPermissionHelper.openAccessibilitySettings(TouchMeApplication.getInstance(), Settings.ACTION_USAGE_ACCESS_SETTINGS);
                if (!granted) {
                    ToastUtils.showToast(this.adapter.context.getResources().getString(R.string.activate_recentapp_key_message));
                    return;
                }
                return;
            case 4:
                // When admin is already active, only a dialog with a single OK button is shown and
                // no settings screen opens; OK refreshes the list through RefreshClickListener.
                if (this.adapter.isDeviceAdminActive()) {
                    CommonDialog commonDialog = new CommonDialog(this.adapter.context);
                    commonDialog.setTitle(R.string.deactivate_lockscreen_title);
                    commonDialog.setMessage(R.string.deactivate_lockscreen_message);
                    commonDialog.setPositiveButton(new RefreshClickListener(this), R.string.ok, true);
                    commonDialog.setNegativeVisible(false);
                    commonDialog.show();
                    return;
                }
                IntentUtils.openRequestLockScreen(this.adapter.context);
                return;
            // Any other type does nothing.
            default:
                return;
        }
    }
}
