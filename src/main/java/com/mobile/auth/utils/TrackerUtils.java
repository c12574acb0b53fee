package com.mobile.auth.utils;

import com.mobile.auth.gatewayauth.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Open trackers by key, each with its start time; releasing one logs how long it ran. */
public class TrackerUtils {
    private static final Map<String, Long> TRACKERS = new ConcurrentHashMap<>();

    public static void track(String key) {
        TRACKERS.put(key, System.currentTimeMillis());
    }

    public static boolean isTracking(String key) {
        return TRACKERS.containsKey(key);
    }

    public static void release(String key) {
        Long start = TRACKERS.remove(key);
        if (start != null) LogUtils.debug("tracker " + key + " released after " + (System.currentTimeMillis() - start) + " ms");
    }
}
