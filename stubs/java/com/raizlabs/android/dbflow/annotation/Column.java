// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): @Column marks a model field stored in a table column.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Column name; empty means the field name.
     */
    String name() default "";
}
