package com.cmcm.touchme.animation;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

/**
 * Common base for popup animations; fadeIn and fadeOut pick the mode and params carries the touch
 * point.
 */
public abstract class PopupAnimation {
    private boolean fadeIn;
    private boolean fadeOut;
    private Bundle params;
    protected View targetView;

    public abstract void addListener(Animator.AnimatorListener animatorListener);

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract void start();

    public PopupAnimation(boolean z, boolean z2, View view, Bundle bundle) {
        this.fadeIn = false;
        this.fadeOut = false;
        // Only the bundle is checked; a null targetView is accepted despite the message.
        if (bundle == null) {
            throw new IllegalArgumentException("The argument targetView and params should NOT be null.");
        }
        this.fadeIn = z;
        this.fadeOut = z2;
        this.targetView = view;
        this.params = bundle;
    }

    int getParamX() {
        // Missing keys read as 0.
        return this.params.getInt("param_x");
    }

    int getParamY() {
        return this.params.getInt("param_y");
    }

    boolean isFadeIn() {
        return this.fadeIn;
    }

    boolean isFadeOut() {
        return this.fadeOut;
    }
}
