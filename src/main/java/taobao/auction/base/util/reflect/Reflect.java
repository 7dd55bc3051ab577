/*
 * Wraps a class, plus an optional receiver, so public methods can be called by name and the calls
 * chained. onClass loads a class for static calls; on(Object) wraps an instance. call picks the
 * first public method whose name, argument count and argument types fit, invokes it, and wraps the
 * result for the next call. Every failure surfaces as ReflectException.
 */
package taobao.auction.base.util.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods by name on a class found at run time (static methods) or on an object, chaining
 * on each result.
 */
public class Reflect {
    /**
     * type is the class searched for methods. object is the receiver, and is null for a class
     * loaded by name or for a null result.
     */
    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /** the class of this name, for calling its static methods */
    public static Reflect on(String className) {
        return onClass(className);
    }

    public static Reflect onClass(String className) {
        try {
            // Class.forName also initializes the class. Any failure, such as a missing class, is
            // wrapped in ReflectException.
            return new Reflect(Class.forName(className), null);
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Object object) {
        // An existing Reflect passes through unchanged, so it is never wrapped twice. A null
        // object throws NullPointerException at getClass.
        if (object instanceof Reflect) {
            return (Reflect) object;
        }
        return new Reflect(object.getClass(), object);
    }

    /**
     * Calls the public method of this name whose parameters take the arguments; the result is
     * wrapped for the next call.
     */
    public Reflect call(String name, Object... args) {
        try {
            // getMethods lists public methods only, inherited ones included. The first fitting
            // method is used, in the order the runtime returns them, so when two overloads both
            // fit, either may be chosen.
            for (Method m : type.getMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)
                        && (object != null || Modifier.isStatic(m.getModifiers()))) {
                    Object result = m.invoke(object, args);
                    // A null result keeps the declared return type with no receiver, so only
                    // static methods can be called on it next.
                    return result == null ? new Reflect(m.getReturnType(), null) : on(result);
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name);
        } catch (ReflectException e) {
            throw e;
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter type. A non-null argument must be an instance of
            // the parameter type, or of its wrapper if the type is primitive.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a primitive to its wrapper so isInstance can test a boxed argument, e.g. an Integer
     * against int. The only primitive left at the end is char.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
