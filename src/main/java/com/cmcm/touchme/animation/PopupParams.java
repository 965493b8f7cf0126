/*
 * Packs a touch point into a Bundle under param_x and param_y, the keys that PopupAnimation reads
 * back.
 */
package com.cmcm.touchme.animation;

import android.os.Bundle;

public class PopupParams {
    Bundle params;

    public PopupParams(int x, int y) {
        this.params = new Bundle();
        this.params.putInt("param_x", x);
        this.params.putInt("param_y", y);
    }

    public Bundle getParams() {
        return this.params;
    }
}
