/*
 * Reads fields and calls no-argument methods on an object by name through Java reflection,
 * including private members. Lookups start at the object's runtime class and go up the
 * superclasses, stopping before Object. Members that are not public, or that belong to a class
 * that is not public, are made accessible before use. A missing member throws
 * IllegalArgumentException, while access or invocation failures yield null.
 */
package taobao.auction.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {


    /**
     * Returns null if the read fails with IllegalAccessException, so null may mean either a null
     * field or a failed read.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        final Field fieldToUnzip = findField(object, fieldName);
        if (fieldToUnzip == null) {
            throw new IllegalArgumentException("Could not find field ["
                    + fieldName + "] on target [" + object + "]");
        } else {
            makeAccessible(fieldToUnzip);
            Object result = null;
            try {
                result = fieldToUnzip.get(object);
            } catch (IllegalAccessException e) {

            }
            return result;
        }
    }


    /**
     * Uses the runtime class, so fields declared in a subclass of the declared type are found too.
     */
    protected static Field findField(Object object, String name) {
        return findField(object.getClass(), name);
    }

    // Walks up the class hierarchy until the field is found or Object is reached
    protected static Field findField(Class<?> clazz, String name) {
        Class<?> searchType = clazz;
        while (Object.class != searchType) {
            try {
                // The first match wins, so a subclass field hides a superclass field of the same
                // name.
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    /**
     * Finds only methods with no parameters, because getDeclaredMethod is called without parameter
     * types; overloads that take arguments are never matched.
     */
    protected static Method findMethod(Class<?> clazz, String name) {
        Class<?> searchType = clazz;
        while (!Object.class.equals(searchType)) {
            try {
                Method method = searchType.getDeclaredMethod(name);
                return method;
            } catch (NoSuchMethodException explicit) {
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    /**
     * setAccessible is skipped only when both the field and its declaring class are public.
     */
    protected static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    protected static void makeAccessible(Method method) {
        if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
            method.setAccessible(true);
        }
    }

    /**
     * Returns null when the target method throws or cannot be accessed, and also when it returns
     * void.
     */
    public static Object invokeMethod(Object object, String methodName) {
        Method method = findMethod(object.getClass(), methodName);
        if (method == null) {
            throw new IllegalArgumentException("Could not find method ["
                    + methodName + "] on target [" + object + "]");
        }
        makeAccessible(method);
        Object result = null;

        try {
            result = method.invoke(object);
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
        return result;
    }
}
