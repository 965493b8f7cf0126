/*
 * Gives the animated view a hardware layer while its animator runs and removes the layer when it
 * ends. GridPopupAnimation attaches it to the move animator of each non-touched child.
 */
package com.cmcm.touchme.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ChildLayerListener extends AnimatorListenerAdapter {
    final GridPopupAnimation animation;

    ChildLayerListener(GridPopupAnimation gridPopupAnimation) {
        this.animation = gridPopupAnimation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Works only on ObjectAnimators, because the target is read through this cast.
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
