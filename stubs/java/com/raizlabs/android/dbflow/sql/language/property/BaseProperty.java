// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): BaseProperty, a named column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.Collection;

public abstract class BaseProperty implements IProperty {

    final Class<?> table;

    final String columnName;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getCursorKey() {
        return getQuery();
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String toString() {
        return getQuery();
    }

    protected Condition condition(String operation, Object value) {
        return Condition.column(this).operation(operation, value);
    }

    protected Condition.In inCondition(boolean in, Collection<?> values) {
        return Condition.column(this).in(in, values);
    }
}
