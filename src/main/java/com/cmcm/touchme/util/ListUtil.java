package com.cmcm.touchme.util;

import android.util.SparseArray;

import com.cmcm.touchme.shortcut.Shortcut;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies shortcut collections into new lists, so that reordering a copy leaves the source alone.
 */
public class ListUtil {
    /**
     * The values in key order.
     */
    public static List<Shortcut> copyOf(SparseArray<Shortcut> shortcuts) {
        // A SparseArray's index order is ascending key order, so the list follows the keys.
        List<Shortcut> list = new ArrayList<Shortcut>(shortcuts.size());
        for (int i = 0; i < shortcuts.size(); i++) {
            list.add(shortcuts.valueAt(i));
        }
        return list;
    }

    public static List<Shortcut> copyList(List<Shortcut> shortcuts) {
        // A shallow copy: the Shortcut objects are shared with the source.
        return new ArrayList<Shortcut>(shortcuts);
    }

    /**
     * Same as copyList.
     */
    public static List<Shortcut> toList(List<Shortcut> shortcuts) {
        return copyList(shortcuts);
    }
}
