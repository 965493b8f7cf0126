/*
 * Animator listener that disables the given ToggleButton when an animation ends; Android also
 * calls onAnimationEnd after a cancel.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ButtonDisableOnEnd extends AnimatorListenerAdapter {

    final ToggleButton button;

    ButtonDisableOnEnd(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.setButtonEnabled(false);
    }
}
