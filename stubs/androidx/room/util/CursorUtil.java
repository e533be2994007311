/*
 * Stand-in for Room's CursorUtil (the Room library is not available here): cursor helpers used
 * by the generated DAO code.
 */
package androidx.room.util;

import android.database.Cursor;

public final class CursorUtil {

    private CursorUtil() {
    }

    /**
     * The index of the column called name in cursor.
     *
     * @throws IllegalArgumentException when the cursor has no such column
     */
    public static int getColumnIndexOrThrow(final Cursor cursor, final String name) {
        // Room also tries the backtick-quoted name; this stub does not.
        return cursor.getColumnIndexOrThrow(name);
    }
}
