package com.cmcm.touchme.animation;

import android.os.Bundle;

/**
 * Packs a touch point as param_x and param_y for PopupAnimation.
 */
public class PopupParams {
    Bundle params;

    public PopupParams(int i, int i2) {
        this.params = new Bundle();
        this.params.putInt("param_x", i);
        this.params.putInt("param_y", i2);
    }

    public Bundle getParams() {
        return this.params;
    }
}
