// Stand-in for xUtils3 (org.xutils), which no registry serves: marks a field stored as a column.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub lacks the property attribute that xUtils3's Column has.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** The column name. */
    String name();

    /** The row's id (primary key); update and delete find the row by it. */
    boolean isId() default false;

    /** The id is given by the database on save (integer ids only). */
    boolean autoGen() default true;
}
