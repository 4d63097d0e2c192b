/*
 * Stand-in for ObjectUtil of the outside utility library cn.zalrator.util.javaUtil, with only the
 * members this project calls.
 */
package cn.zalrator.util.javaUtil;

import java.lang.reflect.Field;

public class ObjectUtil {

    /**
     * The value of the field with that name, looked up from the object's class through its
     * superclasses; null when the object is null or has no such field.
     */
    public static Object getAttributeValue(Object obj, String name) {
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
