// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): @Database marks the class that names a database and its schema version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    /**
     * Name of the database; the file on disk is this name plus ".db".
     */
    String name() default "";

    /**
     * Schema version; migrations registered for versions up to this one run on upgrade.
     */
    int version();
}
