package com.cmic.sso.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier sign-in SDK's result bag: values by key, read as long or text.
 */
public class a_2 {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void a(String key, String value) {
        values.put(key, value);
    }

    public synchronized long b(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0;
    }

    public synchronized void b(String key, long value) {
        values.put(key, value);
    }

    public synchronized String c(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
