package com.cmcm.touchme.util;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;

/**
 * Caches screen sizes and the status bar height in statics after the first successful read.
 */
public class ScreenUtils {
    private static int screenShortSide = 0;
    private static int screenLongSide = 0;
    private static int statusBarHeight = 0;
    private static int reserved1 = 0;
    private static int reserved2 = 0;

    public static int getScreenShortSide(Context context) {
        measureScreen(context);
        return screenShortSide;
    }

    public static int getScreenLongSide(Context context) {
        measureScreen(context);
        return screenLongSide;
    }

    private static void measureScreen(Context context) {
        // Measured once; a rotation does not change the result because short and long sides are
        // kept, not width and height.
        if (screenShortSide == 0 || screenLongSide == 0) {
            int x = context.getResources().getDisplayMetrics().widthPixels;
            int y = context.getResources().getDisplayMetrics().heightPixels;
            screenShortSide = Math.min(x, y);
            screenLongSide = Math.max(x, y);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Zero means not yet read or the lookup failed; a failure is retried on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object dimens = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 10dp at density 1.5 gives 15.5, truncated to 15.
        return (int) (dp * density + 0.5f); // round to the nearest int.
    }

    /**
     * Get the location of this view relative to their ancestor view.
     *
     * @param descendant view which location to ancestor view is wanted
     * @param ancestor ancestor view of the provided descendant view, if 'null', the topmost view parent is used
     * @param out an int array of 2 elements that will hold the output location after calling this method. The first
     *            element is the x-axis distance, the second is the y-axis distance.
     */
    public static void getLocationRelativeTo(View descendant, View ancestor, int[] out) {
        // Get the view bounds relative to its parent.
        out[0] = descendant.getLeft();
        out[1] = descendant.getTop();

        // Then keep traveling upwards the view hierarchy and adjusting the
        // coordinate accordingly.
        ViewParent parent = descendant.getParent();

        // With no ancestor, walk up until the parent is not a View; otherwise stop at the
        // ancestor, whose own offset is not added.
        final boolean keepTraveling = (ancestor == null);

        while ((parent != null)
                && ((keepTraveling && parent instanceof View) || (!keepTraveling && !parent.equals(ancestor)))) {
            final View parentView = (View) parent;
            out[0] += parentView.getLeft();
            out[1] += parentView.getTop();
            parent = parentView.getParent();
        }
    }
}
