/*
 * Stores every value as a string in the app's default SharedPreferences, so the typed getters
 * parse text back. readValue also accepts entries already held as long or int. It tries string,
 * then long, then int, and returns null when none yields a value.
 */
package com.cmcm.touchme.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cmcm.touchme.TouchMeApplication;

public class Prefs {

    private static LazyValue<Prefs> instance = new PrefsFactory();
    public static Prefs getInstance() {
        return instance.getValue();
    }

    /**
     * Opened from the application instance when a Prefs object is built.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TouchMeApplication.getInstance());

    Prefs() {
    }


    public void putString(String key, String value) {
        persist(key, value);
    }

    public String getString(String key, String defValue) {
        String value = readValue(key);
        // An empty stored string is treated like a missing one and yields defValue.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        persist(key, value + "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = readValue(key);
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defValue;
    }

    public synchronized void persist(String key, String value) {
        // Empty or null keys throw. apply, available from Gingerbread on, writes to disk in the
        // background, while commit on older versions writes before returning.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("The pref key cannot be empty!");
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public synchronized String readValue(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("The pref key cannot be empty!");
        }
        String value = null;
        try {
            // getString throws ClassCastException when the entry has another type, which moves the
            // lookup on to long and then int.
            value = preferences.getString(key, null);
        } catch (ClassCastException e) {
        }
        if (value == null) {
            try {
                long longValue = preferences.getLong(key, Long.MIN_VALUE);
                // Long.MIN_VALUE and Integer.MIN_VALUE mark a missing entry, so a stored long or
                // int equal to them is read as missing.
                if (longValue != Long.MIN_VALUE) {
                    value = longValue + "";
                }
            } catch (ClassCastException e) {
            }
        }
        if (value == null) {
            try {
                int intValue = preferences.getInt(key, Integer.MIN_VALUE);
                if (intValue != Integer.MIN_VALUE) {
                    value = intValue + "";
                }
            } catch (ClassCastException e) {
            }
        }
        return value;
    }

    public void putInt(String key, int value) {
        persist(key, String.valueOf(value));
    }

    public int getInt(String key, int defValue) {
        String value = readValue(key);
        // A missing entry yields defValue; text that is not a valid int makes parseInt throw
        // NumberFormatException.
        return value != null ? Integer.parseInt(value) : defValue;
    }

    public void putLong(String key, long value) {
        persist(key, String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        String value = readValue(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

}
