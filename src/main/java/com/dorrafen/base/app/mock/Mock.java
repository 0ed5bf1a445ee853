/*
 * Marks a service method for mock responses. RUNTIME retention lets the adapter factory read
 * enabled(), which defaults to false.
 */
package com.dorrafen.base.app.mock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Mock {
    boolean enabled() default false;
}
