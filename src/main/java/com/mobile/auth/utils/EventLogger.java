package com.mobile.auth.utils;

import com.mobile.auth.gatewayauth.utils.LogUtils;

/** Logs a named auth event locally. */
public class EventLogger {
    public static void log(String event) {
        LogUtils.info("event " + event);
    }
}
