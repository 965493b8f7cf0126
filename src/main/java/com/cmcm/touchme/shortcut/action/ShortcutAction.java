/*
 * Base type for the popup's shortcuts. Subclasses supply the label, type and execute, and may
 * override the flag methods and animateLaunch, whose defaults describe a plain, active,
 * non-animated action. A title is kept both as a resource id and as a resource name, which the two
 * setters keep in step, and writeToJson stores the name. fromJson reverses this by loading the
 * class named in the JSON and asking its public static CREATOR to build the object.
 */
package com.cmcm.touchme.shortcut.action;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.util.ResourceUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shortcut action.
 */
public abstract class ShortcutAction {

    private String label;
    private int titleResId;
    private String titleResName;

    public abstract String getLabel();

    public abstract int getActionType();

    public abstract void execute(Context context);

    public boolean isPlainAction() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isBackKey() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }

    public Animator animateLaunch(View popupView, ImageView iconView) {
        return null;
    }

    public void setTitleResId(int resId) {
        // An id of 0 is stored, but the previous name and label stay untouched.
        titleResId = resId;
        if (titleResId != 0) {
            this.titleResName = ResourceUtils.getResourceName(titleResId);
            this.label = TouchMeApplication.getInstance().getString(titleResId);
        }
    }

    /**
     * The name is stored before the emptiness check, so a null name stays null. writeToJson then
     * puts null, which JSONObject treats as removing the key, and the creators read the missing
     * key back as an empty name.
     */
    public void setTitleResName(String resName) {
        this.titleResName = resName;
        if (!TextUtils.isEmpty(titleResName)) {
            titleResId = ResourceUtils.getStringResourceId(resName);
            label = TouchMeApplication.getInstance().getString(titleResId);
        } else {
            titleResId = 0;
            this.label = "";
        }
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getTitleResName() {
        return titleResName;
    }

    public void writeToJson(JSONObject jsonObj) {
        try {
            jsonObj.put("shortcut_action_type", getActionType());
            jsonObj.put("shortcut_action_class", getClass().getName());
            jsonObj.put("shortcut_title_res_name", getTitleResName());
        } catch (JSONException e) {
            // Ignore
        }
    }

    /**
     * Returns null when the class name is missing, or when the class or its CREATOR field can't be
     * found or read. The actionType argument plays no part in the lookup.
     */
    public static ShortcutAction fromJson(int actionType, JSONObject jsonObj) {
        try {
            String className = jsonObj.getString("shortcut_action_class");
            Class<?> actionClass = Class.forName(className);
            Field field = actionClass.getField("CREATOR");
            // Only a field declared with the raw ActionCreator type qualifies. getField also needs
            // the field to be public, and get(null) reads it as a static.
            if (field.getType() == ActionCreator.class) {
                return ((ActionCreator) field.get(null)).createFromJson(jsonObj);
            }
        } catch (JSONException | ClassNotFoundException | NoSuchFieldException
                | IllegalAccessException e) {
            // Ignore
        }

        return null;
    }

}
