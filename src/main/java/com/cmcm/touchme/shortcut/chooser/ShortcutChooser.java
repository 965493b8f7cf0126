/*
 * Shows a dialog that hosts a stack of chooser pages: page 0 is the category list and page 1 the
 * app list. show builds the pages, then showPage inflates the host layout and dialog once, opens
 * the requested page and sizes the window for the current orientation. Pages call back through
 * PageHost to push their views (addPage) or pop them (removePage), and only the top page's view is
 * visible. The back key and the toolbar button pop one page at a time, and dismissing the dialog
 * destroys the pages so the next show builds new ones.
 */
package com.cmcm.touchme.shortcut.chooser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import com.cmcm.touchme.R;
import com.cmcm.touchme.shortcut.chooser.page.AppChooserPage;
import com.cmcm.touchme.shortcut.chooser.page.CategoryPage;
import com.cmcm.touchme.shortcut.chooser.page.ChooserPage;
import com.cmcm.touchme.shortcut.chooser.page.PageHost;
import com.cmcm.touchme.shortcut.view.ShortcutChooserLayout;
import com.cmcm.touchme.util.DeviceInfo;
import com.cmcm.touchme.util.WindowUtils;

import java.util.Stack;

public class ShortcutChooser implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
    View.OnClickListener, PageHost {

    /**
     * Makes show ignore calls while the chooser is open; close resets it.
     */
    private boolean showing = false;

    private int initialPage = 1;

    /**
     * Pages keyed by id, 0 for categories and 1 for apps; emptied by clearPages so that
     * createPages rebuilds them.
     */
    private SparseArray<ChooserPage> pages = new SparseArray<>();
    /**
     * Opened pages, bottom first; the top one is the only visible page, and every entry's view
     * sits in pageHost.
     */
    private Stack<ChooserPage> pageStack;

    Dialog dialog;
    private Toolbar toolbar;
    private FrameLayout pageHost;

    private ShortcutChooserLayout chooserLayout;

    private Context context;
    private Context themedContext;

    public ShortcutChooser(Context context) {
        this.context = context;
        this.themedContext = new ContextThemeWrapper(context, R.style.AppTheme);
    }

    private void createPages() {
        // Builds pages only when none exist, that is on the first show or after clearPages; each
        // constructor already runs init and createView through BasePage.
        if (pages.size() == 0) {
            pages.put(0, new CategoryPage(context, this));
            pages.put(1, new AppChooserPage(context, this));
            pageStack = new Stack<>();
        }
    }

    public void show(int shortcutId) {
        // Every show starts at page 0, which receives the shortcut id through its arguments.
        if (!showing) {
            showing = true;
            createPages();
            showPage(0, shortcutId);
        }
    }

    public void showPage(int pageId, int shortcutId) {
        // The host layout, toolbar and dialog are created once and reused by every later show.
        if (null == chooserLayout) {
            chooserLayout = (ShortcutChooserLayout) LayoutInflater.from(themedContext).
                    inflate(R.layout.shortcut_chooser_host, null);
            chooserLayout.setCallbacks(new ShortcutChooserCallbacks(this));

            pageHost = (FrameLayout) chooserLayout.findViewById(R.id.page_host);
            toolbar = (Toolbar) chooserLayout.findViewById(R.id.toolbar);
            setupToolbar();
        }

        if (null == dialog) {
            dialog = createDialog(context, chooserLayout);
            dialog.setOnDismissListener(this);
            dialog.setOnKeyListener(this);
        }

        // The page is opened before the dialog is shown, so its view and toolbar title are already
        // in place when the window appears.
        openPage(pageId, shortcutId);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The size is reapplied on every call using the orientation at that moment; later
        // rotations are handled by ShortcutChooserCallbacks.
        Configuration config = context.getResources().getConfiguration();
        if (null != config) {
            applyWindowStyle(dialog, config.orientation);
        }
    }

    private void setupToolbar() {
        toolbar.setTitleTextColor(context.getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setNavigationOnClickListener(this);
    }

    private void updateTitle(ChooserPage page) {
        if (null != page) {
            toolbar.setTitle(page.getTitleResId());
        }
    }

    private Dialog createDialog(Context context, View layout) {
        Dialog dialog = new Dialog(context, R.style.ChooserStyle);
        dialog.setContentView(layout);
        WindowUtils.applyWindowType(dialog.getWindow());
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return dialog;
    }

    void applyWindowStyle(Dialog dialog, int orientation) {
        WindowUtils.setWindowSize(dialog.getWindow(), DeviceInfo.getRawScreenDimension(context, orientation),
                DeviceInfo.getUsableDimension(context, orientation));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        close();
        clearPages();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release is handled; a press, or a back with one page left, returns false
        // and the dialog handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return goBack();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Toolbar navigation steps back one page when it can, otherwise closes the whole chooser.
        if (!goBack()) {
            close();
        }
    }

    private boolean goBack() {
        // Example: category page then app page stacked (size 2), so the app page closes through
        // removePage and the category page reappears; with one page nothing is consumed.
        if (pageStack.size() > 1) {
            ChooserPage page = pageStack.peek();
            page.close();
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        // Emptying pageHost and the stack first means page views have no parent when they are
        // added again later.
        pageHost.removeAllViews();
        pageStack.clear();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        showing = false;
    }

    public void clearPages() {
        // get(i) looks up by key, which matches the index because createPages uses keys 0 and 1.
        for (int i = 0; i < pages.size(); ++i) {
            pages.get(i).destroy();
        }
        pages.clear();
    }

    @Override
    public void openPage(int pageId, int shortcutId) {
        ChooserPage page = pages.get(pageId);
        // Arguments are replaced on every open; an unknown page id skips this, and startPage then
        // does nothing.
        if (null != page) {
            Bundle arguments = new Bundle();
            arguments.putInt("extra_shortcut_id", shortcutId);

            page.setArguments(arguments);
            updateTitle(page);
        }

        startPage(pageId);
    }

    @Override
    public void addPage(ChooserPage page) {
        // Pages without a view are ignored. The new view is added on top and the previous top page
        // is hidden, so only one page shows at a time.
        if (null != page && null != page.getView()) {
            page.getView().setVisibility(View.VISIBLE);
            pageHost.addView(page.getView());

            if (!pageStack.isEmpty()) {
                ChooserPage parent = pageStack.peek();
                if (null != parent && null != parent.getView()) {
                    parent.getView().setVisibility(View.GONE);
                }
            }
            pageStack.push(page);
        }
    }

    public void startPage(int pageId) {
        ChooserPage page = pages.get(pageId);

        if (null != page) {
            page.open();
        }
    }

    @Override
    public void removePage(ChooserPage page) {
        if (null != page && null != page.getView()) {
            pageHost.removeView(page.getView());

            // Pops the top entry without checking that it is page, so only the topmost page may be
            // removed, as goBack does.
            pageStack.pop();

            // The page below becomes visible again and gets its toolbar title back.
            if (!pageStack.isEmpty()) {
                ChooserPage parent = pageStack.peek();
                if (null != parent && null != parent.getView()) {
                    parent.getView().setVisibility(View.VISIBLE);
                    updateTitle(parent);
                }
            }
        }
    }

    @Override
    public FrameLayout getPageHost() {
        return pageHost;
    }
}
