/*
 * Turns Retrofit request-body parameters into URL-encoded form bodies for methods annotated with
 * ServiceTag. requestBodyConverter collects the ServiceTag pair and any FieldTag pairs into a
 * defaults map, then hands it, with the parameter annotations, to FormBodyConverter.
 * FormBodyConverter merges those defaults with fields taken from the argument: a Map's values go
 * through Retrofit string conversion, and any other object goes through JsonUtil.toMap. Entries
 * with an empty key or value are then dropped. stringConverter returns ToStringConverter for every
 * type, so string conversion that reaches this factory always ends here.
 */
package com.dorrafen.base.app.retrofit;

import okhttp3.RequestBody;
import okhttp3.FormBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.dorrafen.base.app.http.JsonUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * application/x-www-form-urlencoded
 */
public class FormConverterFactory extends Converter.Factory {

	public static FormConverterFactory create() {
		return new FormConverterFactory();
	}


	@Override
	public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofitClient) {
		// Because this is non-null for any type, Retrofit's search for a string converter stops at
		// this factory, and that includes the Map values converted in FormBodyConverter.
		return new ToStringConverter<>();
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofitClient) {
		// The parameter annotations go to FormBodyConverter for value conversion.
		ServiceTag serviceTag = null;
		for (Annotation annotation : methodAnnotations) {
			if (annotation instanceof ServiceTag) {
				serviceTag = (ServiceTag) annotation;
				break;
			}
		}
		Converter<?, RequestBody> converter = null;
		// Returning null makes Retrofit skip this factory, so methods without ServiceTag fall
		// through to other converter factories.
		if (serviceTag == null) {
			return converter;
		} else {
			Map<String, String> defaults = new HashMap<>();
			// A ServiceTag with an empty value adds nothing. FieldTag pairs are put afterwards, so
			// a FieldTag reusing the ServiceTag key replaces its value.
			if (!"".equals(serviceTag.value()))
				defaults.put(serviceTag.key(), serviceTag.value());
			for (Annotation annotation : methodAnnotations) {
				if (annotation instanceof FieldTag) {
					String key = ((FieldTag) annotation).key();
					String value = ((FieldTag) annotation).value();
					if (!"".equals(key) && !"".equals(value))
						defaults.put(key, value);
				}
			}
			converter = new FormBodyConverter<>(retrofitClient, parameterAnnotations, defaults);
			return converter;
		}
	}

	/**
	 * Builds a FormBody from one argument, with the method-level defaults as the base layer.
	 */
	static final class FormBodyConverter<T> implements Converter<T, RequestBody> {
		private final Retrofit retrofit;
		private final Annotation[] parameterAnnotations;
		private final Map<String, String> defaults;

		public FormBodyConverter(Retrofit retrofit, Annotation[] parameterAnnotations, Map<String, String> defaults) {
			this.retrofit = retrofit;
			this.parameterAnnotations = parameterAnnotations;
			this.defaults = defaults;
		}

		@Override
		public RequestBody convert(T value) throws IOException {
			if (value == null) {
				throw new IllegalArgumentException("value could not be null");
			}
			Map<String, String> params = new HashMap<>();
			// Defaults go in first, so argument fields with the same key overwrite them; for
			// example, defaults service=a plus argument {service=b} gives service=b.
			if (defaults != null && !defaults.isEmpty()) {
				params.putAll(defaults);
			}
			if (value instanceof Map) {
				Set<String> keySet = ((Map) value).keySet();
				// Keys are iterated as String, so a Map argument must have String keys.
				for (String key : keySet) {
					Object val = ((Map) value).get(key);
					if (val != null) {
						// Each value is converted by its runtime class. Null values and null
						// conversion results are skipped rather than sent as empty fields.
						Converter<Object, String> converter = retrofit.stringConverter(val.getClass(), parameterAnnotations);
						String converted = converter.convert(val);
						if (converted != null) {
							params.put(key, converted);
						}
					}
				}
			} else if (value instanceof List) {
				throw new IllegalArgumentException("value type <List> not supported");
			} else {
				// Any non-Map, non-List object is flattened into params by JsonUtil.toMap. A null
				// result adds nothing.
				Map<String, String> attachParams = JsonUtil.toMap(value);//默认转成成paramsMap
				if (attachParams != null)
					params.putAll(attachParams);
			}
			FormBody.Builder builder = new FormBody.Builder();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String val = params.get(key);
				// Final filter: entries with a null or empty key or value are left out, so {a=1,
				// b=""} becomes the body a=1. Field order follows HashMap iteration, not
				// insertion.
				if (key != null && !"".equals(key) && val != null && !"".equals(val))
					builder.add(key, val);
			}
			return builder.build();
		}
	}


	/**
	 * Converter which uses {@link Object#toString()} for boxed primitives and {@link JsonUtil#toJson} for
	 * other objects.
	 */
	static final class ToStringConverter<T> implements Converter<T, String> {
		/**
		 * A null result is skipped by FormBodyConverter. Otherwise Integer 5 becomes "5", a String
		 * passes through unchanged, and any other object becomes its JSON text.
		 */
		@Override
		public String convert(T value) {
			if (value == null) {
				return null;
			} else if (value instanceof Boolean
					|| value instanceof Byte
					|| value instanceof Character
					|| value instanceof Short
					|| value instanceof Integer
					|| value instanceof Long
					|| value instanceof Float
					|| value instanceof Double) {
				return value.toString();
			} else if (value instanceof String) {
				return (String) value;
			} else {
				return JsonUtil.toJson(value);
			}
		}
	}
}
