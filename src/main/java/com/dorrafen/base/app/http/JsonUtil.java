/*
 * Gson-based helpers that turn an object into a JSON string, or into a flat String-to-String map
 * of its instance fields read by reflection, with nested values serialized to JSON.
 */
package com.dorrafen.base.app.http;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class JsonUtil {
    /**
     * bean 转 json
     *
     */
    public static String toJson(Object bean) {
        Gson g = new Gson();
        String json = g.toJson(bean);
        return json;
    }


    /**
     * 把对象（含父类）的非 static、非 final 字段转成字符串 Map，File 字段跳过，
     * 非基本类型且非字符串的值转成 json
     *
     * @param obj
     * @return
     */
    public static Map<String, String> toMap(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        if (obj == null || obj.getClass() == Object.class) {
            return map;
        }
        Object value = null;
        // Walks from the runtime class up through each superclass, stopping before Object. A
        // non-null superclass field with the same name as a subclass field is visited later and
        // overwrites the subclass entry in the map.
        for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();

            if (null == fields || fields.length <= 0) {
                continue;
            }
            for (Field field : fields) {
                if (field == null || Modifier.isStatic(field.getModifiers())
                        || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }

                // Needed so private and protected fields can be read through reflection.
                field.setAccessible(true);
                try {
                    value = field.get(obj);
                } catch (IllegalAccessException e) {
                }

                if (value == null) {
                    continue;
                }
                // Example: an int field 5 becomes "5". Boolean is not listed, so it goes through
                // toJson and becomes "true" or "false".
                if (value instanceof Byte
                        || value instanceof Character
                        || value instanceof Short
                        || value instanceof Integer
                        || value instanceof Long
                        || value instanceof Float
                        || value instanceof Double) {
                    value = String.valueOf(value);
                } else if (value instanceof File) {
                    // A File value is set to null here, so the check below leaves the field out of
                    // the map.
                    value = null;
                } else if (!(value instanceof String)) {
                    // Any other non-String value, such as a List holding a and b, is stored as its
                    // JSON text ["a","b"].
                    value = JsonUtil.toJson(value);
                }
                if (value != null) {
                    map.put(field.getName(), (String) value);
                }
            }
        }
        return map;
    }

}
