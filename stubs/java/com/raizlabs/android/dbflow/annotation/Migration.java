// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): @Migration ties a migration class to the database version it upgrades to.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Migration {
    /**
     * The migration runs when the database moves from below this version to this version or above.
     */
    int version();

    Class<?> database();

    /**
     * Order among migrations of the same version; higher runs first.
     */
    int priority() default -1;
}
