package com.cmcm.touchme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes screen-off and configuration changes on to SysEventMonitorService, with the extras its
 * onStartCommand reads.
 */
class SysEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SysEventMonitorService.class);
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            serviceIntent.putExtra("screen_state", false);
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            serviceIntent.putExtra("orientation_state",
                    context.getResources().getConfiguration().orientation);
        } else {
            return;
        }
        context.startService(serviceIntent);
    }
}
