/*
 * Marks a type with class, path and package names. CLASS retention keeps it in the class file but
 * hides it from runtime reflection, className and classPath are required, and the rest default to
 * empty.
 */
package com.braletor.annotationlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface AptAnnotation {
    String className();
    String packageName() default "";
    String classPath();
    String superClassName() default "";
    String superClassPath() default "";
}
