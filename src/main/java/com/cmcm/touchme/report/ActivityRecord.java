/*
 * Builds a TouchMe_activity Parse object marking one activity event, stamped with the current
 * local time as text and schema version 3; ReportBase.saveReport adds the shared fields and
 * uploads it.
 */
package com.cmcm.touchme.report;

import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActivityRecord extends ReportBase {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ParseObject record;

    public ActivityRecord() {
        record = new ParseObject("TouchMe_activity");
        record.put("activity", 1);
        dateFormat.setTimeZone(TimeZone.getDefault());
        String activeDate = dateFormat.format(new Date());
        record.put("ActiveTime", activeDate);
        record.put("ver", 3);
    }

    @Override
    protected ParseObject getRecord() {
        return record;
    }


}
