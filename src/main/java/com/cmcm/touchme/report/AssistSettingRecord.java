/*
 * Builds a TouchMe_AssistSettingPage Parse object carrying one caller-supplied operation code at
 * schema version 1, for ReportBase.saveReport to complete and upload.
 */
package com.cmcm.touchme.report;

import com.parse.ParseObject;

public class AssistSettingRecord extends ReportBase {

    private ParseObject record;

    public AssistSettingRecord(int operation) {
        record = new ParseObject("TouchMe_AssistSettingPage");
        record.put("operation", operation);
        // version
        record.put("ver", 1);
    }

    @Override
    protected ParseObject getRecord() {
        return record;
    }

}
