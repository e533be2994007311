/*
 * Stand-in for Room's RoomSQLiteQuery (the Room library is not available here). A query text with
 * its bound arguments. Instances are pooled: acquire takes one with room for at least the
 * arguments asked for, and release puts it back.
 */
package androidx.room;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public final class RoomSQLiteQuery {

    /** At most this many released queries are kept. */
    private static final int POOL_LIMIT = 15;

    /** Released queries by the number of arguments they have room for. */
    private static final TreeMap<Integer, RoomSQLiteQuery> sQueryPool = new TreeMap<>();

    private final int mCapacity;

    /** Argument i is at index i; index 0 is unused. A null is bound as NULL. */
    private final Object[] mBindings;

    private String mQuery;

    private int mArgCount;

    private RoomSQLiteQuery(final int capacity) {
        mCapacity = capacity;
        mBindings = new Object[capacity + 1];
    }

    /**
     * Returns a query for sql with argumentCount arguments, all NULL until bound.
     */
    public static RoomSQLiteQuery acquire(final int argumentCount, final String sql) {
        RoomSQLiteQuery query;
        synchronized (sQueryPool) {
            final Map.Entry<Integer, RoomSQLiteQuery> entry = sQueryPool.ceilingEntry(argumentCount);
            if (entry != null) {
                sQueryPool.remove(entry.getKey());
                query = entry.getValue();
            } else {
                query = new RoomSQLiteQuery(argumentCount);
            }
        }
        Arrays.fill(query.mBindings, null);
        query.mQuery = sql;
        query.mArgCount = argumentCount;
        return query;
    }

    /** Binds NULL to argument index (1-based). */
    public void bindNull(final int index) {
        mBindings[index] = null;
    }

    /** Binds an integer to argument index (1-based). */
    public void bindLong(final int index, final long value) {
        mBindings[index] = value;
    }

    /** Binds a text value to argument index (1-based). */
    public void bindString(final int index, final String value) {
        mBindings[index] = value;
    }

    /** Puts the query back in the pool; it must not be used afterwards. */
    public void release() {
        synchronized (sQueryPool) {
            // When full, this stub drops the query; Room pools it anyway and then trims the pool
            // back down.
            if (sQueryPool.size() < POOL_LIMIT) {
                sQueryPool.put(mCapacity, this);
            }
        }
    }

    String getSql() {
        return mQuery;
    }

    /** The bound arguments in order, as SupportSQLiteDatabase.query takes them. */
    Object[] getArgs() {
        return Arrays.copyOfRange(mBindings, 1, mArgCount + 1);
    }
}
