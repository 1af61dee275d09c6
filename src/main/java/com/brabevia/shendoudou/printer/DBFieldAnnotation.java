/*
 * Declares an annotation for fields and methods that is kept at run time for reflection, carrying
 * a required name and three optional strings.
 */
package com.brabevia.shendoudou.printer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DBFieldAnnotation {
    String name();
    String name2() default "";
    String type() default "String";
    String def() default "";
}
