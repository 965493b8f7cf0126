/*
 * Page that lists launcher apps: the adapter starts empty, LoadAppsTask fills it in the background
 * each time the page opens, and tapping an app adds it to home for the stored shortcut id.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmcm.touchme.R;
import com.cmcm.touchme.shortcut.chooser.ShortcutAdapter;

public class AppChooserPage extends BasePage {

    ShortcutAdapter adapter;
    /**
     * Stays -1 until setArguments passes a bundle to restoreState.
     */
    int shortcutId = -1;

    private ListView listView;

    public AppChooserPage(Context context, PageHost host) {
        super(context, host);
    }

    @Override
    void init() {
        adapter = new ShortcutAdapter();
    }

    @Override
    View createView(ViewGroup parent) {
        View view = inflateLayout(R.layout.shortcut_chooser_page, parent);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));

        View loadingView = view.findViewById(R.id.loading_view);
        // The loading view shows while the adapter has no items, that is until LoadAppsTask
        // delivers its result.
        listView.setEmptyView(loadingView);

        return view;
    }

    @Override
    void loadData() {
        new LoadAppsTask(this).execute();
    }

    @Override
    public void release() {
        // With adapter null, a LoadAppsTask still running drops its result.
        listView = null;
        adapter = null;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (null != bundle) {
            shortcutId = bundle.getInt("extra_shortcut_id", -1);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.shortcut_app_chooser_title;
    }
}
