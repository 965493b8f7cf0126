package com.cmcm.touchme.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

/**
 * Uses SafeToast on KitKat and later and the system Toast below that; exactly one of the two
 * fields is set.
 */
public class ToastWrapper {
    SafeToast compatToast;
    Toast systemToast;

    private static boolean useCompatToast() {
        // Checked per call, so the same branch as construction is always taken.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public ToastWrapper(Context context, int windowType) {
        if (useCompatToast()) {
            compatToast = new SafeToast(context, windowType);
        } else {
            systemToast = new Toast(context);
        }
    }

    /**
     * Only for makeText, which fills one field itself.
     */
    private ToastWrapper() { }

    /**
     * Show the view for the specified duration.
     */
    public void show() {
        if (useCompatToast()) {
            compatToast.show();
        } else {
            systemToast.show();
        }
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     * You do not normally have to call this.  Normally view will disappear on its own
     * after the appropriate duration.
     */
    public void cancel() {
        if (useCompatToast()) {
            compatToast.cancel();
        } else {
            systemToast.cancel();
        }
    }

    /**
     * Set the view to show.
     */
    public void setView(View view) {
        if (useCompatToast()) {
            compatToast.setView(view);
        } else {
            systemToast.setView(view);
        }
    }

    /**
     * Set how long to show the view for.
     *  @param duration the time to show view, one of {@link Toast#LENGTH_LONG Toast.LENGTH_LONG}
     *                  or {@link Toast#LENGTH_SHORT Toast.LENGTH_SHORT}.
     */
    public void setDuration(int duration) {
        if (useCompatToast()) {
            compatToast.setDuration(duration);
        } else {
            systemToast.setDuration(duration);
        }
    }

    /**
     * Set the position at which this view should appear.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (useCompatToast()) {
            compatToast.setGravity(gravity, xOffset, yOffset);
        } else {
            systemToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * Make a standard view that just contains a text view.
     *
     * @param context  The context to use. Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT}
     *                 or {@link Toast#LENGTH_LONG}
     */
    public static ToastWrapper makeText(Context context, CharSequence text,
                                        int duration) {
        // The windowType choice is unavailable here; makeText always uses TYPE_TOAST.
        ToastWrapper toast = new ToastWrapper();
        if (useCompatToast()) {
            toast.compatToast = SafeToast.makeText(context, text, duration);
        } else {
            toast.systemToast = Toast.makeText(context, text, duration);
        }

        return toast;
    }
}
