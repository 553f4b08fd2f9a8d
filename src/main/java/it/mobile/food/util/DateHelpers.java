package it.mobile.food.util;

import j$.time.Instant;
import j$.time.ZoneId;
import j$.time.format.DateTimeFormatter;

/**
 * Date texts for the print jobs, in the same America/Sao_Paulo wall-clock time as SqlServerDateUtil.
 */
public final class DateHelpers {

    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");

    private static final DateTimeFormatter SHORT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);

    private DateHelpers() {
    }

    /**
     * Current time to the second, e.g. "2024-01-05 10:20:30".
     */
    public static String nowShort() {
        return SHORT.format(Instant.now());
    }

    /**
     * Full date-time with milliseconds, e.g. "2024-01-05 10:20:30.123" (SqlServerDateUtil's form).
     */
    public static String getDataNoFormatoCompleto(Instant instant) {
        return SqlServerDateUtil.toSqlServerFormat(instant);
    }
}
