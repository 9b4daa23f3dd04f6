// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): SQLite conflict resolution algorithms.
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    NONE,
    ROLLBACK,
    ABORT,
    FAIL,
    IGNORE,
    REPLACE;

    /**
     * The SQL keyword placed after "INSERT OR " / "UPDATE OR ", or null for NONE.
     */
    public String getSql() {
        return this == NONE ? null : name();
    }

}
