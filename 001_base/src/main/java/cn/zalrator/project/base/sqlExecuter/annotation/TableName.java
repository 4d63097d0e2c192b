/*
 * Runtime-retained annotation for types, carrying one string value that is empty unless a value is
 * given.
 */
package cn.zalrator.project.base.sqlExecuter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TableName {

    String value() default "";

}
