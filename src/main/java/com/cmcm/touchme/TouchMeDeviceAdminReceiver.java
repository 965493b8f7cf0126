/*
 * Device-admin receiver with no overrides, so every callback keeps DeviceAdminReceiver's default
 * behavior.
 */
package com.cmcm.touchme;

import android.app.admin.DeviceAdminReceiver;

public class TouchMeDeviceAdminReceiver extends DeviceAdminReceiver {
}
