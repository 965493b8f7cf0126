/*
 * Rebuilds a recent-apps action from JSON, restoring only its title resource name. It always
 * returns a new action, and a missing, null or unreadable name becomes an empty string, leaving id
 * 0 and an empty label.
 */
package com.cmcm.touchme.shortcut.action;

import org.json.JSONException;
import org.json.JSONObject;

final class RecentAppActionCreator implements ActionCreator {
    @Override
    public ShortcutAction createFromJson(JSONObject jsonObj) {
        return parseRecentApp(jsonObj);
    }

    public RecentAppAction parseRecentApp(JSONObject jsonObj) {
        RecentAppAction action = new RecentAppAction();
        if (!jsonObj.isNull("shortcut_title_res_name")) {
            try {
                action.setTitleResName(jsonObj.getString("shortcut_title_res_name"));
            } catch (JSONException e) {
                action.setTitleResName("");
            }
        } else {
            action.setTitleResName("");
        }

        return action;
    }
}
