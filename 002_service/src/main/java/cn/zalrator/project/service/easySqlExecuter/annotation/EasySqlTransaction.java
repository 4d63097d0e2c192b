/*
 * Defines a method-level marker annotation, kept at runtime so reflection can find it; it carries
 * no elements.
 */
package cn.zalrator.project.service.easySqlExecuter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
/**
 * 方法级的事务标记注解
 */
public @interface EasySqlTransaction {


}
