package com.cmcm.touchme;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Locks the screen through the device admin receiver when it is active; otherwise asks the user
 * to make it active. Shows nothing of its own.
 */
public class RequestLockScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicePolicyManager policyManager =
                (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName deviceAdmin = new ComponentName(this, TouchMeDeviceAdminReceiver.class);
        // lockNow needs the receiver to be an active admin, so it is only called when it is.
        if (policyManager.isAdminActive(deviceAdmin)) {
            policyManager.lockNow();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            startActivity(intent);
        }
        // Finishes in both branches right away. When the admin screen is opened, this call does
        // not lock; a later one does once the user has agreed.
        finish();
    }
}
