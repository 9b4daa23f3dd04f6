// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): SQLite column storage types.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
