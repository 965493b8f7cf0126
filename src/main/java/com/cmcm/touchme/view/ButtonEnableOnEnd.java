/*
 * Animator listener that enables the given ToggleButton when an animation ends, the counterpart of
 * ButtonDisableOnEnd; a cancelled animation also ends this way.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ButtonEnableOnEnd extends AnimatorListenerAdapter
{
    final ToggleButton button;

    ButtonEnableOnEnd(ToggleButton togglebutton)
    {
        super();
        button = togglebutton;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        button.setButtonEnabled(true);
    }
}
