/*
 * Callback run by ShortcutManager.saveShortcut after each saved shortcut, while the manager's lock
 * is held.
 */
package com.cmcm.touchme.shortcut;

public interface ShortcutListener {
    public void onShortcutsChanged();
}
