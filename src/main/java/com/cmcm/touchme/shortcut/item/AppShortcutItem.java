/*
 * Chooser row for one installed activity. Its icon is loaded through ImageLoader from a custom
 * activity_icon URI built from the component. addToHome shows a toast if ShortcutHelper already
 * has a launch for this component. Otherwise it adds a ShortcutAppLaunch at the given position and
 * saves a ShortcutRecord. Unlike BasicActionItem, it does not close a PageHost afterwards.
 */
package com.cmcm.touchme.shortcut.item;

import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.report.ShortcutRecord;
import com.cmcm.touchme.shortcut.ShortcutHelper;
import com.cmcm.touchme.shortcut.action.ShortcutAppLaunch;
import com.cmcm.touchme.util.ToastUtils;

public class AppShortcutItem extends ShortcutRowItem {

    private ComponentName component;
    private String uri;

    public AppShortcutItem(String title, ComponentName component) {
        this.uri = "activity_icon://" + component.getPackageName() + "-" +
                component.getClassName();
        this.title = title;
        this.component = component;

        // Keeps the inherited viewType field in step with getViewType(), which returns 2.
        viewType = 2;
    }

    public ComponentName getComponent() {
        return component;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void addToHome(final int pos) {
        // If a shortcut has been added before, just show a message.
        if (ShortcutHelper.hasAppLaunch(component)) {
            String msg = String.format(TouchMeApplication.getInstance()
                    .getString(R.string.shortcut_existed_message), getTitle());
            ToastUtils.showToastText(msg);
        } else {
            ShortcutAppLaunch action = new ShortcutAppLaunch(getComponent());
            // This constructor never sets titleRes, so getTitleRes() returns whatever the
            // inherited field holds, 0 by default.
            ShortcutHelper.addShortcutWithComponent(pos, getTitleRes(),
                    getUri(), action, getComponent());
            // The record is saved only when a new shortcut was actually added.
            ShortcutRecord record = new ShortcutRecord(1, pos,
                    getTitle(), getComponent());
            record.saveReport();
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.shortcut_list_item;
    }

    @Override
    void initHolder(ShortcutViewHolder holder, View view) {
        holder.titleView = (TextView) view.findViewById(R.id.shortcut_title);
        holder.iconView = (ImageView) view.findViewById(R.id.shortcut_icon);
    }

    /**
     * Shared by every app row. It shows the system default app icon while loading, caches in
     * memory only and skips disk. It is built when the class loads, so TouchMeApplication must
     * already have an instance.
     */
    private static final DisplayImageOptions defaultOptions =
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(TouchMeApplication.getInstance().getResources().
                            getDrawable(android.R.drawable.sym_def_app_icon))
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                    .build();

    @Override
    void bindHolder(final ShortcutViewHolder holder, View view) {
        String iconUri = getUri();
        // Loads the icon asynchronously; the title below is set right away, without waiting for
        // the icon.
        ImageLoader.getInstance().displayImage(iconUri, holder.iconView, defaultOptions,
                new AppIconListener(this));

        holder.titleView.setText(getTitle());
    }
}
