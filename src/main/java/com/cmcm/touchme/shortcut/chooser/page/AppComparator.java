/*
 * Orders app entries by label with String.compareTo, which is case-sensitive: "Zoo" sorts before
 * "apple" because 'Z' (90) is below 'a' (97).
 */
package com.cmcm.touchme.shortcut.chooser.page;

import com.cmcm.touchme.util.AppEntry;

import java.util.Comparator;

class AppComparator implements Comparator<AppEntry> {

    final LoadAppsTask task;

    AppComparator(LoadAppsTask loadAppsTask) {
        this.task = loadAppsTask;
    }

    @Override
    public int compare(AppEntry lhs, AppEntry rhs) {
        return compareByName(lhs, rhs);
    }

    public int compareByName(AppEntry app1, AppEntry app2) {
        return app1.label.compareTo(app2.label);
    }
}
