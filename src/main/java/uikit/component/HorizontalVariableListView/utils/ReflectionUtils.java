/*
 * Wraps Java reflection for creating objects by class name and for calling public methods, and
 * turns each checked reflection failure into one ReflectionException. newInstance loads a class
 * and calls its public constructor that matches the given parameter types. invokeStaticMethod and
 * both invokeMethod overloads pass through the private helper, which picks the class and receiver,
 * looks the method up through getMethod and invokes it. getMethod returns null rather than
 * throwing when nothing matches, and helper turns the NullPointerException that follows into a
 * ReflectionException.
 */
package uikit.component.HorizontalVariableListView.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReflectionUtils {
    public ReflectionUtils() {
    }

    /**
     * The cast to T is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
     * assignment, not inside this method.
     */
    public static <T> T newInstance(String className, Class<?>[] parameterTypes, Object... parameterValues) throws ReflectionUtils.ReflectionException {
        // This check runs before the class is loaded, so a mismatch such as two types with one
        // value fails before any static initializer runs.
        if (parameterTypes.length != parameterValues.length) {
            throw new ReflectionUtils.ReflectionException(
                    "parameterTypes and parameterValues must have the same length");
        } else {
            Class<?> clazz = null;

            try {
                // Class.forName also runs the class's static initializers; if one of them throws,
                // the error arrives as ExceptionInInitializerError and is wrapped just like a
                // missing class.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new ReflectionUtils.ReflectionException(e);
            } catch (ExceptionInInitializerError e) {
                throw new ReflectionUtils.ReflectionException(e);
            }

            Constructor constructor;
            try {
                // Only public constructors whose parameter types match exactly and in order are
                // found; an int parameter must be given as int.class, not Integer.class.
                constructor = clazz.getConstructor(parameterTypes);
            } catch (SecurityException e) {
                throw new ReflectionUtils.ReflectionException(e);
            } catch (NoSuchMethodException e) {
                throw new ReflectionUtils.ReflectionException(e);
            }

            try {
                // An exception thrown by the constructor itself arrives wrapped in
                // InvocationTargetException, so it ends up two causes deep in the
                // ReflectionException.
                return (T)constructor.newInstance(parameterValues);
            } catch (IllegalArgumentException e) {
                throw new ReflectionUtils.ReflectionException(e);
            } catch (InstantiationException e) {
                throw new ReflectionUtils.ReflectionException(e);
            } catch (IllegalAccessException e) {
                throw new ReflectionUtils.ReflectionException(e);
            } catch (InvocationTargetException e) {
                throw new ReflectionUtils.ReflectionException(e);
            }
        }
    }

    /**
     * With an object, the method is looked up on its runtime class and called on it; with null,
     * className is loaded and the Class object becomes the receiver, which Method.invoke ignores
     * for static methods. A null parameterTypes selects the no-argument lookup and ignores
     * parameterValues.
     */
    private static <T> T helper(Object object, String className, String methodName,
            Class<?>[] parameterTypes, Object[] parameterValues) throws ReflectionUtils.ReflectionException {
        try {
            Class<?> clazz;
            Object receiver;
            if (object != null) {
                clazz = object.getClass();
                receiver = object;
            } else {
                clazz = Class.forName(className);
                receiver = clazz;
            }

            Method method;
            if (parameterTypes != null) {
                method = getMethod(clazz, methodName, parameterTypes);
                return (T)method.invoke(receiver, parameterValues);
            } else {
                method = getMethod(clazz, methodName);
                return (T)method.invoke(receiver);
            }
        } catch (IllegalAccessException e) {
            throw new ReflectionUtils.ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionUtils.ReflectionException(e);
        } catch (ClassNotFoundException e) {
            throw new ReflectionUtils.ReflectionException(e);
        } catch (NullPointerException e) {
            // Reached when getMethod found no match and returned null, or when both object and
            // className are null, since Class.forName rejects a null name this way.
            throw new ReflectionUtils.ReflectionException(e);
        }
    }

    public static <T> T invokeStaticMethod(String className, String methodName,
            Class<?>[] parameterTypes, Object... parameterValues) throws ReflectionUtils.ReflectionException {
        return helper(null, className, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,
            Object... parameterValues) throws ReflectionUtils.ReflectionException {
        return helper(object, null, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(Object object, String methodName) throws
            ReflectionUtils.ReflectionException {
        return helper(object, null, methodName, null, null);
    }

    /**
     * Class.getMethods lists public methods including those inherited from superclasses, so
     * inherited static methods are included; the returned list is read-only.
     */
    public static List<Method> getStaticMethods(Class<?> clazz) {
        List<Method> list = new ArrayList<Method>();

        for (Method method : clazz.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                list.add(method);
            }
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Returns null instead of throwing when the class has no public method with this name and
     * these exact parameter types.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameters) {
        try {
            return clazz.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> clazz, String name) {
        try {
            return clazz.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * A single checked exception for every reflection failure here; when one exists, the original
     * exception is kept as the cause.
     */
    public static final class ReflectionException extends Exception {
        private static final long serialVersionUID = 1L;

        public ReflectionException(Throwable cause) {
            super(cause);
        }

        public ReflectionException(String message) {
            super(message);
        }
    }
}
