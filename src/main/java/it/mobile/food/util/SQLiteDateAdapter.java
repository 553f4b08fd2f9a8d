package it.mobile.food.util;

import j$.time.Instant;

/**
 * Local SQLite form of a date: epoch milliseconds, which CursorSafeInstantHelper reads back.
 */
public final class SQLiteDateAdapter {

    private SQLiteDateAdapter() {
    }

    /**
     * A null date is stored as null.
     */
    public static Long toDbValue(Instant instant) {
        return instant != null ? instant.toEpochMilli() : null;
    }
}
