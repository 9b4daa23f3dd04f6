// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): Select, the projection of a SELECT statement.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Select {

    private final List<IProperty> properties = new ArrayList<>();

    public Select(IProperty... properties) {
        if (properties != null) {
            this.properties.addAll(Arrays.asList(properties));
        }
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    boolean hasProjection() {
        return !properties.isEmpty();
    }

    /**
     * "SELECT *" or "SELECT `a`,COUNT(*)"...
     */
    String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        if (properties.isEmpty()) {
            query.append('*');
        } else {
            for (int i = 0; i < properties.size(); i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(properties.get(i).getQuery());
            }
        }
        return query.toString();
    }
}
