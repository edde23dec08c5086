/*
 * Static shortcuts to the context's default SharedPreferences, so every screen that uses a key
 * shares one store. Writes use apply, which updates the in-memory values at once and saves to disk
 * in the background. A get made right after a put therefore already sees the new value.
 */
package com.norverio.two.pics.one.word.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default shared preferences.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    /**
     * Tells a stored value apart from the default a getter returns, e.g. a stored 1 from getInt's
     * fallback of 1.
     */
    public static boolean hasKey(Context context, String key) {
        return get(context).contains(key);
    }
}
