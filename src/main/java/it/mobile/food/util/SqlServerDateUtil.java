/*
 * Converts database date-time values to Instant and back, reading and writing wall-clock text in
 * the America/Sao_Paulo zone and returning null instead of throwing for absent or unparseable
 * input.
 */
package it.mobile.food.util;

import j$.time.Instant;
import j$.time.LocalDateTime;
import j$.time.ZoneId;
import j$.time.format.DateTimeFormatter;
import j$.util.DesugarDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class SqlServerDateUtil {

    /**
     * The bracketed sections are optional, so a fraction of one, two or three digits, or no
     * fraction at all, parses.
     */
    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSS][.SS][.S]");

    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");

    public static Instant getInstant(ResultSet rs, String column) throws SQLException {
        if (rs == null || column == null) {
            return null;
        }

        Timestamp ts = rs.getTimestamp(column);
        if (ts != null) {
            return DesugarDate.toInstant(ts);
        }

        // Reached only when getTimestamp yields null; this text is read as Sao Paulo local time.
        String raw = rs.getString(column);
        if (raw == null || raw.isBlank()) {
            return null;
        }

        return parse(raw);
    }

    public static String toSqlServerFormat(Instant instant) {
        if (instant == null) {
            return null;
        }
        // Output always carries three fraction digits, e.g. ".000".
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZONE).format(instant);
    }

    public static Instant parse(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }

        try {
            value = sanitize(value);
            return LocalDateTime
                    .parse(value, FORMATTER)
                    .atZone(ZONE)
                    .toInstant();
        } catch (Exception e) {
            // Any parse failure, including text that does not fit the pattern, yields null.
            return null;
        }
    }

    /**
     * Cuts the value at a second '.' if there is one, keeping only
     * the first fractional part.
     */
    private static String sanitize(String value) {

        // find the dot before the fraction
        int firstDot = value.indexOf('.');
        if (firstDot == -1) {
            return value; // no fraction
        }

        // For text ending in ".123.4" the value is cut before the second dot, leaving ".123",
        // which FORMATTER accepts.
        int nextDot = value.indexOf('.', firstDot + 1);

        if (nextDot != -1) {
            return value.substring(0, nextDot);
        }

        return value;
    }
}
