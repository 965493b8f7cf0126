/*
 * Reacts to a permission switch being flipped by comparing the new value with the live system
 * state for the row's permission type. When the two differ, it opens the matching system settings
 * screen, and when turning on it also shows a guide toast. Type 4 works differently. Turning off
 * an active device admin shows a dialog whose OK button refreshes the list, and turning it on
 * opens the lock-screen admin request.
 */
package com.cmcm.touchme;

import android.provider.Settings;
import android.widget.CompoundButton;

import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.ToastUtils;
import com.cmcm.touchme.util.UsageAccessHelper;
import com.cmcm.touchme.view.PermissionItem;

class PermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PermissionListAdapter adapter;
    final PermissionItem item;

    PermissionCheckListener(PermissionListAdapter adapter, PermissionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (item.getType()) {
            case 2:
                // Matches the meaning used by isGranted: enabled when no guide is needed.
                boolean isGranted = !AccessibilityPermissionHelper
                        .shouldShowAccessibilityGuide();
                // True exactly when the switch and the real state disagree. Checked while not
                // enabled opens accessibility settings with a toast; unchecked while enabled opens
                // them with no toast.
                if ((isChecked && !isGranted) || (!isChecked && isGranted)) {
                    AccessibilityPermissionHelper
                            .openAccessibilitySettings(TouchMeApplication.getInstance(),
                                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    if (isChecked) {
                        ToastUtils.showToast(adapter.context.getResources().getString(R.string.activate_back_key_message));
                    }
                }
                break;
            case 3:
                // Before Lollipop, usage access counts as not granted here, so checking the switch
                // opens the usage access settings.
                isGranted = UsageAccessHelper.isLollipopOrLater()
                        && UsageAccessHelper
                        .isUsageAccessGranted();
                if ((isChecked && !isGranted) || (!isChecked && isGranted)) {
                    // The usage access screen is opened through the accessibility helper, with the
                    // settings action passed in.
                    AccessibilityPermissionHelper
                            .openAccessibilitySettings(TouchMeApplication
                                    .getInstance(), Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    if (isChecked) {
                        ToastUtils.showToast(adapter.context.getResources().getString(R.string.activate_recentapp_key_message));
                    }
                }
                break;
            case 1:
                isGranted = DeviceInfo
                        .isNotificationListenerEnabled();
                if ((isChecked && !isGranted) || (!isChecked && isGranted)) {
                    IntentUtils.openNotificationListenerSettings(adapter.context);
                    if (isChecked) {
                        ToastUtils.showToast(adapter.context.getResources().getString(R.string.monitor_notification_guide_message));
                    }
                }
                break;
            case 4:
                // 判断设备管理是否开启
                boolean isAdminActive = adapter.isDeviceAdminActive();
                // 设置关闭时弹窗提示
                if(!isChecked && isAdminActive) {
                    // The dialog has only an OK button. Its NotifyDataChangedListener rebinds the
                    // rows, so the switch shows the real admin state again.
                    CommonDialog commonDialog = new CommonDialog(adapter.context);
                    commonDialog.setTitle(R.string.deactivate_lockscreen_title);
                    commonDialog.setMessage(R.string.deactivate_lockscreen_message);
                    commonDialog.setPositiveButton(
                            new NotifyDataChangedListener(this),
                            R.string.ok,
                            true
                    );
                    commonDialog.setNegativeVisible(false);
                    commonDialog.show();
                } else if(isChecked && !isAdminActive) {
                    IntentUtils.openRequestLockScreen(adapter.context);
                }
                break;
            default:
                break;
        }
    }
}
