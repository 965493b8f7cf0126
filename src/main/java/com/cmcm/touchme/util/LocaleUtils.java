/*
 * Builds a language-country tag such as "en-US" from the application's current configuration
 * locale. It returns null when the application, its resources, the configuration or the locale is
 * missing, and a locale with no country gives a trailing hyphen, e.g. "en-".
 */
package com.cmcm.touchme.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cmcm.touchme.TouchMeApplication;

/**
 * Locale helpers based on the phone's current configuration.
 */
public class LocaleUtils {

    public static String getLocaleTag() {
        String localeTag = null;
        final Context context = TouchMeApplication.getInstance();
        Resources resources = (context != null) ? context.getResources() : null;
        Configuration configuration = (resources != null) ? resources
                .getConfiguration() : null;
        if (configuration != null && configuration.locale != null) {
            localeTag = configuration.locale.getLanguage() + "-"
                    + configuration.locale.getCountry();
        }
        return localeTag;
    }

}
