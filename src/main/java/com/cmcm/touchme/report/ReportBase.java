/*
 * Gives every report record a common upload path. A subclass supplies its Parse object through
 * getRecord, and saveReport stamps the device brand, model, OS release, a fixed app version 1010,
 * the device id, the SIM MCC/MNC and the locale tag onto it before saving in the background.
 */
package com.cmcm.touchme.report;

import android.os.Build;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.LocaleUtils;
import com.parse.ParseObject;

/**
 * This class save common properties to report.
 *
 */
public abstract class ReportBase {
    public void saveReport() {
        ParseObject record = getRecord();
        record.put(ReportField.Brand.toString(), Build.BRAND);
        record.put(ReportField.Model.toString(), Build.MODEL);
        record.put(ReportField.OS.toString(), Build.VERSION.RELEASE);
        record.put(ReportField.Version.toString(), 1010);
        record.put(ReportField.UUID.toString(), DeviceInfo.getDeviceId(TouchMeApplication.getInstance()));

        // A missing MCC/MNC or locale tag is stored as an empty string rather than null.
        String mccMnc = DeviceInfo.getSimMccMnc(TouchMeApplication.getInstance());
        record.put(ReportField.MCC.toString(), (mccMnc == null) ? "" : mccMnc);

        String localeTag = LocaleUtils.getLocaleTag();
        record.put(ReportField.Lang.toString(), (localeTag == null) ? "" : localeTag);

        record.saveInBackground(new ReportSaveCallback(this, record));
    }

    protected abstract ParseObject getRecord();
}
