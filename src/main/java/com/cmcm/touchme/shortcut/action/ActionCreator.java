package com.cmcm.touchme.shortcut.action;

import org.json.JSONObject;

/**
 * A shortcut action creator.
 */
public interface ActionCreator<T extends ShortcutAction> {

    /**
     * May return null when the JSON lacks the required fields.
     */
    T createFromJson(JSONObject jsonObj);

}
