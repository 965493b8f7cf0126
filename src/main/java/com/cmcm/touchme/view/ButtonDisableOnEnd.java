package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Turns the toggle button off once its animation has finished.
 */
class ButtonDisableOnEnd extends AnimatorListenerAdapter {

    final ToggleButton m_button;

    ButtonDisableOnEnd(ToggleButton button) {
        m_button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        m_button.setButtonEnabled(false);
    }
}
