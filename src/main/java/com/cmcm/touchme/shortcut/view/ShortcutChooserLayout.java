/*
 * A LinearLayout that forwards the orientation from each configuration change to an optional
 * OrientationCallbacks listener, which setCallbacks stores.
 */
package com.cmcm.touchme.shortcut.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShortcutChooserLayout extends LinearLayout {

    private OrientationCallbacks callbacks;

    public ShortcutChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(OrientationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Without a listener, or with a null configuration, the change is handled only by the
        // superclass.
        if (callbacks != null && newConfig != null) {
            callbacks.onOrientationChanged(newConfig.orientation);
        }
    }
}
