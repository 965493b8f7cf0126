package com.cmcm.touchme.ui;

/**
 * What an activity asks of its system bars: which bars are translucent, and the id of the view
 * that is padded for them.
 */
public interface ToastStateProvider {
    public boolean isStatusBarTranslucent();

    public boolean isNavigationBarTranslucent();

    public int getContentViewId();
}
