package com.dorrafen.base.app.retrofit;

import b.ab;
import b.q;

import e.e_2;
import e.n;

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
public class FormConverterFactory extends e_2.a_2 {

	public static FormConverterFactory create() {
		return new FormConverterFactory();
	}


	@Override
	public e_2<?, String> a(Type type, Annotation[] annotations, n retrofitClient) {
		// Every type gets the same converter, whatever its annotations.
		return new ToStringConverter<>();
	}

	@Override
	public e_2<?, ab> a(Type type, Annotation[] annotations, Annotation[] annotations2, n retrofitClient) {
		// annotations2 holds the method annotations; the parameter annotations go to
		// FormBodyConverter for value conversion.
		ServiceTag serviceTag = null;
		for (Annotation annotation : annotations2) {
			if (annotation instanceof ServiceTag) {
				serviceTag = (ServiceTag) annotation;
				break;
			}
		}
		e_2<?, ab> converter = null;
		if (serviceTag == null) {
			return converter;
		} else {
			Map<String, String> defaults = new HashMap<>();
			if (!"".equals(serviceTag.value()))
				defaults.put(serviceTag.key(), serviceTag.value());
			// FieldTag entries are added after ServiceTag, so they win on a shared key.
			for (Annotation annotation : annotations2) {
				if (annotation instanceof FieldTag) {
					String key = ((FieldTag) annotation).key();
					String value = ((FieldTag) annotation).value();
					if (!"".equals(key) && !"".equals(value))
						defaults.put(key, value);
				}
			}
			converter = new FormBodyConverter<>(retrofitClient, annotations, defaults);
			return converter;
		}
	}

	/**
	 * Builds a form body from the defaults plus the fields of the value.
	 */
	static final class FormBodyConverter<T> implements e_2<T, ab> {
		private final n retrofit;
		private final Annotation[] parameterAnnotations;
		private final Map<String, String> defaults;

		public FormBodyConverter(n retrofit, Annotation[] parameterAnnotations, Map<String, String> defaults) {
			this.retrofit = retrofit;
			this.parameterAnnotations = parameterAnnotations;
			this.defaults = defaults;
		}

		@Override
		public ab b(T value) throws IOException {
			if (value == null) {
				throw new IllegalArgumentException("value could not be null");
			}
			Map<String, String> params = new HashMap<>();
			// Defaults go in first, so a field of the value with the same key replaces them.
			if (defaults != null && !defaults.isEmpty()) {
				params.putAll(defaults);
			}
			if (value instanceof Map) {
				// Map keys are cast to String; other key types fail at runtime.
				Set<String> keySet = ((Map) value).keySet();
				for (String key : keySet) {
					Object val = ((Map) value).get(key);
					// Null entries and null converted results are skipped, so they keep any
					// default for that key.
					if (val != null) {
						e_2<Object, String> converter = retrofit.c(val.getClass(), parameterAnnotations);
						String converted = converter.b(val);
						if (converted != null) {
							params.put(key, converted);
						}
					}
				}
			} else if (value instanceof List) {
				throw new IllegalArgumentException("value type <List> not supported");
			} else {
				// Any other object is flattened into key/value pairs through JsonUtil.
				Map<String, String> attachParams = JsonUtil.toMap(value);//默认转成成paramsMap
				if (attachParams != null)
					params.putAll(attachParams);
			}
			q.a_2 builder = new q.a_2();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String val = params.get(key);
				// Pairs with an empty or null key or value are left out of the body.
				if (key != null && !"".equals(key) && val != null && !"".equals(val))
					builder.a(key, val);
			}
			return builder.a();
		}
	}


	/**
	 * Converter which uses {@link Object#toString()} for boxed primitives and {@link JsonUtil#toJson2} for
	 * other objects.
	 */
	static final class ToStringConverter<T> implements e_2<T, String> {
		@Override
		public String b(T value) {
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
				return JsonUtil.toJson2(value);
			}
		}
	}
}
