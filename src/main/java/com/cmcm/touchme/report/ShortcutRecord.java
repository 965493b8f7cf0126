/*
 * Builds a TouchMe_Shortcut Parse object for one shortcut action at schema version 1: an operation
 * code, a title, a position id and, when a component is given, its package and class names.
 * ReportBase.saveReport uploads it.
 */
package com.cmcm.touchme.report;

import android.content.ComponentName;

import com.parse.ParseObject;

public class ShortcutRecord extends ReportBase {
    private ParseObject record;

    /**
     * componentName must be non-null, since both of its names are read here.
     */
    public ShortcutRecord(int operation, int posId, String title, ComponentName componentName) {
        record = new ParseObject("TouchMe_Shortcut");
        record.put("operation", operation);
        record.put("title", title);
        record.put("posId", posId);
        record.put("package_name", componentName.getPackageName());
        record.put("class_name", componentName.getClassName());
        // version
        record.put("ver", 1);
    }

    public ShortcutRecord(int operation, int posId, String title) {
        record = new ParseObject("TouchMe_Shortcut");
        record.put("operation", operation);
        record.put("title", title);
        record.put("posId", posId);
        // version
        record.put("ver", 1);
    }

    @Override
    protected ParseObject getRecord() {
        return record;
    }

}
