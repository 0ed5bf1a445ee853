/*
 * Runtime method annotation whose presence turns on the custom call adapter and form-body
 * converter.
 */
package com.dorrafen.base.app.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceTag {
	String key() default "service";

	/**
	 * When non-empty, the pair key=value (for example service=x) is merged into every request.
	 */
	String value() default "";
}
