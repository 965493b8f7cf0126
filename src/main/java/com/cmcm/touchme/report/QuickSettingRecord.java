/*
 * Builds a TouchMe_QuickSetting Parse object with one caller-supplied operation code at schema
 * version 1; ReportBase.saveReport adds the shared fields and uploads it.
 */
package com.cmcm.touchme.report;

import com.parse.ParseObject;

/**
 * Use this record type to add properties.
 *
 */
public class QuickSettingRecord extends ReportBase {
    private ParseObject record;


    public QuickSettingRecord(int operation) {
        record = new ParseObject("TouchMe_QuickSetting");
        record.put("operation", operation);
        // version
        record.put("ver", 1);
    }

    @Override
    protected ParseObject getRecord() {
        return record;
    }
}
