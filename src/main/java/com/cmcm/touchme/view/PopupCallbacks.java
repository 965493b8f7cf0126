/*
 * Notifications from MainPopupGridContainer: touch dismissal, orientation changes, and the end of
 * show and hide animations.
 */
package com.cmcm.touchme.view;

public interface PopupCallbacks {

    void onTouchDismiss();

    void onOrientationChanged(int orientation);

    void onShown();

    void onHidden();

}
