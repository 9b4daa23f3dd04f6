// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): DatabaseWrapper on the platform SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class AndroidDatabase implements DatabaseWrapper {

    public static AndroidDatabase from(SQLiteDatabase database) {
        return new AndroidDatabase(database);
    }

    private final SQLiteDatabase database;

    AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return new AndroidDatabaseStatement(database.compileStatement(rawQuery));
    }

    /**
     * Unlike DBFlow, whose rawQuery takes a String[] and passes it to SQLiteDatabase.rawQuery,
     * this stub takes an Object[] and binds each value with its own SQLite type.
     */
    @Override
    public Cursor rawQuery(String query, final Object[] bindArgs) {
        // The platform rawQuery binds every argument as a string and rejects null, so the
        // arguments are bound here, each with its own type, before the cursor is created.
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                                    String editTable, SQLiteQuery sqLiteQuery) {
                if (bindArgs != null) {
                    for (int i = 0; i < bindArgs.length; i++) {
                        Object value = BindValues.toSqlValue(bindArgs[i]);
                        int index = i + 1;
                        if (value == null) {
                            sqLiteQuery.bindNull(index);
                        } else if (value instanceof Long) {
                            sqLiteQuery.bindLong(index, (Long) value);
                        } else if (value instanceof Double) {
                            sqLiteQuery.bindDouble(index, (Double) value);
                        } else if (value instanceof byte[]) {
                            sqLiteQuery.bindBlob(index, (byte[]) value);
                        } else {
                            sqLiteQuery.bindString(index, (String) value);
                        }
                    }
                }
                return new SQLiteCursor(masterQuery, editTable, sqLiteQuery);
            }
        }, query, null, null);
    }
}
