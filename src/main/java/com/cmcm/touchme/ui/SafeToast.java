package com.cmcm.touchme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.touchme.R;

/**
 * Toast implementation to handle some toast exception cases.
 *
 */
public class SafeToast {
    /**
     * Toast shown through its own window and queue instead of the system toast service.
     */
    final Context context;
    final SafeToastImpl impl;
    int duration;
    View view;

    public SafeToast(Context context) {
        this(context, WindowManager.LayoutParams.TYPE_TOAST);
    }

    /**
     * Default y offset comes from resources; setGravity overrides it.
     */
    public SafeToast(Context context, int windowType) {
        this.context = context;

        impl = new SafeToastImpl(windowType);
        Resources resources = context.getResources();
        impl.yOffset = resources.getDimensionPixelSize(R.dimen.toast_y_offset);
    }

    /**
     * Throws if no view was set. Re-showing a queued toast only updates its duration.
     */
    public void show() {
        if (view == null) {
            throw new RuntimeException("setView must have been called");
        }

        impl.nextView = view;
        SafeToastManager.getInstance().enqueueToast(impl, duration);
    }

    /**
     * Hides at once and drops it from the queue, which brings up the next toast.
     */
    public void cancel() {
        impl.hide();
        SafeToastManager.getInstance().cancelToast(impl);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        impl.gravity = gravity;
        impl.xOffset = xOffset;
        impl.yOffset = yOffset;
    }


    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application} or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link android.widget.Toast#LENGTH_SHORT} or {@link android.widget.Toast#LENGTH_LONG}
     * @return
     */
    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        SafeToast result = new SafeToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflate.inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(text);

        // Set directly, same as setView and setDuration.
        result.view = view;
        result.duration = duration;

        return result;
    }
}
