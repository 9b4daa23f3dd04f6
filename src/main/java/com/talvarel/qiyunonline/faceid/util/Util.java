package com.talvarel.qiyunonline.faceid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Helpers for the face / ID-card SDKs.
 */
public class Util {

    private static final String PREFS = "faceid";
    private static final String KEY_UUID = "device_uuid";

    /**
     * The id this installation gives the licence server: made once, then kept in preferences so
     * every licence request names the same device.
     */
    public static String getUUIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk later, but the in-memory preferences hold the new value at once,
        // so a second call returns the same id. Clearing app data creates a new one.
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
