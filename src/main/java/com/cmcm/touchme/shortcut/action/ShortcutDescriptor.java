package com.cmcm.touchme.shortcut.action;

/**
 * Shortcut descriptor.
 */
public interface ShortcutDescriptor {

    /**
     * The popup page mode that the action opens.
     */
    int getPageMode();

    /**
     * A resource id for the icon.
     */
    int getIconResId();

}
