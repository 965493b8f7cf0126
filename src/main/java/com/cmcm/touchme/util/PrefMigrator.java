/*
 * Applies one-time preference upgrades based on the stored migration version, then records 1010 so
 * later calls return at once.
 */
package com.cmcm.touchme.util;

import com.cmcm.touchme.shortcut.ShortcutPrefs;

public class PrefMigrator {
    public static void migrateSettings() {
        final Prefs prefs = Prefs.getInstance();
        int versionCode = prefs.getInt("pref_key_migrate_version", 0);

        if (versionCode == 1010) {
            return; // already upgrade to the latest version
        }

        // Only a never-migrated store (version 0) gets the title-resource flag; any version below
        // 1004 also gets the extra main page flag.
        switch (versionCode) {
            case 0:
                ShortcutPrefs.getInstance().setSerializeFromTitleRes(true);
                break;
            default:
                break;
        }

        if (versionCode < 1004) {
            ShortcutPrefs.getInstance().setShowOneMoreMainPageAtFirstTime(true);
        }

        prefs.putInt("pref_key_migrate_version", 1010);
    }
}
