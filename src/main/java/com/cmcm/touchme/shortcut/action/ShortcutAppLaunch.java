/*
 * Launches a given activity component as a shortcut action of type 0. The Intent is built once in
 * the constructor with FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a
 * non-Activity context. execute may add FLAG_ACTIVITY_CLEAR_TASK for listed packages, starts the
 * activity and saves a launch record. writeToJson stores the package and class names after the
 * parent's fields.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cmcm.touchme.report.MainGridUiRecord;
import com.cmcm.touchme.util.AppUtils;
import com.cmcm.touchme.util.IntentUtils;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutAppLaunch extends ShortcutAction {

    private Intent intent;
    private ComponentName component;
    /**
     * Packages whose launch also clears any existing task; checked against the component's package
     * name in applyClearTaskFlag.
     */
    private static HashSet<String> forcedNewTaskPackages = new HashSet<String>(
            Arrays.asList("com.google.android.GoogleCamera"));

    public ShortcutAppLaunch(ComponentName component) {
        intent = new Intent();
        intent.setComponent(component);

        this.component = component;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public void execute(Context context) {
        if (this.intent != null) {
            applyClearTaskFlag();
            // IntentUtils handles the actual start; this method does not catch anything itself.
            IntentUtils.startActivitySafely(context, intent);
        }

        // The record is saved even when intent is null; getComponent() would then throw, but the
        // constructor always sets intent.
        MainGridUiRecord launchAppRecord = new MainGridUiRecord(
                0, this.intent.getComponent());
        launchAppRecord.saveReport();
    }

    /**
     * addFlags ORs bits into the intent, so calling this on every execute adds nothing new after
     * the first time.
     */
    private void applyClearTaskFlag() {
        if (intent.getComponent() != null) {
            String pkgToCheck = intent.getComponent().getPackageName();
            if (forcedNewTaskPackages.contains(pkgToCheck)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    @Override
    public String getLabel() {
        // The label is looked up by package name only, so two activities of one app give the same
        // label.
        return AppUtils.getAppLabel(component.getPackageName());
    }

    public ComponentName getComponent() {
        return component;
    }

    @Override
    public void writeToJson(JSONObject json) {
        // The parent's fields are written first and these keys are added to the same object.
        super.writeToJson(json);
        try {
            json.put("shortcut_action_type", getActionType());
            if (intent != null && intent.getComponent() != null) {
                ComponentName component = intent.getComponent();
                json.put("shortcut_app_package", component.getPackageName());
                json.put("shortcut_app_class", component.getClassName());
            }
        } catch (JSONException e) {
        }
    }

    public static final ActionCreator<ShortcutAppLaunch> CREATOR =
            new AppLaunchActionCreator();

}
