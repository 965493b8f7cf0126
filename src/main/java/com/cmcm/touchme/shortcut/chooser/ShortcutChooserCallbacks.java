/*
 * Forwards orientation changes from the chooser layout to ShortcutChooser, which resizes the
 * dialog window for the new orientation.
 */
package com.cmcm.touchme.shortcut.chooser;

import com.cmcm.touchme.shortcut.view.OrientationCallbacks;

class ShortcutChooserCallbacks implements OrientationCallbacks {

    final ShortcutChooser chooser;

    ShortcutChooserCallbacks(ShortcutChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        chooser.applyWindowStyle(chooser.dialog, orientation);
    }
}
