/*
 * Keeps the ApplicationContext that Spring hands this component in a static field, so static code
 * can fetch beans without injection.
 */
package cn.zalrator.project.web.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从 Spring 上下文中获取 bean
 */
@Component
public class SpringUtil implements ApplicationContextAware {

    /**
     * Shared by all callers; it stays null until Spring has created this component, and until then
     * getBean returns null.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * 上下文中没有该类型的 bean 时返回 null
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext == null ? null : applicationContext.getBeanProvider(clazz).getIfAvailable();
    }
}
