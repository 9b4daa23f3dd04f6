// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): SQLCondition, a part of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /**
     * Appends the SQL of this condition to query, with a "?" for each value, and adds the values
     * to bindArgs in the same order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> bindArgs);
}
