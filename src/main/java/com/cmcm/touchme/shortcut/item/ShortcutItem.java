/*
 * Base of every chooser list entry. The view type tells the list which layout the entry needs: 0
 * for labels, 1 for actions and 2 for apps among these subclasses. addToHome receives the target
 * slot position.
 */
package com.cmcm.touchme.shortcut.item;

import android.view.View;
import android.view.ViewGroup;

public abstract class ShortcutItem {

    protected int titleRes;
    protected String title;
    protected int viewType;

    public String getTitle() {
        return title;
    }

    public abstract int getViewType();

    public int getTitleRes() {
        return titleRes;
    }

    public abstract View createView(ViewGroup parent);

    public abstract void bindView(View view);

    public abstract void addToHome(int position);

}
