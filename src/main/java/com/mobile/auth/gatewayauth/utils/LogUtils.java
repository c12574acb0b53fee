package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/** Local log output of the auth pieces, one method per level. */
public class LogUtils {
    public static final String TAG = "MobileAuth";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
