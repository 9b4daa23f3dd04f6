// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): DatabaseStatement, a compiled statement with positional bind parameters.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String s);

    void bindNull(int index);

    void bindLong(int index, long aLong);

    void bindDouble(int index, double aDouble);

    void bindBlob(int index, byte[] bytes);

    /**
     * @return the rowid of the inserted row, or -1 when nothing was inserted
     */
    long executeInsert();

    /**
     * @return the number of rows changed
     */
    long executeUpdateDelete();

    long simpleQueryForLong();

    void close();
}
