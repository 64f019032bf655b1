/*
 * Calls a method declared on a given class by name through reflection, lifting access checks so
 * private methods can run. One overload infers the parameter types from the arguments, and the
 * other takes them explicitly.
 */
package com.bradedex.track;

import java.lang.reflect.Method;

/**
 * @Description: 利用反射执行私有方法
 */
public class ReflectUtil {

    // 反射执行方法，参数类型取自各参数的运行时类型
    public static Object invoke(Class clazz, Object target, String method, Object... args) throws Exception {
        Class[] proTypes;
        if (args != null) {
            proTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Each argument's runtime class becomes its parameter type, so the declared method
                // must list exactly those classes.
                proTypes[i] = args[i].getClass();
            }

        } else {
            proTypes = null;
        }
        // getDeclaredMethod looks only at methods declared on clazz itself, not inherited ones,
        // and needs an exact parameter-type match.
        Method m = clazz.getDeclaredMethod(method, proTypes);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    /**
     * Use this overload when the declared parameter types differ from the arguments' runtime
     * classes.
     */
    public static Object invoke(Class clazz, Object target, String method, Class[] proTypes, Object... args) throws Exception {
        Method m = clazz.getDeclaredMethod(method, proTypes);
        m.setAccessible(true);
        return m.invoke(target, args);
    }
}
