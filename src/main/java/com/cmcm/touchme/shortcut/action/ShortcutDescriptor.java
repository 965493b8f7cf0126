package com.cmcm.touchme.shortcut.action;

/**
 * Shortcut descriptor.
 */
public interface ShortcutDescriptor {

    /**
     * A resource id for the label.
     */
    int getLabelResId();

    /**
     * A resource id for the icon.
     */
    int getIconResId();

}
