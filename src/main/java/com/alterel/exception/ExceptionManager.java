/*
 * Process-wide lazy singleton that returns the previously recorded process exceptions, but only
 * while the last scan time kept by its ExceptionStore is recent. Both values are read through that
 * store.
 */
package com.alterel.exception;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ExceptionManager {
    private static ExceptionManager instance = null;

    private ExceptionStore store = new ExceptionStore(this);
    private Context context = null;
    private List<ProcessException> cache = new ArrayList<ProcessException>();

    public static ExceptionManager getInstance() {
        if (instance == null) {
            instance = new ExceptionManager();
        }

        return instance;
    }

    public List<ProcessException> getExceptions() {
        long scanTime = store.getScanTime();

        // 15 * 60 * 1000 = 900000 ms; the store's default scan time of 0 always counts as stale
        // and gives null.
        if (System.currentTimeMillis() - scanTime >= 15 * 60 * 1000) {
            return null;
        }

        return store.getPrevExceptions();
    }

    private ExceptionManager() {
        context = com.alterel.runtime.AppContext.getInstance().getContext();
    }
}
