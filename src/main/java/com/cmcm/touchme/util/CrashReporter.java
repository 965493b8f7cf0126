/*
 * Starts Crashlytics crash reporting through Fabric with one shared, enabled Crashlytics instance.
 * It then tags reports with build time and build type keys, which go through the instance Fabric
 * has registered.
 */
package com.cmcm.touchme.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class CrashReporter {

    private static Crashlytics crashlytics =
            new Crashlytics.Builder().core(
                    new CrashlyticsCore.Builder().disabled(false).build()
            ).build();

    public static void initCrashReporting(Context context) {
        Fabric.with(context, crashlytics);
        Crashlytics.getInstance().core.setString(
                "build_time", "2016-03-25T10:59Z");
        Crashlytics.getInstance().core.setString(
                "build_type", "release");
    }
}
