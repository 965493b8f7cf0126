/*
 * Receives an orientation value; ShortcutChooserLayout passes Configuration.orientation to it on
 * each configuration change.
 */
package com.cmcm.touchme.shortcut.view;

public interface OrientationCallbacks {
    void onOrientationChanged(int orientation);
}
