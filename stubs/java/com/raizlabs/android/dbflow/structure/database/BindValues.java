// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): conversion of Java values to the SQLite storage classes used for bind parameters.
package com.raizlabs.android.dbflow.structure.database;

public final class BindValues {

    private BindValues() {
    }

    /**
     * Maps a value to null, Long, Double, byte[] or String: booleans become 1/0, whole numbers
     * Long, other numbers Double, enums their name and anything else its toString().
     */
    public static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Character) {
            return String.valueOf(value);
        } else if (value instanceof byte[]) {
            return value;
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }

    /**
     * Binds value at the 1-based index of the statement with the type toSqlValue gives it.
     */
    public static void bind(DatabaseStatement statement, int index, Object value) {
        Object sqlValue = toSqlValue(value);
        if (sqlValue == null) {
            statement.bindNull(index);
        } else if (sqlValue instanceof Long) {
            statement.bindLong(index, (Long) sqlValue);
        } else if (sqlValue instanceof Double) {
            statement.bindDouble(index, (Double) sqlValue);
        } else if (sqlValue instanceof byte[]) {
            statement.bindBlob(index, (byte[]) sqlValue);
        } else {
            statement.bindString(index, (String) sqlValue);
        }
    }
}
