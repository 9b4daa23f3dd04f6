// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): Condition, one comparison of a column with bound values.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Values are never written into the SQL text: each becomes a "?" bound when the query runs.
 */
public class Condition implements SQLCondition {

    public static class Operation {
        public static final String EQUALS = "=";
        public static final String NOT_EQUALS = "!=";
        public static final String LIKE = "LIKE";
        public static final String IN = "IN";
        public static final String NOT_IN = "NOT IN";
    }

    public static Condition column(IProperty property) {
        return new Condition(property);
    }

    private final IProperty column;

    private String operation;

    private Object value;

    Condition(IProperty column) {
        this.column = column;
    }

    public Condition operation(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        return this;
    }

    public In in(boolean in, Collection<?> values) {
        return new In(column, in, values);
    }

    public IProperty columnName() {
        return column;
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return value;
    }

    /**
     * Unlike DBFlow 3.x, which writes each value into the SQL text as an escaped literal, this
     * stub writes only a "?" here and appends the value to bindArgs. The caller must therefore
     * bind bindArgs in the order the placeholders appear.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> bindArgs) {
        query.append(column.getQuery()).append(' ');
        query.append(operation).append(" ?");
        bindArgs.add(value);
    }

    /**
     * column [NOT] IN (?, ?, ...), one placeholder per value.
     */
    public static class In extends Condition {

        private final List<Object> values = new ArrayList<>();

        In(IProperty column, boolean in, Collection<?> values) {
            super(column);
            operation(in ? Operation.IN : Operation.NOT_IN, null);
            if (values != null) {
                this.values.addAll(values);
            }
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<Object> bindArgs) {
            query.append(columnName().getQuery()).append(' ').append(operation()).append(" (");
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append('?');
                bindArgs.add(values.get(i));
            }
            query.append(')');
        }
    }
}
