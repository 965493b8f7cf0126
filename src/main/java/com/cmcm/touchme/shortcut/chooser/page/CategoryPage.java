/*
 * Page listing fixed shortcut choices in two sections, an app section and a feature section of
 * actions, each headed by a LabelItem. The list is built once in init during BasePage construction
 * and never loaded again; a tapped row gets the shortcut id that the page's arguments supply.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmcm.touchme.AppSettings;
import com.cmcm.touchme.R;
import com.cmcm.touchme.shortcut.chooser.ShortcutAdapter;
import com.cmcm.touchme.shortcut.item.BasicActionItem;
import com.cmcm.touchme.shortcut.item.LabelItem;
import com.cmcm.touchme.shortcut.item.ShortcutItem;
import com.cmcm.touchme.shortcut.item.SimpleActionItem;

import java.util.ArrayList;

public class CategoryPage extends BasePage {

    ShortcutAdapter adapter;
    int shortcutId = -1;

    private ListView listView;

    public CategoryPage(Context context, PageHost host) {
        super(context, host);
    }

    /**
     * Runs inside the BasePage constructor after context and host are set, so getString and host
     * already work here, and adapter is ready before createView attaches it.
     */
    protected void init() {
        ArrayList<ShortcutItem> items = new ArrayList<>();
        items.add(new LabelItem(getString(R.string.shortcut_app_label)));
        items.add(new SimpleActionItem(R.string.shortcut_choose_app, R.drawable.ic_apps_white, host));

        items.add(new LabelItem(getString(R.string.shortcut_feature_label)));
        // The trailing integer goes to BasicActionItem unchanged; each row here uses a different
        // one.
        items.add(new BasicActionItem(R.string.shortcut_back_label, R.drawable.ic_back_white, host, 4));
        items.add(new BasicActionItem(R.string.shortcut_boost_label, R.drawable.ic_rocket_white, host, 20));
        items.add(new BasicActionItem(R.string.shortcut_browser_label, R.drawable.ic_browser_white, host, 18));
        // Rows that depend on the device are added only when available: camera and flashlight as
        // AppSettings reports, and screenshot only on API 21 (Lollipop) or later. Without any of
        // them the list has 14 rows; with all three it has 17.
        if (AppSettings.getInstance().hasCamera()) {
            items.add(new BasicActionItem(R.string.shortcut_camera_label, R.drawable.ic_camera_white, host, 19));
        }
        items.add(new BasicActionItem(R.string.app_name, R.drawable.ic_touchme, host, 23));
        items.add(new BasicActionItem(R.string.shortcut_home_label, R.drawable.ic_home_white, host, 5));
        items.add(new BasicActionItem(R.string.shortcut_message_label, R.drawable.ic_message_white, host, 17));
        items.add(new BasicActionItem(R.string.shortcut_notification_label, R.drawable.ic_notifications_white, host, 3));
        items.add(new BasicActionItem(R.string.shortcut_phone_label, R.drawable.ic_phone_white, host, 16));
        items.add(new BasicActionItem(R.string.shortcut_quick_settings_label, R.drawable.ic_settings_white, host, 1));
        items.add(new BasicActionItem(R.string.shortcut_recent_apps_label, R.drawable.ic_recents_white, host, 6));
        if (AppSettings.getInstance().hasFlashlight()) {
            items.add(new BasicActionItem(R.string.shortcut_flashlight_label, R.drawable.ic_flashlight, host, 2));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            items.add(new BasicActionItem(R.string.shortcut_screenshot, R.drawable.ic_collections_white, host, 21));
        }
        items.add(new BasicActionItem(R.string.shortcut_lockscreen_label, R.drawable.ic_lock_white, host, 22));

        // The adapter keeps this list for the page's lifetime, until release drops it.
        adapter = new ShortcutAdapter();
        adapter.setItems(items);
    }

    @Override
    View createView(ViewGroup parent) {
        View view = inflateLayout(R.layout.shortcut_chooser_page, parent);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CategoryItemClickListener(this));

        View loadingView = view.findViewById(R.id.loading_view);
        // Since init always supplies at least 14 rows, this loading view does not appear on this
        // page.
        listView.setEmptyView(loadingView);

        return view;
    }

    @Override
    void loadData() {
        // no need to load data in category page.
    }

    @Override
    public void release() {
        listView = null;
        adapter = null;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A missing key gives -1 through the default, while a null bundle keeps the previous id.
        if (null != bundle) {
            shortcutId = bundle.getInt("extra_shortcut_id", -1);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.shortcut_category_activity_title;
    }
}
