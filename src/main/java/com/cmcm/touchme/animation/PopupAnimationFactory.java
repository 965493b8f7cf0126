/*
 * Returns a GridPopupAnimation for every call, whatever view or flags are passed.
 */
package com.cmcm.touchme.animation;

import android.os.Bundle;
import android.view.View;

public class PopupAnimationFactory {
    public static PopupAnimation create(boolean fadeIn, boolean fadeOut, View view, Bundle bundle) {
        return new GridPopupAnimation(fadeIn, fadeOut, view, bundle);
    }
}
