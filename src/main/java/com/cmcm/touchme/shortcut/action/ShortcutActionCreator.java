/*
 * Rebuilds a ShortcutBasicAction from JSON. The integer action type is required, and without it
 * the result is null. The title resource name is optional and becomes an empty string when it is
 * missing, null or unreadable.
 */
package com.cmcm.touchme.shortcut.action;

import org.json.JSONException;
import org.json.JSONObject;

final class ShortcutActionCreator implements ActionCreator {
    @Override
    public ShortcutAction createFromJson(JSONObject jsonObj) {
        return parseBasicAction(jsonObj);
    }

    public ShortcutBasicAction parseBasicAction(JSONObject jsonObj) {
        // -1 marks a type that was absent or not an int. A stored value of -1 is treated the same
        // way and also yields null.
        int actionType = -1;
        if (!jsonObj.isNull("shortcut_action_type")) {
            try {
                actionType = jsonObj.getInt("shortcut_action_type");
            } catch (JSONException e) {
                // Ignore
            }
        }
        ShortcutBasicAction action = (actionType != -1) ? new ShortcutBasicAction(actionType) : null;

        if (action != null) {
            if (!jsonObj.isNull("shortcut_title_res_name")) {
                try {
                    action.setTitleResName(jsonObj.getString("shortcut_title_res_name"));
                } catch (JSONException e) {
                    action.setTitleResName("");
                }
            } else {
                action.setTitleResName("");
            }
        }

        return action;
    }
}
