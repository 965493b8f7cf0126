package com.cmcm.touchme.ui;

/**
 * State queries for a toast: active, sticky, and an integer state.
 */
public interface ToastStateProvider {
    public boolean isActive();

    public boolean isSticky();

    public int getState();
}
