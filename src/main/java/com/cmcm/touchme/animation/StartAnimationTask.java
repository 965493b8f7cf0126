/*
 * Runs on the main thread to fill a GridPopupAnimation's set and start it after a 16 ms delay.
 * When no child animators were added, it calls onAnimationEnd on each listener itself, so callers
 * still learn that the animation finished.
 */
package com.cmcm.touchme.animation;

import android.animation.Animator;

class StartAnimationTask implements Runnable {
    final GridPopupAnimation animation;

    StartAnimationTask(GridPopupAnimation gridPopupAnimation) {
        this.animation = gridPopupAnimation;
    }

    @Override
    public void run() {
        this.animation.animateChildren();
        // The set is null after cancel, and then nothing runs.
        if (this.animation.animatorSet != null) {
            if (!(this.animation.animatorSet.getChildAnimations() == null || this.animation.animatorSet.getChildAnimations().size() == 0)) {
                this.animation.animatorSet.setStartDelay(16);
                this.animation.animatorSet.start();
            } else if (this.animation.animatorSet.getListeners() != null) {
                // Nothing to animate: notify the listeners right away
                for (Animator.AnimatorListener listener : this.animation.animatorSet.getListeners()) {
                    listener.onAnimationEnd(this.animation.animatorSet);
                }
            }
        }
    }
}
