/*
 * Base class for popup animations that holds two fade flags, the target view and a bundle of touch
 * coordinates written by PopupParams.
 */
package com.cmcm.touchme.animation;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

public abstract class PopupAnimation {
    private boolean fadeIn;
    private boolean fadeOut;
    private Bundle params;
    protected View targetView;

    public abstract void addListener(Animator.AnimatorListener animatorListener);

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract void start();

    public PopupAnimation(boolean fadeIn, boolean fadeOut, View view, Bundle bundle) {
        // Only a null bundle is rejected. A null view is kept, and GridPopupAnimation then
        // animates nothing.
        if (bundle == null) {
            throw new IllegalArgumentException("The argument targetView and params should NOT be null.");
        }
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.targetView = view;
        this.params = bundle;
    }

    int getParamX() {
        // Bundle.getInt returns 0 when the key is missing.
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
