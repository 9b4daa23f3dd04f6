// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): @Table marks a model class stored as one table of a database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * The class annotated with {@link Database} this table belongs to.
     */
    Class<?> database();

    /**
     * Table name; empty means the simple class name.
     */
    String name() default "";

    ConflictAction insertConflict() default ConflictAction.NONE;

    ConflictAction updateConflict() default ConflictAction.NONE;
}
