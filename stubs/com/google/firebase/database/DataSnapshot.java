/*
 * Children come in plain string order of a TreeMap, so key "10" comes before "2", while Firebase
 * puts integer-like keys first in numeric order.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's DataSnapshot: a copy of one location of the in-memory database (see
 * FirebaseDatabase), read as a map or turned into a bean through its no-arg constructor and its
 * setters, which Firebase names as it does (setDisplay_name: display_name, setuID: uID).
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    public DataSnapshot child(String path) {
        Object node = value;
        List<String> keys = FirebaseDatabase.split(path);
        for (String childKey : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(childKey) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    static String propertyName(String accessor) {
        char[] name = accessor.substring(3).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static Object convert(Object data, Class<?> type) {
        if (data == null) return null;
        if (data instanceof Number) {
            Number number = (Number) data;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        // Any value becomes its string here, so a stored 5 reads as "5"; Firebase refuses to
        // convert a non-string to String.
        if (type == String.class) return String.valueOf(data);
        if (type.isInstance(data) || !(data instanceof Map)) return data;
        try {
            Object bean = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                Object field = setter.getName().startsWith("set") ? ((Map<?, ?>) data).get(propertyName(setter.getName())) : null;
                if (field != null && setter.getParameterTypes().length == 1) {
                    setter.invoke(bean, convert(field, setter.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // Firebase reports a class it cannot build with DatabaseException, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot read " + type + " from " + data, e);
        }
    }
}
