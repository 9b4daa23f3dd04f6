// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): BaseContentProvider's PropertyConverter (column name to property lookup).
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Only the nested {@link PropertyConverter} is used: the generated *_Table classes expose one to
 * resolve a column name to its property.
 */
public abstract class BaseContentProvider {

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
