/*
 * Persists shortcuts as JSON strings in preferences, one key per id, and offers builders and
 * queries on top of ShortcutManager's map. Builders give a Shortcut an action and an icon and mark
 * it initialized. Through addShortcut the result goes to ShortcutManager.saveShortcut, which calls
 * save here. Lookups scan getAllShortcuts, which loads the stored slots when the map is empty.
 * loadIcon picks a placeholder, a drawable resource or an image loaded by URI.
 */
package com.cmcm.touchme.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cmcm.touchme.R;
import com.cmcm.touchme.shortcut.action.ShortcutAction;
import com.cmcm.touchme.shortcut.action.ShortcutAppLaunch;
import com.cmcm.touchme.shortcut.action.ShortcutBasicAction;
import com.cmcm.touchme.shortcut.action.ShortcutDescriptor;
import com.cmcm.touchme.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutHelper {
    /**
     * Shows nothing while loading and caches decoded images in memory only, not on disk.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

    public static String toJson(Shortcut shortcut) {
        JSONObject jo = new JSONObject();
        shortcut.writeToJson(jo);
        return jo.toString();
    }

    public static void save(Shortcut shortcut) {
        String key = keyFor(shortcut.getId());
        // An uninitialized shortcut clears its stored entry by writing null, so loadAll skips that
        // slot. With a negative id the key is null and Prefs.persist throws.
        if (!shortcut.isInitialized()) {
            Prefs.getInstance().putString(key, null);
        }
        else {
            String json = toJson(shortcut);
            // An initialized shortcut with a negative id has no key and is not written.
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)) {
                Prefs.getInstance().putString(key, json);
            }
        }
    }

    public static SparseArray<Shortcut> loadAll(int count) {
        SparseArray<Shortcut> shortcuts = new SparseArray<Shortcut>();
        // Slots are read by index key, but each shortcut is put in the array under the id found in
        // its JSON. Malformed JSON or a negative id leaves the slot out.
        for (int i = 0; i < count; i++) {
            String json = Prefs.getInstance().getString(keyFor(i), "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jo = new JSONObject(json);
                    if (!jo.isNull("shortcut_id")) {
                        Shortcut shortcut = Shortcut.create(jo.getInt("shortcut_id"), true);
                        shortcut.readFromJson(jo);
                        if (shortcut.getId() >= 0) {
                            shortcut.markInitialized();
                            shortcuts.put(shortcut.getId(), shortcut);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return shortcuts;
    }

    static private String keyFor(int id) {
        // For id 4 the key is "shortcut_id_4"; negative ids have no key.
        return id < 0 ? null : "shortcut_id_" + id;
    }


    public static void addShortcut(int id, int label, String iconUri, ShortcutAction action) {
        // Updates the manager's cached shortcut for id in place, then saves and persists it so
        // listeners are notified.
        ShortcutManager.getInstance()
                .saveShortcut(buildShortcut(id, label, iconUri, action, true));
    }


    public static void addShortcutWithComponent(int id, int label, String iconUri, ShortcutAction action, ComponentName component) {
        ShortcutManager.getInstance()
                .saveShortcut(buildShortcutWithComponent(id, label, iconUri, action, true, component));
    }


    public static Shortcut buildShortcutWithComponent(int id, int label, String iconUri, ShortcutAction action, boolean fromCache, ComponentName component) {
        Shortcut shortcut = buildShortcut(id, label, iconUri, action ,fromCache);
        shortcut.setComponentName(component);
        return shortcut;
    }

    /**
     * action must not be null, since its title resource is set unconditionally. With fromCache the
     * manager's instance for id is reused, and a negative id throws; otherwise a fresh disabled
     * shortcut is made. A nonzero resource id from a ShortcutBasicAction wins over iconUri. When
     * neither is available, the shortcut keeps whatever icon fields it already had.
     */
    public static Shortcut buildShortcut(int id, int label, String iconUri, ShortcutAction action, boolean fromCache) {
        Shortcut shortcut = null;
        if (fromCache) {
            shortcut = ShortcutManager.getInstance().getShortcut(id);
        } else {
            shortcut = Shortcut.create(id, false);
        }
        shortcut.setAction(action);
        action.setTitleResId(label);
        int iconId = 0;
        if (action instanceof ShortcutBasicAction) {
            iconId = ((ShortcutBasicAction) action).getCurrentIconResId();
        }
        if (iconId != 0) {
            shortcut.setIconResId(iconId);
        } else if (!TextUtils.isEmpty(iconUri)) {
            shortcut.setIconUri(iconUri);
        }
        shortcut.markInitialized();
        return shortcut;
    }

    /**
     * Returns true as soon as any shortcut has an action of the given type; placeholders carry no
     * action and never match.
     */
    public static boolean hasActionType(int type) {
        SparseArray<Shortcut> shortcuts = ShortcutManager.getInstance().getAllShortcuts();
        int sz = shortcuts.size();
        for (int i = 0; i < sz; i++) {
            final Shortcut shortcut = shortcuts.get(shortcuts.keyAt(i));
            ShortcutAction action = shortcut.getAction();
            if (action != null && action.getActionType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches ShortcutAppLaunch actions by component equality; a null component is never found.
     */
    public static boolean hasAppLaunch(ComponentName componentName) {
        if (componentName == null) return false;
        SparseArray<Shortcut> shortcuts = ShortcutManager.getInstance().getAllShortcuts();
        int sz = shortcuts.size();
        for (int i = 0; i < sz; i++) {
            final Shortcut shortcut = shortcuts.get(shortcuts.keyAt(i));
            ShortcutAction action = shortcut.getAction();
            if (action instanceof ShortcutAppLaunch
                    && componentName.equals(((ShortcutAppLaunch) action).getComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws on null arguments. A shortcut not yet set up shows the add icon. Otherwise a drawable
     * resource is used when getIconResId is nonzero, else the icon URI is loaded asynchronously
     * through ImageLoader with displayOptions.
     */
    public static void loadIcon(Context context, ImageView view, Shortcut shortcut) {
        if (context == null || view == null || shortcut == null) {
            throw new IllegalArgumentException("The parameters cannot be null.");
        }
        if (!shortcut.isInitialized()) {
            view.setImageResource(R.drawable.ic_add_white);
        }
        else if (shortcut.getIconResId() != 0) {
            view.setImageResource(shortcut.getIconResId());
        } else {
            ImageLoader.getInstance().displayImage(shortcut.getIconUri(), view, displayOptions, new ShortcutImageListener());
        }
    }

    /**
     * Walks keys in the array's ascending order and returns the first initialized
     * ShortcutDescriptor action with the requested page mode, or null.
     */
    public static ShortcutDescriptor findActionByPageMode(int pageMode) {
        SparseArray<Shortcut> shortcuts = ShortcutManager.getInstance().getAllShortcuts();
        int sz = shortcuts.size();
        for (int i = 0; i < sz; i++) {
            final Shortcut shortcut = ShortcutManager.getInstance().getShortcut(shortcuts.keyAt(i));
            if (shortcut != null && shortcut.isInitialized()) {
                ShortcutAction action = shortcut.getAction();
                if (action instanceof ShortcutDescriptor) {
                    if (((ShortcutDescriptor) action).getPageMode() == pageMode) {
                        return (ShortcutDescriptor) action;
                    }
                }
            }
        }
        return null;
    }

    // transposes the position inside each block of nine (a 3x3 grid)
    public static int toGridIndex(int idx) {
        // For idx 5: row 0 and col 5 give 0 + 2*3 + 1 = 7. For idx 10: row 1 and col 1 give 9 + 3
        // + 0 = 12. Each block of nine stays in place and only the positions inside it move.
        int row = idx / 9;
        int col = idx % 9;
        return row * 9 + (col % 3) * 3 + col / 3;
    }
}
