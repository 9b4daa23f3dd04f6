/*
 * Converts a StringMap to and from a JSON string so DBFlow can store it in one text column, using
 * Gson for both directions with one Gson instance created on first use.
 */
package com.talvarel.qiyunonline.utils;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class StringMapConverter extends TypeConverter<String, StringMap> {
    private Gson gson;

    @Override
    public String getDBValue(StringMap model) {
        // Built lazily and then kept, so every later conversion in either direction reuses the
        // same instance.
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(model);
    }

    @Override
    public StringMap getModelValue(String data) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(data, StringMap.class);
    }
}
