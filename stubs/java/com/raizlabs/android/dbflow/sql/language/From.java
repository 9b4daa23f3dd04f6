// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): From, the table a SELECT reads.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    private final Select select;

    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    Select getSelect() {
        return select;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}
