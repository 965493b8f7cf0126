/*
 * Rebuilds a quick-settings action from JSON, restoring only its title resource name. A new action
 * is always returned, and a missing, null or unreadable name is stored as an empty string, which
 * clears the title id and label.
 */
package com.cmcm.touchme.shortcut.action;

import org.json.JSONException;
import org.json.JSONObject;

final class QuickSettingsActionCreator implements ActionCreator {
    @Override
    public ShortcutAction createFromJson(JSONObject jsonObj) {
        return parseQuickSettings(jsonObj);
    }

    public QuickSettingsAction parseQuickSettings(JSONObject jsonObj) {
        QuickSettingsAction action = new QuickSettingsAction();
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
