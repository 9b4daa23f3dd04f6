// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): SQLite, the entry point of the query language.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /**
     * SELECT * when no property is given, otherwise SELECT of those columns.
     */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }
}
