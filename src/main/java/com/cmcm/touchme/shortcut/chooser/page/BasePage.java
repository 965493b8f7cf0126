/*
 * Shared lifecycle for chooser pages: the constructor builds state and view, open pushes the page
 * onto the host and loads data, close asks the host to pop it, and destroy drops all references.
 */
package com.cmcm.touchme.shortcut.chooser.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePage implements ChooserPage {

    protected View view;
    protected Context context;
    protected Bundle arguments;
    PageHost host;

    public BasePage(Context context, PageHost host) {
        this.context = context;
        this.host = host;
        // init and createView run inside this constructor, before subclass field initializers, so
        // any field they set must have no initializer or it would be reset afterwards.
        init();

        this.view = createView(host.getPageHost());
    }

    @Override
    public void destroy() {
        this.context = null;
        this.arguments = null;
        this.view = null;
        // With host null after destroy, open and close do nothing.
        this.host = null;
        release();
    }

    @Override
    public void open() {
        if (null != host) {
            host.addPage(this);
            loadData();
        }
    }

    @Override
    public void close() {
        if (null != host) {
            host.removePage(this);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        restoreState(arguments);
    }

    protected View inflateLayout(int resId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    protected String getString(int res) {
        return context.getString(res);
    }

    abstract void init();
    abstract View createView(ViewGroup parent);
    abstract void loadData();
    abstract void release();
    abstract void restoreState(Bundle bundle);
}
