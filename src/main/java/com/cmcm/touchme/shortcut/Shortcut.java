/*
 * Holds one shortcut slot: its id, the action it runs, its icon source, and flags for whether the
 * slot has been set up and is enabled. The icon resource id and the label come from the action
 * when one is present. writeToJson and readFromJson keep the shortcut fields and the action's own
 * fields in one JSON object, and the action is rebuilt from its stored type.
 */
package com.cmcm.touchme.shortcut;

import android.content.ComponentName;

import com.cmcm.touchme.AppSettings;
import com.cmcm.touchme.NotificationMonitorService;
import com.cmcm.touchme.shortcut.action.ShortcutAction;
import com.cmcm.touchme.shortcut.action.ShortcutBasicAction;

import org.json.JSONException;
import org.json.JSONObject;

public class Shortcut{
    /**
     * -1 marks a shortcut with no slot; ShortcutHelper.keyFor gives no key for negative ids.
     */
    private int id = -1;
    private ComponentName componentName;
    private int iconResId = 0;
    private boolean initialized = false;
    private boolean enabled = true;
    private ShortcutAction action;
    private String iconUri;
    private int type = TYPE_DEFAULT;
    public static int TYPE_EMPTY = 0;
    public static int TYPE_ACTION = 1;
    public static int TYPE_DEFAULT = 2;

    private Shortcut(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return action != null ? action.getLabel() : "";
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public int getIconResId() {
        // Refreshes the cached id from a ShortcutBasicAction on every call, so the value written
        // to JSON follows the action's current icon.
        if (action instanceof ShortcutBasicAction) {
            iconResId = ((ShortcutBasicAction) action).getCurrentIconResId();
        }
        return iconResId;
    }

    public int getBadgeCount() {
        // A badge count is returned only for action type 3 when isJellyBeanMr2OrLater holds; every
        // other shortcut reports 0.
        if (action != null && action.getActionType() == 3 && AppSettings.getInstance().isJellyBeanMr2OrLater()) {
            return NotificationMonitorService.getPendingCount();
        }
        else {
            return 0;
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setAction(ShortcutAction action) {
        this.action = action;
        if (this.action instanceof ShortcutBasicAction) {
            iconResId = ((ShortcutBasicAction) this.action).getCurrentIconResId();
        }
    }

    public ShortcutAction getAction() {
        return action;
    }

    public void markInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public ComponentName getComponentName() {
        return this.componentName;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /******************** serialization ********************/

    public void writeToJson(JSONObject jo) {
        // A JSONException here is ignored, and the action's fields are still added to the same
        // object afterwards.
        try {
            jo.put("shortcut_id", getId());
            jo.put("shortcut_icon_uri", getIconUri());
            jo.put("shortcut_icon_res_id", getIconResId());
        } catch (JSONException e) {
        }
        if (action != null) {
            action.writeToJson(jo);
        }
    }

    public void readFromJson(JSONObject jo) {
        try {
            // shortcut_id is required: if it is missing, getInt throws and the rest of the read is
            // skipped. The icon resource id is not read back; it is restored only through
            // setAction when the action is a ShortcutBasicAction.
            setId(jo.getInt("shortcut_id"));
            if (!jo.isNull("shortcut_icon_uri")) {
                setIconUri(jo.getString("shortcut_icon_uri"));
            }
            if (!jo.isNull("shortcut_action_type")) {
                ShortcutAction action = ShortcutAction.fromJson(jo.getInt("shortcut_action_type"), jo);
                if (action != null) {
                    setAction(action);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The constructor and setEnabled are both private, so the enabled flag is fixed here when the
     * shortcut is created.
     */
    public static Shortcut create(int id, boolean enabled) {
        Shortcut ret = new Shortcut(id);
        ret.setEnabled(enabled);
        return ret;
    }

}
