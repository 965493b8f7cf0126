/*
 * Shows a view's text in upper case, using the locale taken from the context's configuration once,
 * when the transformation is built.
 */
package com.cmcm.touchme.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformation implements TransformationMethod {
    private Locale locale;

    public AllCapsTransformation(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The locale is read only here, so a later locale change does not reach an existing
        // instance.
        locale = config.locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null text passes through as null; any other text becomes a new upper-cased String, which
        // carries no spans.
        return source != null ? source.toString().toUpperCase(locale) : source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction
            , Rect previouslyFocusedRect) {
    }
}
