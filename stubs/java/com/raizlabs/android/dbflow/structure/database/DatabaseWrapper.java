// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): DatabaseWrapper, the database handle passed to transactions and migrations.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String query);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    /**
     * Runs a query whose "?" placeholders take bindArgs in order (String, Number, Boolean as 1/0,
     * byte[] or null), each bound as a parameter of its own type.
     */
    Cursor rawQuery(String query, Object[] bindArgs);
}
