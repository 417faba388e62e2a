/*
 * A type-level annotation kept at runtime, so reflection can read the table name, primary key
 * field or method, and the column-name conversion flag. The string members default to empty
 * strings, and conversion defaults to true.
 */
package ext.lib.orm.entity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//-----------------------------------------------------------------------------
/**
 *
 *
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OrmPersistenceEntity {
    public String tableName() default "";
    public String primaryKeyField() default "";
    public String primaryKeyMethod() default "";
    public boolean columnNameConvert() default true;

}
