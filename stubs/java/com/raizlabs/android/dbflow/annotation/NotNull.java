// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): @NotNull marks a column that may not hold NULL.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The app also puts it on method parameters as a plain documentation marker, so parameters are
 * allowed as a target besides fields.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface NotNull {
    ConflictAction onNullConflict() default ConflictAction.FAIL;
}
