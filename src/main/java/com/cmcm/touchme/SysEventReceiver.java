package com.cmcm.touchme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes screen-off and rotations on to SysEventMonitorService, with the extras its
 * onStartCommand reads.
 */
class SysEventReceiver extends BroadcastReceiver {
    // A configuration change is passed on as a rotation only when the orientation differs.
    private int lastOrientation =
            TouchMeApplication.getInstance().getResources().getConfiguration().orientation;

    /**
     * Any action other than screen-off or a configuration change starts nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SysEventMonitorService.class);
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            serviceIntent.putExtra("screen_state", false);
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            int orientation = context.getResources().getConfiguration().orientation;
            // Night mode, font size and similar changes also send this broadcast, and are dropped
            // here.
            if (orientation == lastOrientation) {
                return;
            }
            // Stored before the service starts, so the same orientation is never passed on twice.
            lastOrientation = orientation;
            serviceIntent.putExtra("orientation_state", orientation);
        } else {
            return;
        }
        context.startService(serviceIntent);
    }
}
