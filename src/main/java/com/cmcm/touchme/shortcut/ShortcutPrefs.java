/*
 * Reads and writes shortcut-related flags in the shared Prefs store, each saved as a "true" or
 * "false" string under a fixed key.
 */
package com.cmcm.touchme.shortcut;

import com.cmcm.touchme.util.LazyValue;
import com.cmcm.touchme.util.Prefs;

public class ShortcutPrefs {

    private static LazyValue<ShortcutPrefs> instance = new ShortcutPrefsFactory();
    public static ShortcutPrefs getInstance() {
        return instance.getValue();
    }

    private Prefs prefs;

    ShortcutPrefs() {
        // Binds to the Prefs instance once, at construction.
        prefs = Prefs.getInstance();
    }

    public void setSerializeFromTitleRes(boolean serialize) {
        prefs.putBoolean("key_serialize_from_title_res", serialize);
    }

    public boolean isShowOneMoreMainPageAtFirstTime() {
        return prefs.getBoolean("key_show_one_more_main_page_at_first_time", false);
    }

    public void setShowOneMoreMainPageAtFirstTime(boolean isFirst) {
        prefs.putBoolean("key_show_one_more_main_page_at_first_time", isFirst);
    }

    public boolean shouldPromptOneMoreMainPage() {
        // Defaults to true until dismissOneMoreMainPagePrompt stores false, whereas the first-time
        // page flag defaults to false.
        return prefs.getBoolean("key_prompt_one_more_main_page", true);
    }

    public void dismissOneMoreMainPagePrompt() {
        prefs.putBoolean("key_prompt_one_more_main_page", false);
    }

}
