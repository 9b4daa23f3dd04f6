// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): IProperty, a column (or expression) usable in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The SQL text of the column, e.g. `userName`.
     */
    String getQuery();

    /**
     * The key of this column in ContentValues (the quoted column name).
     */
    String getCursorKey();

    /**
     * The model class whose table holds the column.
     */
    Class<?> getTable();
}
