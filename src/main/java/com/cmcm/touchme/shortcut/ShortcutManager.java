/*
 * Keeps the in-memory map of shortcuts by id. It creates empty enabled shortcuts on demand and
 * fills the 18 slots, ids 0 to 17, from stored preferences. Every method is synchronized on the
 * manager.
 */
package com.cmcm.touchme.shortcut;

import android.util.SparseArray;

import com.cmcm.touchme.util.LazyValue;

import java.util.ArrayList;
import java.util.List;

public class ShortcutManager {

    private static LazyValue<ShortcutManager> instance = new ShortcutManagerFactory();
    public static ShortcutManager getInstance() {
        return instance.getValue();
    }

    private SparseArray<Shortcut> shortcuts = new SparseArray<Shortcut>();

    private List<ShortcutListener> listeners;

    ShortcutManager() {
    }

    public synchronized void addListener(ShortcutListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<ShortcutListener>();
            }
            listeners.add(listener);
        }
    }

    public synchronized void saveShortcut(Shortcut shortcut) {
        shortcuts.put(shortcut.getId(), shortcut);
        // Listeners are called synchronously while the lock is held, after the entry is both
        // cached and persisted.
        ShortcutHelper.save(shortcut);

        if (listeners != null) {
            for (ShortcutListener listener : listeners) {
                listener.onShortcutsChanged();
            }
        }
    }

    public synchronized Shortcut getShortcut(int id) {
        if (id < 0) {
            throw new IllegalArgumentException("The shortcut id is invalid: " + id);
        }
        Shortcut shortcut = shortcuts.get(id);
        // Unknown ids get an uninitialized placeholder that is cached, so later calls return the
        // same object.
        if (shortcut == null) {
            shortcut = Shortcut.create(id, true);
            shortcuts.put(id, shortcut);
        }
        return shortcut;
    }


    public synchronized SparseArray<Shortcut> getAllShortcuts() {
        // Stored shortcuts are loaded only while the map is empty, and the gaps are then filled,
        // so this happens at most once. An earlier getShortcut or saveShortcut call that adds an
        // entry keeps the stored slots from being read.
        if (shortcuts.size() == 0) {
            shortcuts = ShortcutHelper.loadAll(18);
        }
        for (int i = 0; i < 18; i++) {
            if (shortcuts.get(i) == null) {
                getShortcut(i);
            }
        }
        return shortcuts;
    }
}
