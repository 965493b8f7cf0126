/*
 * Package-private reader for two ConfigStore entries: the last exception scan time in milliseconds
 * and the text of the previous exceptions.
 */
package com.alterel.exception;

import android.text.TextUtils;

import com.alterel.runtime.ConfigStore;

import java.util.ArrayList;
import java.util.List;

class ExceptionStore {
    final ExceptionManager owner;

    ExceptionStore(ExceptionManager manager) {
        owner = manager;
    }

    public long getScanTime() {
        return ConfigStore.getInstance().getLong("mem_exception_scantime", 0);
    }

    public List<ProcessException> getPrevExceptions() {
        String oldValue = ConfigStore.getInstance().getString("mem_exception_prev", "");
        // A missing or empty stored string yields null rather than an empty list.
        if (TextUtils.isEmpty(oldValue)) {
            return null;
        }

        return parseExceptions(oldValue);
    }

    private List<ProcessException> parseExceptions(String text) {
        return new ArrayList<ProcessException>();
    }
}
