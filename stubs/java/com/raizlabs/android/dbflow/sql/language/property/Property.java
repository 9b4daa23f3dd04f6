// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): Property, a typed column whose comparisons become bound-parameter conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.Collection;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /**
     * column = ?; a null value matches no row, as SQL comparisons with NULL are never true.
     */
    public Condition eq(T value) {
        return condition(Condition.Operation.EQUALS, value);
    }

    public Condition notEq(T value) {
        return condition(Condition.Operation.NOT_EQUALS, value);
    }

    /**
     * column LIKE ?; % and _ in the pattern are wildcards.
     */
    public Condition like(String pattern) {
        return condition(Condition.Operation.LIKE, pattern);
    }

    /**
     * column IN (?, ...); an empty collection matches no row.
     */
    public Condition.In in(Collection<T> values) {
        return inCondition(true, values);
    }

    /**
     * column NOT IN (?, ...); an empty collection matches every row.
     */
    public Condition.In notIn(Collection<T> values) {
        return inCondition(false, values);
    }
}
