/*
 * Builds a TouchMe_install_record Parse object with the install time, the given referrer and
 * schema version 2, for ReportBase.saveReport.
 */
package com.cmcm.touchme.report;

import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InstallRecord extends ReportBase {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ParseObject record;

    public InstallRecord(String referrer) {
        record = new ParseObject("TouchMe_install_record");

        // The time is written as a yyyy-MM-dd HH:mm:ss string in the device zone, and no zone
        // marker is stored.
        dateFormat.setTimeZone(TimeZone.getDefault());
        String activeDate = dateFormat.format(new Date());
        record.put("InstallTime", activeDate);
        record.put("Referrer", referrer);
        record.put("ver", 2);
    }

    @Override
    protected ParseObject getRecord() {
        return record;
    }
}
