/*
 * Makes the status and navigation bars translucent for an activity that asks for it, and sets
 * fitsSystemWindows on its content view so the layout stays clear of those bars. Both methods act
 * only when the provider is an Activity and the device runs KitKat or later.
 */
package com.cmcm.touchme.util;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.touchme.ui.ToastStateProvider;

public class SystemBarUtils {

    /**
     * set translucent system bars.
     *
     * @param provider tells which system bars should be translucent.
     */
    public static void setTranslucent(ToastStateProvider provider) {
        if (provider instanceof Activity && isKitKat()) {
            Window window = ((Activity) provider).getWindow();
            if (provider.isStatusBarTranslucent()) {
                // Passing the flag as both value and mask turns on just that flag and leaves other
                // window flags untouched.
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (provider.isNavigationBarTranslucent()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * apply view's fitsSystemWindows property when a translucent system bar is used.
     */
    public static void applyFitsSystemWindows(ToastStateProvider provider) {
        if (provider instanceof Activity && isKitKat()) {
            int viewId = provider.getContentViewId();
            if (viewId != 0) {
                // findViewById returns null until the content view is set, so calling this before
                // setContentView makes it do nothing.
                ViewGroup contentView = (ViewGroup) ((Activity) provider).findViewById(viewId);
                if (contentView != null && (provider.isStatusBarTranslucent() || provider.isNavigationBarTranslucent())) {
                    contentView.setFitsSystemWindows(true);
                }
            }
        }
    }

    /**
     * True on KitKat and every later release, not only KitKat.
     */
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}
