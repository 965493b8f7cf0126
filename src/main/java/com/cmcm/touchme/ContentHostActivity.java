/*
 * Base activity that makes the system bars translucent in onCreate and reapplies fitsSystemWindows
 * after every setContentView or addContentView. As a ToastStateProvider it reports a translucent
 * status bar, an opaque navigation bar and R.id.content_host as its content view.
 */
package com.cmcm.touchme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.touchme.ui.ToastStateProvider;
import com.cmcm.touchme.util.SystemBarUtils;

public class ContentHostActivity extends Activity implements ToastStateProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before any content view is set, so the later applyContentHost calls act on bars
        // already made translucent.
        SystemBarUtils.setTranslucent(this);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public boolean isNavigationBarTranslucent() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.id.content_host;
    }

    /**
     * Each content-view override calls this after the superclass has installed the view, so newly
     * added views also get the system-window handling.
     */
    public void applyContentHost() {
        SystemBarUtils.applyFitsSystemWindows(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        applyContentHost();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyContentHost();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyContentHost();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        applyContentHost();
    }
}
