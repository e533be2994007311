/*
 * Stand-in for Room's TableInfo (the Room library is not available here). Describes one table:
 * its columns, foreign keys and indices. The generated code builds the description it expects
 * from the entities and compares it with the one read from the database's PRAGMAs.
 */
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public final class TableInfo {

    /** A column described from an entity. */
    public static final int CREATED_FROM_ENTITY = 1;

    /** A column described from the database. */
    private static final int CREATED_FROM_DATABASE = 2;

    public final String name;

    /** Columns by name. */
    public final Map<String, Column> columns;

    public final Set<ForeignKey> foreignKeys;

    /** The indices made by CREATE INDEX (not those SQLite makes for keys and constraints). */
    public final Set<Index> indices;

    public TableInfo(final String name, final Map<String, Column> columns,
                     final Set<ForeignKey> foreignKeys, final Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Reads the description of table tableName from database. A missing table has no columns.
     */
    public static TableInfo read(final SupportSQLiteDatabase database, final String tableName) {
        return new TableInfo(tableName, readColumns(database, tableName),
                readForeignKeys(database, tableName), readIndices(database, tableName));
    }

    private static Map<String, Column> readColumns(final SupportSQLiteDatabase database,
                                                   final String tableName) {
        final Map<String, Column> columns = new HashMap<>();
        try (Cursor cursor = database.query("SELECT * FROM pragma_table_info(?)", tableName)) {
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            final int notNullIndex = cursor.getColumnIndexOrThrow("notnull");
            final int pkIndex = cursor.getColumnIndexOrThrow("pk");
            final int defaultIndex = cursor.getColumnIndexOrThrow("dflt_value");
            while (cursor.moveToNext()) {
                final String columnName = cursor.getString(nameIndex);
                columns.put(columnName, new Column(columnName, cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0, cursor.getInt(pkIndex),
                        cursor.getString(defaultIndex), CREATED_FROM_DATABASE));
            }
        }
        return columns;
    }

    private static Set<ForeignKey> readForeignKeys(final SupportSQLiteDatabase database,
                                                   final String tableName) {
        // One row per column pair; the rows of one key share its id and are ordered by seq.
        final Map<Integer, ForeignKey> keys = new TreeMap<>();
        try (Cursor cursor = database.query(
                "SELECT * FROM pragma_foreign_key_list(?) ORDER BY id, seq", tableName)) {
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int tableIndex = cursor.getColumnIndexOrThrow("table");
            final int fromIndex = cursor.getColumnIndexOrThrow("from");
            final int toIndex = cursor.getColumnIndexOrThrow("to");
            final int onUpdateIndex = cursor.getColumnIndexOrThrow("on_update");
            final int onDeleteIndex = cursor.getColumnIndexOrThrow("on_delete");
            while (cursor.moveToNext()) {
                ForeignKey key = keys.get(cursor.getInt(idIndex));
                if (key == null) {
                    key = new ForeignKey(cursor.getString(tableIndex), cursor.getString(onDeleteIndex),
                            cursor.getString(onUpdateIndex), new ArrayList<>(), new ArrayList<>());
                    keys.put(cursor.getInt(idIndex), key);
                }
                key.columnNames.add(cursor.getString(fromIndex));
                key.referenceColumnNames.add(cursor.getString(toIndex));
            }
        }
        return new HashSet<>(keys.values());
    }

    private static Set<Index> readIndices(final SupportSQLiteDatabase database,
                                          final String tableName) {
        final Set<Index> indices = new HashSet<>();
        final Map<String, Boolean> created = new HashMap<>();
        // Origin c: made by CREATE INDEX; pk and u are SQLite's own for keys and constraints.
        try (Cursor cursor = database.query(
                "SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = ?", tableName,
                "c")) {
            while (cursor.moveToNext()) {
                created.put(cursor.getString(0), cursor.getInt(1) != 0);
            }
        }
        for (Map.Entry<String, Boolean> entry : created.entrySet()) {
            final List<String> indexColumns = new ArrayList<>();
            try (Cursor cursor = database.query(
                    "SELECT name FROM pragma_index_info(?) ORDER BY seqno", entry.getKey())) {
                while (cursor.moveToNext()) {
                    indexColumns.add(cursor.getString(0));
                }
            }
            indices.add(new Index(entry.getKey(), entry.getValue(), indexColumns));
        }
        return indices;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableInfo)) {
            return false;
        }
        final TableInfo other = (TableInfo) o;
        // Indices always take part in this comparison and in hashCode, unlike Room, whose equals
        // skips them when either side's indices are null and whose hashCode leaves them out.
        return Objects.equals(name, other.name) && Objects.equals(columns, other.columns)
                && Objects.equals(foreignKeys, other.foreignKeys)
                && Objects.equals(indices, other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    /** One column. Two columns are equal when all but createdFrom match (type in any case). */
    public static final class Column {
        public final String name;

        /** The declared type, such as INTEGER, TEXT or REAL. */
        public final String type;

        public final boolean notNull;

        /** The position in the primary key, from 1; 0 when not part of it. */
        public final int primaryKeyPosition;

        /** The SQL of the default value; null when there is none. */
        public final String defaultValue;

        /** CREATED_FROM_ENTITY or from the database. */
        public final int createdFrom;

        public Column(final String name, final String type, final boolean notNull,
                      final int primaryKeyPosition, final String defaultValue,
                      final int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        private String upperType() {
            return type == null ? null : type.toUpperCase(Locale.US);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Column)) {
                return false;
            }
            final Column other = (Column) o;
            // Types match only as the same upper-case text, so INT and INTEGER differ here, unlike
            // Room, which compares the type affinity derived from the declared type; default
            // values are also always compared, whereas Room checks them only for some pairs of
            // createdFrom values.
            return notNull == other.notNull && primaryKeyPosition == other.primaryKeyPosition
                    && Objects.equals(name, other.name)
                    && Objects.equals(upperType(), other.upperType())
                    && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, upperType(), notNull, primaryKeyPosition, defaultValue);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='"
                    + defaultValue + "', from " + (createdFrom == CREATED_FROM_ENTITY
                    ? "entity" : "database") + "}";
        }
    }

    /** One foreign key: columnNames of this table refer to referenceColumnNames of referenceTable. */
    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(final String referenceTable, final String onDelete,
                          final String onUpdate, final List<String> columnNames,
                          final List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            final ForeignKey other = (ForeignKey) o;
            return Objects.equals(referenceTable, other.referenceTable)
                    && Objects.equals(onDelete, other.onDelete)
                    && Objects.equals(onUpdate, other.onUpdate)
                    && Objects.equals(columnNames, other.columnNames)
                    && Objects.equals(referenceColumnNames, other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete
                    + "', onUpdate='" + onUpdate + "', columnNames=" + columnNames
                    + ", referenceColumnNames=" + referenceColumnNames + "}";
        }
    }

    /** One index made by CREATE INDEX, with its columns in order. */
    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(final String name, final boolean unique, final List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Index)) {
                return false;
            }
            final Index other = (Index) o;
            // Names must match exactly, unlike Room, where a name starting with index_ matches any
            // other name with that prefix.
            return unique == other.unique && Objects.equals(name, other.name)
                    && Objects.equals(columns, other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
        }
    }
}
