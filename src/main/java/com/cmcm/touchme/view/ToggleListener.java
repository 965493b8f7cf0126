/*
 * Callback reporting the view that toggled and its checked state.
 */
package com.cmcm.touchme.view;

import android.view.View;

public interface ToggleListener {

    public void onToggle(View source, boolean isChecked);

}
