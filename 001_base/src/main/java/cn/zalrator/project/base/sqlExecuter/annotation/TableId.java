/*
 * Runtime-retained field marker, readable through reflection, whose value lists classes and
 * defaults to a single Long.
 */
package cn.zalrator.project.base.sqlExecuter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TableId {

    Class<?>[] value() default Long.class;

}
