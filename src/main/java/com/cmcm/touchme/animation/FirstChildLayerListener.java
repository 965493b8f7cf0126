/*
 * Behaves like ChildLayerListener, giving the view a hardware layer while its animator runs. It is
 * attached only to the touched child's alpha animator in GridPopupAnimation.moveChildren.
 */
package com.cmcm.touchme.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FirstChildLayerListener extends AnimatorListenerAdapter {
    final GridPopupAnimation animation;

    FirstChildLayerListener(GridPopupAnimation gridPopupAnimation) {
        this.animation = gridPopupAnimation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view != null) {
            // A hardware layer keeps alpha animation cheap.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view != null) {
            // Clearing the layer at the end releases it, since the layer is needed only while the
            // alpha is changing.
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
