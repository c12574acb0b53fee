/*
 * Sends debug, info and error lines to Android's Log under one tag; the Throwable form logs its
 * toString plus the stack trace.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

/**
 * The platform SDK's log.
 */
public class PlatformLog {
    private static final String TAG = "PDSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
