/*
 * Builds the app list off the main thread and hands it to the page's adapter on the main thread.
 * Apps are sorted by label before filtering, so the list keeps that order.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.content.ComponentName;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcm.touchme.shortcut.item.AppShortcutItem;
import com.cmcm.touchme.shortcut.item.ShortcutItem;
import com.cmcm.touchme.util.AppEntry;
import com.cmcm.touchme.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<ShortcutItem>> {

    final AppChooserPage page;

    LoadAppsTask(AppChooserPage page) {
        this.page = page;
    }

    @Override
    protected ArrayList<ShortcutItem> doInBackground(Void... params) {
        ArrayList<ShortcutItem> items = new ArrayList<>();
        ArrayList<AppEntry> apps = AppUtils.getLauncherApps();

        Collections.sort(apps, new AppComparator(this));

        for (AppEntry app : apps) {
            // Entries without a package or activity name are skipped, since both are needed to
            // build the ComponentName for the shortcut.
            if (null != app && !TextUtils.isEmpty(app.packageName) && !TextUtils.isEmpty(app.activityName)) {
                items.add(new AppShortcutItem(app.label, new ComponentName(app.packageName, app.activityName)));
            }
        }

        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<ShortcutItem> items) {
        // adapter is null once the page was released, so a result arriving after destroy is
        // dropped.
        if (null != page.adapter) {
            page.adapter.setItems(items);
        }
    }
}
