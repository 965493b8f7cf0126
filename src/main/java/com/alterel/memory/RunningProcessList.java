package com.alterel.memory;

import android.content.Context;

import com.alterel.activitymanagerhelper.ProcessMemoryQuery;
import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

import java.util.List;

/**
 * Static helper for listing the running processes.
 */
public class RunningProcessList {

    /**
     * Get a list of running processes.
     *
     * @param ctx Context of the application requesting the list (a null value is logged).
     * @return Running processes represented by RunningAppProcessInfo
     */
    public static List<RunningAppProcessInfo> getRunningProcesses(Context ctx) {
        // A null context is only logged here and is still passed on to the query.
        NullLogger.logIfNull(ctx, "ctx");

        ProcessMemoryQuery query = new ProcessMemoryQuery();
        return query.query(ctx);
    }

}
