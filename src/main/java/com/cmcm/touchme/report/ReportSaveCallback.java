package com.cmcm.touchme.report;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

/**
 * Callback when save {@link com.parse.ParseObject} in background.
 *
 */
class ReportSaveCallback implements SaveCallback {
    /**
     * Held so the record and its owner stay reachable until the background save finishes.
     */
    final ReportBase owner;
    final ParseObject record;

    ReportSaveCallback(final ReportBase aOwner, final ParseObject aRecord) {
        owner = aOwner;
        record = aRecord;
    }

    @Override
    public void done(final ParseException e) {
        // Called for both success and failure; on success the exception is null.
        onSaveError(e);
    }

    /**
     * Does nothing, so save failures are silently dropped.
     */
    public void onSaveError(ParseException e) {
        return;
    }
}
