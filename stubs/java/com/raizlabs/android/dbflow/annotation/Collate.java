// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): SQLite collating sequences for ORDER BY ... COLLATE.
package com.raizlabs.android.dbflow.annotation;

public enum Collate {
    NONE,
    BINARY,
    NOCASE,
    RTRIM,
    LOCALIZED,
    UNICODE
}
