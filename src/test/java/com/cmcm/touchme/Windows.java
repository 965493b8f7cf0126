package com.cmcm.touchme;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

/** What the screen shows: the text of the app's own toast window, if one is on screen. */
final class Windows {
    private Windows() {
    }

    static String toastText() {
        // Runs what is queued on the main looper first, so a toast posted there is on screen
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View toast = windows.getRootView(name).findViewById(R.id.toast_text);
            if (toast != null) {
                return ((TextView) toast).getText().toString();
            }
        }
        return null;
    }
}
