/*
 * Rebuilds an app-launch shortcut from its JSON form by reading a package name and a class name
 * into a ComponentName. When either key is missing or null, or a read fails, the result is null
 * rather than an action.
 */
package com.cmcm.touchme.shortcut.action;

import android.content.ComponentName;

import org.json.JSONException;
import org.json.JSONObject;

final class AppLaunchActionCreator implements ActionCreator {
    @Override
    public ShortcutAction createFromJson(JSONObject jsonObj) {
        return parseAppLaunch(jsonObj);
    }

    public ShortcutAppLaunch parseAppLaunch(JSONObject jsonObj) {
        ComponentName appCom = null;
        if (!jsonObj.isNull("shortcut_app_package") && !jsonObj.isNull("shortcut_app_class")) {
            try {
                String comPackage = jsonObj.getString("shortcut_app_package");
                String comClass = jsonObj.getString("shortcut_app_class");
                appCom = new ComponentName(comPackage, comClass);
            } catch (JSONException e) {
                // Ignore
            }
        }

        // A null here covers both absent keys and a JSONException caught above.
        if (appCom != null) {
            return new ShortcutAppLaunch(appCom);
        } else {
            return null;
        }
    }
}
