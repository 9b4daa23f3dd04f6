package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All app settings live in the default preferences file (TaskPointFragment listens there for
 * "point"); see Constants.Pref for the keys.
 */
public class PreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A new editor per call; nothing is saved until the caller commits or applies it.
     */
    public static SharedPreferences.Editor editor(Context context) {
        return preferences(context).edit();
    }

    /**
     * Each put opens a fresh editor and commits it on the calling thread, blocking until the write
     * is on disk; the result says whether it succeeded. A null value removes the key.
     */
    public static boolean putString(Context context, String key, String value) {
        return editor(context).putString(key, value).commit();
    }

    /**
     * null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return editor(context).putInt(key, value).commit();
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(Context context, String key) {
        // Reading a key stored with another type throws ClassCastException rather than returning
        // the default.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return editor(context).putBoolean(key, value).commit();
    }

    /**
     * false when the key was never written.
     */
    public static boolean getBoolean(Context context, String key) {
        // Same rule as getInt: a value of another type under key throws instead of giving false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }
}
