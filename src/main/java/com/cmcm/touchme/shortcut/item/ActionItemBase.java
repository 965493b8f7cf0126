/*
 * Base row for an action entry in the shortcut chooser list: a title string resource, an icon
 * drawable resource and an optional PageHost. The title text is looked up once in the constructor
 * through the application context, so it does not follow a later locale change. Rows use view type
 * 1 and the shortcut_list_item layout; the icon gets the category background once, when the holder
 * is first set up.
 */
package com.cmcm.touchme.shortcut.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.touchme.R;
import com.cmcm.touchme.TouchMeApplication;
import com.cmcm.touchme.shortcut.chooser.page.PageHost;

public abstract class ActionItemBase extends ShortcutRowItem {

    /**
     * May be null; subclasses check it before closing the host or opening a page.
     */
    protected PageHost host;
    private int iconRes;

    public ActionItemBase(int titleRes, int iconRes, PageHost host) {
        this.titleRes = titleRes;
        this.title = TouchMeApplication.getInstance().getString(titleRes);
        this.iconRes = iconRes;
        this.host = host;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    int getLayoutId() {
        return R.layout.shortcut_list_item;
    }

    @Override
    void initHolder(ShortcutViewHolder holder, View view) {
        holder.titleView = (TextView) view.findViewById(R.id.shortcut_title);
        holder.iconView = (ImageView) view.findViewById(R.id.shortcut_icon);
        // Set in initHolder, not bindHolder, so a recycled view keeps the background and it is
        // applied only once per view.
        holder.iconView.setBackgroundResource(R.drawable.chooser_category_icon_bg);
    }

    @Override
    void bindHolder(ShortcutViewHolder holder, View view) {

        holder.titleView.setText(getTitle());
        holder.iconView.setImageResource(iconRes);

    }

}
