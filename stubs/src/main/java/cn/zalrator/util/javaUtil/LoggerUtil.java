/*
 * Stand-in for LoggerUtil of the outside utility library cn.zalrator.util.javaUtil, with only the
 * members this project calls. It logs through SLF4J under the given class.
 */
package cn.zalrator.util.javaUtil;

import org.slf4j.LoggerFactory;

public class LoggerUtil {

    public static void info(Class<?> clazz, String message) {
        LoggerFactory.getLogger(clazz).info(message);
    }

    public static void error(Class<?> clazz, String message) {
        LoggerFactory.getLogger(clazz).error(message);
    }

    public static void error(Class<?> clazz, String message, Throwable e) {
        LoggerFactory.getLogger(clazz).error(message, e);
    }
}
