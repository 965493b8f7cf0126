package com.cmcm.touchme.animation;

import android.os.Bundle;
import android.view.View;

public class PopupAnimationFactory {
    /**
     * Always returns a GridPopupAnimation.
     */
    public static PopupAnimation create(boolean z, boolean z2, View view, Bundle bundle) {
        return new GridPopupAnimation(z, z2, view, bundle);
    }
}
