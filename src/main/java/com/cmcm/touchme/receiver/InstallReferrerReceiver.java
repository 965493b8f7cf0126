/*
 * Records where the app install came from by handling the install-referrer broadcast on a worker
 * thread. onReceive hands the intent to an InstallReferrerTask, whose run calls handleReferrer.
 * That method extracts the utm_source value, saves it as an InstallRecord and stores the current
 * time under pref_key_install_time, and that stored time is also the flag showing a report was
 * already made.
 */
package com.cmcm.touchme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.touchme.report.InstallRecord;
import com.cmcm.touchme.util.Prefs;

public class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        // The parsing and preference work runs on a new thread, not on the thread that delivered
        // the broadcast.
        Thread thread = new Thread(new InstallReferrerTask(this, intent));
        thread.setName("InstallReferrerReceiver:onReceive");
        thread.start();
	}

    final void handleReferrer(Intent intent) {
        String action = intent.getAction();
        if (action == null || !TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) return;
        try {
            String referrer = intent.getStringExtra("referrer");
            long installTime = Prefs.getInstance().getLong("pref_key_install_time", 0L);
            boolean isReported = false;
            // For "utm_source=abc&utm_medium=x" the first parameter matches and "abc" is saved. A
            // missing referrer extra makes split throw, and the catch below logs it.
            for (String param : referrer.split("&")) {
                if (param.startsWith("utm_source=")) {
                    String source = param.substring("utm_source=".length());
                    Log.i("InstallReferrerReceiver", source);
                    if (installTime == 0L) {
                        new InstallRecord(source).saveReport();
                        Prefs.getInstance().putLong("pref_key_install_time", System.currentTimeMillis());
                    }
                    isReported = true;
                    break;
                }
            }
            // With no utm_source parameter the whole referrer string is recorded instead, again
            // only when no install time was stored yet.
            if (!isReported && installTime == 0L) {
                new InstallRecord(referrer).saveReport();
                Prefs.getInstance().putLong("pref_key_install_time", System.currentTimeMillis());
            }
        } catch (Exception e) {
            Log.e("InstallReferrerReceiver", e.toString());
        }
    }
}
