// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): OrderBy, one ORDER BY term with direction and collation.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class OrderBy {

    public static final String ASCENDING = "ASC";

    public static final String DESCENDING = "DESC";

    public static OrderBy fromProperty(IProperty property) {
        return new OrderBy(property);
    }

    private final IProperty column;

    private boolean isAscending = true;

    private Collate collation;

    OrderBy(IProperty column) {
        this.column = column;
    }

    public OrderBy ascending() {
        isAscending = true;
        return this;
    }

    public OrderBy descending() {
        isAscending = false;
        return this;
    }

    public OrderBy collate(Collate collate) {
        this.collation = collate;
        return this;
    }

    /**
     * e.g. `pinyin` COLLATE NOCASE ASC
     */
    public String getQuery() {
        StringBuilder query = new StringBuilder(column.getQuery());
        if (collation != null && collation != Collate.NONE) {
            query.append(" COLLATE ").append(collation.name());
        }
        query.append(' ').append(isAscending ? ASCENDING : DESCENDING);
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
