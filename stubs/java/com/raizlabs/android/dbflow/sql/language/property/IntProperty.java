// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): IntProperty, an integer column.
package com.raizlabs.android.dbflow.sql.language.property;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
