/*
 * Runs optional start and end runnables around a grid transition and, at the end, clears the
 * owner's gridAnimator so isGridAnimating reports false.
 */
package com.cmcm.touchme.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopupAnimationCallbackListener extends AnimatorListenerAdapter {

    final MainPopupGridContainer owner;
    final Runnable onStartAction;
    final Runnable onEndAction;

    PopupAnimationCallbackListener(MainPopupGridContainer owner, Runnable onStartAction, Runnable onEndAction) {
        super();
        this.owner = owner;
        this.onStartAction = onStartAction;
        this.onEndAction = onEndAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (onStartAction != null) {
            onStartAction.run();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (onEndAction != null) {
            onEndAction.run();
        }
        // Cleared after the end runnable, so that runnable still sees gridAnimator set.
        owner.gridAnimator = null;
    }

}
