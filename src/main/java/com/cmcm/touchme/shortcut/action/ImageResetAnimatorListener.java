/*
 * Puts the flying icon back to a neutral state when its launch animation ends: scale back to 1,
 * translations to 0, drawable dropped and view set to GONE, so the next run starts clean. A null
 * image view is skipped.
 */
package com.cmcm.touchme.shortcut.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

class ImageResetAnimatorListener extends AnimatorListenerAdapter {

    final ShortcutBasicAction action;
    final ImageView imageView;

    ImageResetAnimatorListener(ShortcutBasicAction action, ImageView imageView) {
        this.action = action;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (imageView != null) {
            imageView.setScaleX(1);
            imageView.setScaleY(1);
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

}
