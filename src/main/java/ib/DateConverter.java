package ib;

import org.joda.time.Instant;

/**
 * Room type converter for dates: an instant is stored as its ISO-8601 text, null as null.
 */
public final class DateConverter {

    private DateConverter() {
    }

    public static String fromDate(Instant date) {
        return date == null ? null : date.toString();
    }

    public static Instant toDate(String value) {
        return value == null ? null : Instant.parse(value);
    }
}
