/*
 * Both formatters are static and shared; Joda formatters are immutable and thread-safe, so one
 * registered instance can serve concurrent Gson calls. Deserializing runs null, then shape,
 * number, empty and string checks in turn.
 */
package com.talvarel.qiyunonline.common.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talvarel.qiyunonline.utils.Constants;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;

/**
 * Gson (de)serializer for Joda DateTime. Reads ISO-8601 strings (with or without fractional
 * seconds, "Z" or an offset; the offset is kept) and epoch milliseconds; an empty string or JSON
 * null gives null. Writes Constants.ISO8601_FORMATTER, e.g. "2017-05-02T09:30:00+08:00".
 */
public class DateTimeTypeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    /**
     * withOffsetParsed keeps the parsed offset as the zone instead of converting to the default
     * zone, so "…+08:00" gives a DateTime in +08:00; a string without an offset lands in the
     * default zone.
     */
    private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

    private static final DateTimeFormatter PRINTER = DateTimeFormat.forPattern(Constants.ISO8601_FORMATTER);

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(PRINTER.print(src));
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Expected a date-time string but was " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        // A JSON number is read as milliseconds since the epoch, e.g. 0 gives 1970-01-01T00:00Z
        // shown in the default zone.
        if (primitive.isNumber()) {
            return new DateTime(primitive.getAsLong());
        }
        // A JSON boolean also arrives here as "true" or "false", which fails to parse and ends in
        // the JsonParseException below.
        String value = primitive.getAsString().trim();
        if (value.isEmpty()) {
            return null;
        }
        try {
            return PARSER.parseDateTime(value);
        } catch (IllegalArgumentException e) {
            throw new JsonParseException("Unparseable date-time: " + value, e);
        }
    }
}
