/*
 * Reads one cursor column as an Instant, whatever form the value was stored in. Integer values are
 * taken as epoch milliseconds, float values as epoch seconds, and text is parsed by
 * SqlServerDateUtil. SQL nulls, non-positive numbers, blobs and unparseable text all give null.
 */
package it.mobile.food.util;

import android.database.Cursor;
import android.util.Log;

import j$.time.Instant;

public class CursorSafeInstantHelper {
    public static Instant getInstant(Cursor cursor, String coluna) {
        // Throws IllegalArgumentException when the column name is not in the cursor.
        int index = cursor.getColumnIndexOrThrow(coluna);
        if (cursor.isNull(index)) {
            return null;
        }

        int tipo = cursor.getType(index);

        switch (tipo) {
            case Cursor.FIELD_TYPE_INTEGER:  
            	long millis = cursor.getLong(index);
                // An integer is read as milliseconds, so 1500 gives 1.5 s after the epoch. Zero or
                // a negative value gives null.
                return millis > 0 ? Instant.ofEpochMilli(millis) : null;

            case Cursor.FIELD_TYPE_FLOAT:
                // valor em segundos
                double segundos = cursor.getDouble(index);
                // A float is read as seconds, so 1.5 gives 1500 ms. The cast to long truncates any
                // fraction of a millisecond.
                return segundos > 0 ? Instant.ofEpochMilli((long) (segundos * 1000.0)) : null;

            case Cursor.FIELD_TYPE_STRING:
                String texto = cursor.getString(index);
                try {
                    return SqlServerDateUtil.parse(texto);
                } catch (Exception e) {
                    // A parse failure is logged as a warning and turned into null rather than
                    // thrown.
                    Log.w("CursorSafeInstantHelper", "Erro ao parsear data: " + texto, e);
                    return null;
                }

            case Cursor.FIELD_TYPE_NULL:
            case Cursor.FIELD_TYPE_BLOB:
            default:
                return null;
        }
    }
}
