/*
 * Stores a StringList as one JSON text column and parses it back with Gson, which is created on
 * first use and then reused.
 */
package com.talvarel.qiyunonline.utils;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class StringListConverter extends TypeConverter<String, StringList> {
    private Gson gson;

    @Override
    public String getDBValue(StringList model) {
        if (gson == null) gson = new Gson();
        return gson.toJson(model);
    }

    @Override
    public StringList getModelValue(String data) {
        if (gson == null) gson = new Gson();
        return gson.fromJson(data, StringList.class);
    }
}
