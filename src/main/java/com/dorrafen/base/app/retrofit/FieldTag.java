/*
 * Runtime method annotation carrying one extra key/value request param. Both factories read it,
 * but only on methods that also carry ServiceTag.
 */
package com.dorrafen.base.app.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FieldTag {
	String key();

	String value();
}
