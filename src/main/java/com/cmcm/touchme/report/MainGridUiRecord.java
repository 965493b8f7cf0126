/*
 * Builds TouchMe_MainGridUI Parse objects at schema version 2, optionally with an operation code
 * and the package and class of a component; ReportBase.saveReport then adds the shared fields and
 * uploads them.
 */
package com.cmcm.touchme.report;

import android.content.ComponentName;

import com.parse.ParseObject;

public class MainGridUiRecord extends ReportBase {

    private ParseObject record;

    /**
     * Stores no operation key, only the version.
     */
    @Deprecated
    public MainGridUiRecord() {
        record = new ParseObject("TouchMe_MainGridUI");
        record.put("ver", 2);
    }

    public MainGridUiRecord(int operation){
        record = new ParseObject("TouchMe_MainGridUI");
        record.put("operation", operation);
        record.put("ver", 2);
    }

    /**
     * componentName must be non-null, because its names are read at once.
     */
    public MainGridUiRecord(int operation, ComponentName componentName) {
        record = new ParseObject("TouchMe_MainGridUI");
        record.put("operation", operation);
        record.put("package_name", componentName.getPackageName());
        record.put("class_name", componentName.getClassName());
        record.put("ver", 2);
    }

    @Override
    protected ParseObject getRecord() {
       return record;
    }

}
