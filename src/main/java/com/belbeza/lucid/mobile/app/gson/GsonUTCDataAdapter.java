/*
 * Gson adapter for Joda DateTime values, obtained through create. Writing uses the full ISO
 * date-time form with milliseconds and offset, while reading accepts any ISO date with an optional
 * time part. Text that fails to parse is logged and read as the epoch instead of raising an error.
 */
package com.belbeza.lucid.mobile.app.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import logging.Logger;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.ISODateTimeFormat;

/*
 * Gson adapter that prints dates with one ISO format and parses them with
 * another; a date that can't be parsed becomes the epoch.
 */
public class GsonUTCDataAdapter implements JsonSerializer, JsonDeserializer {

    private final DateTimeFormatter dateFormatter;

    public static GsonUTCDataAdapter create() {
        return new GsonUTCDataAdapter();
    }

    private GsonUTCDataAdapter() {
        // The combined formatter prints with ISODateTimeFormat.dateTime and parses with
        // dateOptionalTimeParser, so a value holding only a date still reads, but it is always
        // written back with a time.
        this.dateFormatter = new DateTimeFormatterBuilder().append(
                new DateTimeFormatterBuilder().append(ISODateTimeFormat.dateTime()).toPrinter(),
                new DateTimeFormatterBuilder().append(ISODateTimeFormat.dateOptionalTimeParser()).toParser())
                .toFormatter();
    }

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            final String dateText = json.getAsString();
            return dateFormatter.parseDateTime(dateText);
        } catch (Exception e) {
            Logger.logError(e, "error parsing date: %s", e.getMessage());
        }
        // Reached only after the catch, so any failure, including a value that is not a string,
        // yields the epoch rather than an exception.
        return new DateTime(0L);
    }

    @Override
    public JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
        // Gson passes only values of the type this adapter was registered for; any other source
        // would fail the cast.
        return serializeDate((DateTime) src, srcType, context);
    }

    public JsonElement serializeDate(DateTime date, Type srcType, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormatter.print(date));
    }
}
