/*
 * Moves the icon's vertical pivot to its bottom edge when the scale animation starts, so the
 * scaleY stretch grows upward from the base instead of around the centre.
 */
package com.cmcm.touchme.shortcut.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class PivotAnimatorListener extends AnimatorListenerAdapter {

    final ShortcutBasicAction action;
    final ImageView imageView;

    PivotAnimatorListener(ShortcutBasicAction action, ImageView imageView) {
        this.action = action;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        imageView.setPivotY(imageView.getHeight());
    }

}
