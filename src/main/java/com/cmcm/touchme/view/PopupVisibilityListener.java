/*
 * Puts the content host on a hardware layer while a show or hide runs, removes the layer at the
 * end, and then reports onShown or onHidden according to the direction fixed at construction.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PopupVisibilityListener extends AnimatorListenerAdapter {

    final boolean show;
    final MainPopupGridContainer owner;

    PopupVisibilityListener(MainPopupGridContainer owner, boolean show) {
        super();
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.contentHost.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The container removes this listener before ending a running animation, so a replaced
        // animation reports nothing.
        owner.contentHost.setLayerType(View.LAYER_TYPE_NONE, null);

        if (owner.callbacks != null) {
            if (show)
                owner.callbacks.onShown();
            else
                owner.callbacks.onHidden();
        }
    }

}
