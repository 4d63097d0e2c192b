/*
 * Runtime-retained field marker with no members; only its presence can be checked through
 * reflection.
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
public @interface TableIgnore {
}
