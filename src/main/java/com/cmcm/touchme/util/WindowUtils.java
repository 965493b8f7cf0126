package com.cmcm.touchme.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    /**
     * TYPE_SYSTEM_ALERT unless the device is MIUI V5-V7 lacking popup permission; then TYPE_TOAST
     * unless auto-start settings are needed, in which case the type is left unchanged.
     */
    public static void applyWindowType(Window window) {
        if (window != null) {
            final boolean ableToApplyWindowType =
                    !((DeviceInfo.isMiuiV5()
                            || DeviceInfo.isMiuiV6()
                            || DeviceInfo.isMiuiV7())
                            && DeviceInfo.lacksPopupPermission());
            if (ableToApplyWindowType) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else if (!DeviceInfo.needsAutoStartSettings()) {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
    }

    public static void setWindowSize(Window window, int w, int h) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.width  = w;
            // h of 0 keeps the current height; w is always applied.
            params.height = h == 0 ? params.height : h;
            window.setAttributes(params);
        }
    }
}
