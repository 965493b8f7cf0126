/*
 * Implements the built-in shortcuts, each picked by an integer action type. Static tables map
 * types to icon and label resources, and execute carries out the type's effect and then saves a
 * usage record. The flag methods tell callers which types hold state, which one is the back key
 * and which one animates. The boost type links execute and animateLaunch through the boostRefused
 * field, so animateLaunch reflects the latest execute. CREATOR rebuilds instances from the JSON
 * that the base class writes.
 */
package com.cmcm.touchme.shortcut.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.alterel.boost.BoostHelper;
import com.cmcm.touchme.AppSettings;
import com.cmcm.touchme.AssistSettingPage;
import com.cmcm.touchme.MainPopupController;
import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.accessibility.AccessibilityPermissionHelper;
import com.cmcm.touchme.accessibility.ShortcutServiceLauncher;
import com.cmcm.touchme.ui.CommonDialog;
import com.cmcm.touchme.report.MainGridUiRecord;
import com.cmcm.touchme.report.QuickSettingRecord;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.IntentUtils;
import com.cmcm.touchme.util.ScreenUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Shortcut basic action.
 */
public class ShortcutBasicAction extends ShortcutAction {

    private static SparseIntArray iconResIds = new SparseIntArray();
    /**
     * A type with no entry reads as 0 from SparseIntArray, and getString(0) throws; getLabel
     * catches that and returns an empty label.
     */
    private static SparseIntArray labelResIds;
    /**
     * ShortcutAction.fromJson finds this by reflection, which needs it public, static and declared
     * as ActionCreator.
     */
    public static final ActionCreator<ShortcutBasicAction> CREATOR;

