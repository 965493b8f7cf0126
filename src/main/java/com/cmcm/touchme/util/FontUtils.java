/*
 * Loads typefaces from the app's assets through a process-wide cache keyed by font name, picks
 * platform sans-serif families by number, and tests whether the current locale's language is
 * English.
 */
package com.cmcm.touchme.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Font util.
 */
public class FontUtils {
    /**
     * Hashtable synchronizes each get and put. Only typefaces that were created are stored, so a
     * name that failed is tried again on the next call.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface loadFont(Context context, String fontName) {
        Typeface tf = fontCache.get(fontName);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/"
                        + fontName);
            } catch (Exception e) {
                return tf;
            }
            if (tf != null) {
                fontCache.put(fontName, tf);
            }
        }
        // Falls back to the default typeface when no font was created.
        if (tf == null) {
            tf = Typeface.DEFAULT;
        }
        return tf;
    }

    public static Typeface createTypeface(int fontType, int style) {
        Typeface result = null;
        // Below API 16 nothing is created and null is returned. Types 0 to 3 map to families, and
        // any other value passes "fallback" as the family name to Typeface.create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String fontStr = "fallback";
            switch (fontType) {
                case 0:
                    fontStr = "sans-serif";
                    break;
                case 1:
                    fontStr = "sans-serif-light";
                    break;
                case 2:
                    fontStr = "sans-serif-condensed";
                    break;
                case 3:
                    fontStr = "sans-serif-thin";
                    // Below API 17, the thin family is replaced by light.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        fontStr = "sans-serif-light";
                    }
                    break;
                default:
                    break;
            }
            result = Typeface.create(fontStr, style);
        }
        return result;
    }

    public static boolean isEnglishLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            return Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
        }
        return false;
    }
}