    // Icon and label resources keyed by action type.
    static {
        iconResIds.put(1, R.drawable.ic_settings_white);
        iconResIds.put(2, R.drawable.ic_flashlight);
        iconResIds.put(3, R.drawable.ic_notifications_white);
        iconResIds.put(4, R.drawable.ic_back_white);
        iconResIds.put(5, R.drawable.ic_home_white);
        iconResIds.put(6, R.drawable.ic_recents_white);
        iconResIds.put(10, R.drawable.ic_prev_page_white);
        iconResIds.put(7, R.drawable.ic_signal_wifi_on_white);
        iconResIds.put(8, R.drawable.ic_bluetooth_on_white);
        iconResIds.put(9, R.drawable.ic_gps_on_white);
        iconResIds.put(11, R.drawable.ic_screen_rotation_white);
        iconResIds.put(13, R.drawable.ic_volume_up_white);
        iconResIds.put(14, R.drawable.ic_volume_down_white);
        iconResIds.put(15, R.drawable.ic_sync_white);
        iconResIds.put(16, R.drawable.ic_phone_white);
        iconResIds.put(17, R.drawable.ic_message_white);
        iconResIds.put(18, R.drawable.ic_browser_white);
        iconResIds.put(19, R.drawable.ic_camera_white);
        iconResIds.put(20, R.drawable.ic_rocket_white);
        // Type 21 gets an icon only on Lollipop and later; on older releases looking it up returns
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconResIds.put(21, R.drawable.ic_collections_white);
        }
        iconResIds.put(22, R.drawable.ic_lock_white);
        iconResIds.put(23, R.drawable.ic_touchme);
        // Type 12 has no label entry because getLabel derives it from the ringer mode. Types 20
        // and 23 have none either, and 10 maps to 0, so their labels come out empty unless a title
        // id is set.
        labelResIds = new SparseIntArray();
        labelResIds.put(1, R.string.shortcut_quick_settings_label);
        labelResIds.put(2, R.string.shortcut_flashlight_label);
        labelResIds.put(3, R.string.shortcut_notification_label);
        labelResIds.put(4, R.string.shortcut_back_label);
        labelResIds.put(5, R.string.shortcut_home_label);
        labelResIds.put(6, R.string.shortcut_recent_apps_label);
        labelResIds.put(7, R.string.shortcut_wifi_label);
        labelResIds.put(8, R.string.shortcut_bluetooth_label);
        labelResIds.put(9, R.string.shortcut_gps_label);
        labelResIds.put(10, 0);
        labelResIds.put(11, R.string.shortcut_screen_rotation_label);
        labelResIds.put(13, R.string.shortcut_volume_up);
        labelResIds.put(14, R.string.shortcut_volume_down);
        labelResIds.put(15, R.string.shortcut_auto_sync);
        labelResIds.put(16, R.string.shortcut_phone_label);
        labelResIds.put(17, R.string.shortcut_message_label);
        labelResIds.put(18, R.string.shortcut_browser_label);
        labelResIds.put(19, R.string.shortcut_camera_label);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            labelResIds.put(21, R.string.shortcut_screenshot);
        }
        labelResIds.put(22, R.string.shortcut_lockscreen_label);
        CREATOR = new ShortcutActionCreator();
    }

    /**
     * Selects every branch in this class; only the constructor assigns it.
     */
    private int actionType;
    /**
     * Each boost execute sets this to true when BoostHelper.boost() returns false, and
     * animateLaunch skips the animation while it is true. It starts false, so an animation
     * requested before any execute plays.
     */
    private boolean boostRefused = false;

    public ShortcutBasicAction(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    /**
     * Type 12 reads the ringer mode on each call, so its label follows the current state. Other
     * types prefer the title resource id and fall back to the type's table entry.
     */
    @Override
    public String getLabel() {
        TouchMeApplication app = TouchMeApplication.getInstance();
        String label;
        switch (getActionType()) {
            case 12: {
                int state = AppSettings.getInstance().getRingerMode(app);
                if (state == AudioManager.RINGER_MODE_SILENT) {
                    label = app.getString(R.string.shortcut_mute_label);
                } else if (state == AudioManager.RINGER_MODE_VIBRATE) {
                    label = app.getString(R.string.shortcut_vibrate_label);
                } else {
                    label = app.getString(R.string.shortcut_sound_label);
                }
                break;
            }

            default:
                label = "";
                int titleResId = getTitleResId();
                // Any failure, such as getString on id 0 for type 10, leaves the empty label set
                // just above.
                try {
                    if (titleResId != 0) {
                        label = app.getString(titleResId);
                    } else {
                        label = app.getString(labelResIds.get(getActionType()));
                    }
                } catch (Exception e) {
                    // Ignore this.
                }
                break;
        }

        return label;
    }

    /**
     * Types 2 and 12 pick an icon from live state, and the rest use the static table. A type
     * missing from the table, such as 21 before Lollipop, gives 0.
     */
    public int getCurrentIconResId() {
        TouchMeApplication app = TouchMeApplication.getInstance();
        int resId;

        switch (getActionType()) {
            case 2:
                resId = AppSettings.getInstance().isFlashlightOn()
                        ? R.drawable.ic_flashlight
                        : R.drawable.ic_flashlight_off;
                break;

            case 12: {
                int state = AppSettings.getInstance().getRingerMode(app);
                if (state == AudioManager.RINGER_MODE_SILENT) {
                    resId = R.drawable.ic_volume_off_white;
                } else if (state == AudioManager.RINGER_MODE_VIBRATE) {
                    resId = R.drawable.ic_vibration_white;
                } else {
                    resId = R.drawable.ic_volume_up_white;
                }
                break;
            }

            default:
                resId = iconResIds.get(actionType);
                break;
        }

        return resId;
    }

    /**
     * Runs the type's effect, then saves a record built from the type number: QuickSettingRecord
     * for types 7 to 15, MainGridUiRecord for the others handled here except 23, which saves none.
     * Cases that change state shown in the grid call refreshGrid afterwards. Types with no case,
     * such as 1 and 6, do nothing.
     */
    @Override
    public void execute(Context context) {
        switch (actionType) {
            // The flashlight state drives both getCurrentIconResId and isActive, so the grid is
            // refreshed after the toggle.
            case 2: {
                AppSettings.getInstance().toggleFlashlight(context);
                MainPopupController.getInstance().refreshGrid();

                new MainGridUiRecord(2).saveReport();
                break;
            }

            // The record is saved even when showNotificationPanel shows its guide dialog instead
            // of the panel.
            case 3:
                showNotificationPanel(context);

                new MainGridUiRecord(3).saveReport();
                break;

            case 4:
                // The dialog appears while the service is not enabled, and the back key is sent
                // through the service otherwise. No report is saved on the dialog path.
                if (AccessibilityPermissionHelper.shouldShowAccessibilityGuide()) {
                    CommonDialog dialog = new CommonDialog(context);
                    dialog.setTitle(R.string.activate_back_key_title);
                    dialog.setMessage(R.string.activate_back_key_message);
                    dialog.setPositiveButton(new AccessibilitySettingsClickListener(this),
                            R.string.activate, true);
                    dialog.show();
                    dialog.setNegativeButton(new BackKeyCancelClickListener(this),
                            R.string.cancel, false);
                    MainPopupController.getInstance().hideIfShowing();
                } else {
                    ShortcutServiceLauncher.startServiceAction("action_back");

                    new MainGridUiRecord(4).saveReport();
                }
                break;

            case 5:
                IntentUtils.goHome(context);

                new MainGridUiRecord(5).saveReport();
                break;

            // Reads the current Wi-Fi state, sets the opposite, then refreshes the grid so the
            // active look follows.
            case 7:
                if (!AppSettings.getInstance().isWifiEnabled(context)) {
                    AppSettings.getInstance().enableWifi(context);
                } else {
                    AppSettings.getInstance().disableWifi(context);
                }
                MainPopupController.getInstance().refreshGrid();

                new QuickSettingRecord(7).saveReport();
                break;

            case 8:
                if (!AppSettings.getInstance().isBluetoothEnabled(context)) {
                    AppSettings.getInstance().enableBluetooth(context);
                } else {
                    AppSettings.getInstance().disableBluetooth(context);
                }
                MainPopupController.getInstance().refreshGrid();

                new QuickSettingRecord(8).saveReport();
                break;

            // Location is not toggled here; only the settings screen opens, while isActive still
            // reports the GPS state.
            case 9:
                AppSettings.getInstance().openLocationSettings(context);

                new QuickSettingRecord(9).saveReport();
                break;

            // Reloads the popup's shortcut set instead of changing a device setting, yet its
            // record is still a QuickSettingRecord.
            case 10:
                MainPopupController.getInstance().reloadShortcuts();

                new QuickSettingRecord(10).saveReport();
                break;

            case 11: {
                boolean rotate = AppSettings.getInstance().isAutoRotationEnabled(context);
                AppSettings.getInstance().setAutoRotation(context, !rotate);
                MainPopupController.getInstance().refreshGrid();

                new QuickSettingRecord(11).saveReport();
                break;
            }

            // Cycles the ringer: normal, or any other mode, goes to vibrate, vibrate goes to
            // silent, and silent goes back to normal. For example, a phone in vibrate becomes
            // silent, and getLabel then returns the mute label.
            case 12: {
                int state = AppSettings.getInstance().getRingerMode(context);
                if (state == AudioManager.RINGER_MODE_SILENT) {
                    AppSettings.getInstance().setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                } else if (state == AudioManager.RINGER_MODE_VIBRATE) {
                    AppSettings.getInstance().setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                } else {
                    AppSettings.getInstance().setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                }
                MainPopupController.getInstance().refreshGrid();

                new QuickSettingRecord(12).saveReport();
                break;
            }

            // No refreshGrid follows the volume steps, since the icons and active state of types
            // 13 and 14 don't depend on the volume.
            case 13:
                AppSettings.getInstance().increaseVolume(context);

                new QuickSettingRecord(13).saveReport();
                break;

            case 14:
                AppSettings.getInstance().decreaseVolume(context);

                new QuickSettingRecord(14).saveReport();
                break;

            case 15:
                AppSettings.getInstance().toggleAutoSync();
                MainPopupController.getInstance().refreshGrid();

                new QuickSettingRecord(15).saveReport();
                break;

            case 16:
                AppSettings.getInstance().openDialer(context);

                new MainGridUiRecord(16).saveReport();
                break;

            case 17:
                AppSettings.getInstance().openSms(context);

                new MainGridUiRecord(17).saveReport();
                break;

            case 18:
                AppSettings.getInstance().openBrowser(context);

                new MainGridUiRecord(18).saveReport();
                break;

            case 19:
                AppSettings.getInstance().openCamera(context);

                new MainGridUiRecord(19).saveReport();
                break;

            // The listener is set before boost() is called, so it is in place for any result the
            // boost reports.
            case 20:
                BoostHelper.getInstance().setListener(new BoostResultCallback(this));
                // Stores whether the boost was refused; animateLaunch reads this flag to decide
                // whether to play the animation.
                boostRefused = !BoostHelper.getInstance().boost();

                new MainGridUiRecord(20).saveReport();
                break;

            // Screenshot runs only on Lollipop and later. On older releases this case does nothing
            // and saves no record, matching the tables that leave type 21 out there.
            case 21:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppSettings.getInstance().takeScreenshot(context);

                    new MainGridUiRecord(21).saveReport();
                }
                break;

            case 22:
                AppSettings.getInstance().lockScreen(context);

                new MainGridUiRecord(22).saveReport();
                break;

            // Opens AssistSettingPage in a fresh task: NEW_TASK lets a non-activity context start
            // it, and CLEAR_TASK drops any activities already in that task. No record is saved for
            // this type.
            case 23: {
                Intent intent = new Intent(context, AssistSettingPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                IntentUtils.startActivitySafely(context, intent);
                break;
            }
        }
    }

    /**
     * Show notification panel safely.
     */
    private void showNotificationPanel(Context context) {
        // Needs notification listener access. Without it, the user gets a guide dialog whose
        // positive button opens the listener settings.
        if (DeviceInfo.isNotificationListenerEnabled()) {
            Throwable error = null;
            try {
                // StatusBarManager is not public API, so it is reached by reflection on the
                // "statusbar" service. JELLY_BEAN_MR1 and later name the method
                // expandNotificationsPanel, and older releases name it expand.
                Object statusBarService = context.getSystemService("statusbar");
                Class<?> cls = Class.forName("android.app.StatusBarManager");
                Method m;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    m = cls.getMethod("expandNotificationsPanel");
                } else {
                    m = cls.getMethod("expand");
                }
                // Only these four reflection exceptions are caught; any other runtime exception
                // from this block propagates to execute.
                m.invoke(statusBarService);
            } catch (ClassNotFoundException |
                    NoSuchMethodException |
                    IllegalAccessException |
                    InvocationTargetException e) {
                error = e;
            }

            // The service is asked to open the panel only when reflection failed and the service
            // is enabled.
            if (error != null && !AccessibilityPermissionHelper.shouldShowAccessibilityGuide()) {
                ShortcutServiceLauncher.startServiceAction(
                        "action_notification");
            }
        } else {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(R.string.monitor_notification_guide_title);
            dialog.setMessage(R.string.monitor_notification_guide_message);
            dialog.setPositiveButton(new NotificationGuideClickListener(this, context),
                    R.string.activate, true);
            dialog.setNegativeButton(new NotificationCancelClickListener(this),
                    R.string.cancel, false);
            dialog.show();
        }
    }

    /**
     * Returns false for the types listed, including back (4) and boost (20). Every other type,
     * such as 3 or 16, keeps the base default of true.
     */
    @Override
    public boolean isPlainAction() {
        switch (getActionType()) {
            case 2:
            case 11:
            case 7:
            case 8:
            case 10:
            case 15:
            case 12:
            case 13:
            case 14:
            case 4:
            case 20:
                return false;
        }
        return super.isPlainAction();
    }

    /**
     * Types 2, 7, 8, 9, 11 and 15 report live device state, read through the application context
     * on each call. All others report the base default, true.
     */
    @Override
    public boolean isActive() {
        boolean active;
        Context context = TouchMeApplication.getInstance();
        switch (getActionType()) {
            case 2:
                active = AppSettings.getInstance().isFlashlightOn();
                break;

            case 7:
                active = AppSettings.getInstance().isWifiEnabled(context);
                break;

            case 8:
                active = AppSettings.getInstance().isBluetoothEnabled(context);
                break;

            case 9:
                active = AppSettings.getInstance().isGpsEnabled(context);
                break;

            case 11:
                active = AppSettings.getInstance().isAutoRotationEnabled(context);
                break;

            case 15:
                active = AppSettings.getInstance().isAutoSyncEnabled();
                break;

            default:
                active = super.isActive();
                break;
        }

        return active;
    }

    @Override
    public boolean isBackKey() {
        return getActionType() == 4;
    }

    /**
     * Only boost (type 20) animates, yet animateLaunch still returns null for it when the last
     * boost was refused.
     */
    @Override
    public boolean isAnimated() {
        boolean animated;
        switch (getActionType()) {
            case 20:
                animated = true;
                break;

            default:
                animated = super.isAnimated();
                break;
        }
        return animated;
    }

    /**
     * Builds the boost launch animation. The icon view is placed over the grid item's background
     * and the popup is made transparent, then four steps play in order: shake, stretch, fly
     * upward, and popup fade-in. Returns null for other types and for a refused boost.
     */
    @Override
    public Animator animateLaunch(View popupView, ImageView iconView) {
        Animator animator;
        switch (getActionType()) {
            case 20: {
                if (boostRefused) {
                    animator = null;
                    break;
                }
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(getCurrentIconResId());
                View background = popupView.findViewById(R.id.imgGridItem);
                int[] location = new int[2];
                // The position that ScreenUtils reports for imgGridItem becomes the icon's start
                // point, so the icon first appears over that view.
                ScreenUtils.getLocationRelativeTo(background, null, location);
                int x = location[0];
                int y = location[1];
                iconView.setX(x);
                iconView.setY(y);
                // The popup becomes visible again only through the final alpha step, so if the set
                // is cancelled before that step the popup stays transparent.
                popupView.setAlpha(0);

                AnimatorSet animatorSet = new AnimatorSet();
                animator = animatorSet;
                // One dp in pixels, used as the half-width of the shake.
                float offsetPx = ScreenUtils.dpToPx(TouchMeApplication.getInstance(), 1);
                ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(iconView, "translationX",
                        x - offsetPx, x, x + offsetPx, x);
                // A repeat count of 10 plays the 100 ms shake 11 times, about 1.1 s before the
                // stretch starts.
                shakeAnim.setRepeatCount(10);
                shakeAnim.setDuration(100);
                // scaleY runs from 0.7 to 1.3 over 100 ms. PivotAnimatorListener moves the pivot
                // to the bottom as it starts, so the icon stretches upward.
                ObjectAnimator pivotAnim = ObjectAnimator.ofFloat(iconView, "scaleY", 0.7f, 1.3f);
                pivotAnim.addListener(new PivotAnimatorListener(this, iconView));
                pivotAnim.setDuration(100);
                // Targets y minus the screen's long side. For example, with y = 800 and a long
                // side of 1920 px, translationY ends at -1120 after 500 ms.
                ObjectAnimator flyAnim = ObjectAnimator.ofFloat(iconView, "translationY",
                        y - DeviceInfo.getScreenLongSide(TouchMeApplication.getInstance()));
                flyAnim.setDuration(500);
                // When the fly step ends, the icon is reset and hidden before the popup fades back
                // in.
                flyAnim.addListener(new ImageResetAnimatorListener(this, iconView));
                animatorSet.playSequentially(
                        shakeAnim, pivotAnim, flyAnim, ObjectAnimator.ofFloat(popupView, "alpha", 0, 1));
                break;
            }

            default:
                animator = super.animateLaunch(popupView, iconView);
                break;
        }
        return animator;
    }

}
